/*
 * Sustituto del framework R01F: reimplementación mínima escrita a partir de sus llamadas en p12d.
 */
package com.ejie.r01f.xml.marshalling;

import com.ejie.r01f.exceptions.R01FBaseException;

/** Error al pasar un objeto a XML o un XML a objeto */
public class XOMarshallerException extends R01FBaseException {
	private static final long serialVersionUID = 1L;

	public XOMarshallerException(final String msg) {
		super(msg);
	}
	public XOMarshallerException(final String msg,final Exception e) {
		super(msg,e);
	}
}
