/*
 * Sustituto del framework R01F: reimplementación mínima escrita a partir de sus llamadas en p12d.
 */
package com.ejie.r01f.rpcdispatcher;

/**
 * Base de un módulo RPC del lado servidor: el dispatcher lo inicializa con su contexto y
 * llama a sus métodos públicos por nombre
 */
public abstract class RPCExec {
	public abstract void initialize(RPCContext context) throws RPCException;

	public abstract String service() throws RPCException;
}
