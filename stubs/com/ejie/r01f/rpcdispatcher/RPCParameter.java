/*
 * Sustituto del framework R01F: reimplementación mínima escrita a partir de sus llamadas en p12d.
 */
package com.ejie.r01f.rpcdispatcher;

/** Parámetro de una llamada RPC: nombre, tipo (String, int, long, double, float, Boolean, Date, XML, null) y valor */
public class RPCParameter {
	public final String name;
	public final String type;
	public final String value;

	public RPCParameter(final String name,final String type,final String value) {
		this.name = name;
		this.type = type;
		this.value = value;
	}
}
