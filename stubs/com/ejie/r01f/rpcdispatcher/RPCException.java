/*
 * Sustituto del framework R01F: reimplementación mínima escrita a partir de sus llamadas en p12d.
 */
package com.ejie.r01f.rpcdispatcher;

import com.ejie.r01f.exceptions.R01FBaseException;

/** Error de un módulo RPC */
public class RPCException extends R01FBaseException {
	private static final long serialVersionUID = 1L;
}
