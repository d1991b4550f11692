/*
 * Sustituto del framework R01F: reimplementación mínima escrita a partir de sus llamadas en p12d.
 */
package com.ejie.r01f.xml.marshalling;

import java.io.Serializable;

/** Envoltorio de un array para pasarlo a XML como un objeto */
public class MarshallerArrayContainer implements Serializable {
	private static final long serialVersionUID = 1L;

	public Object[] array;

	public MarshallerArrayContainer(final Object[] array) {
		this.array = array;
	}
}
