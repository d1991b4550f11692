/*
 * Sustituto del framework R01F: reimplementación mínima escrita a partir de sus llamadas en p12d.
 */
package com.ejie.r01f.rpcdispatcher;

/** Contexto que el dispatcher RPC entrega a un módulo al inicializarlo */
public class RPCContext {
}
