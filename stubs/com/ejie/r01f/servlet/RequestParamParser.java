/*
 * Sustituto del framework R01F: reimplementación mínima escrita a partir de sus llamadas en p12d.
 */
package com.ejie.r01f.servlet;

import javax.servlet.http.HttpServletRequest;

/** Lectura de los parámetros de una request */
public class RequestParamParser {
	private final HttpServletRequest request;

	public RequestParamParser(final HttpServletRequest request) {
		this.request = request;
	}
	public String getStringParameter(final String name) {
		return request.getParameter(name);
	}
}
