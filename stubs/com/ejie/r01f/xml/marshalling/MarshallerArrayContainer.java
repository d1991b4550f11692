/*
 * Sustituto del framework R01F: reimplementación mínima escrita a partir de sus llamadas en p12d.
 */
package com.ejie.r01f.xml.marshalling;

/** Envoltorio de un array para pasarlo a XML como un objeto */
public class MarshallerArrayContainer {
	public Object[] array;

	private MarshallerArrayContainer() {
		super();
	}
	public MarshallerArrayContainer(final Object[] array) {
		this.array = array;
	}
}
