/*
 * Sustituto del framework R01F: reimplementación mínima escrita a partir de sus llamadas en p12d.
 */
package com.ejie.r01f.rpcdispatcher;

import java.util.ArrayList;
import java.util.List;

/** Función de una llamada RPC con sus parámetros en orden */
public class RPCFunction {
	public final String name;
	public final List<RPCParameter> parameters = new ArrayList<RPCParameter>();

	public RPCFunction(final String name) {
		this.name = name;
	}
	public void putParameter(final RPCParameter param) {
		parameters.add(param);
	}
}
