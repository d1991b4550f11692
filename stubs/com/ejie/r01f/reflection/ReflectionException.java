/*
 * Sustituto del framework R01F: reimplementación mínima escrita a partir de sus llamadas en p12d.
 */
package com.ejie.r01f.reflection;

import com.ejie.r01f.exceptions.R01FBaseException;

/** Error al instanciar una clase por reflexión */
public class ReflectionException extends R01FBaseException {
	private static final long serialVersionUID = 1L;

	public ReflectionException(final String msg,final Exception e) {
		super(msg,e);
	}
}
