/*
 * Sustituto del framework R01F: reimplementación mínima escrita a partir de sus llamadas en p12d.
 */
package com.ejie.r01f.businessdelegate;

import com.ejie.r01f.exceptions.R01FBaseException;

/** Error al construir el business delegate configurado para un OID */
public class BzdConfigException extends R01FBaseException {
	private static final long serialVersionUID = 1L;

	public BzdConfigException(final String msg) {
		super(msg);
	}
	public BzdConfigException(final String msg,final Exception e) {
		super(msg,e);
	}
}
