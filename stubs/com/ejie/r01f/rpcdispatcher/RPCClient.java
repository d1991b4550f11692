/*
 * Sustituto del framework R01F: reimplementación mínima escrita a partir de sus llamadas en p12d.
 */
package com.ejie.r01f.rpcdispatcher;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Cliente que envía llamadas RPC por HTTP GET (parámetro rpcCall) */
public class RPCClient {
	private final String url;

	public RPCClient(final String url) {
		this.url = url;
	}
	/** Envía la llamada y devuelve el stream de la respuesta */
	public InputStream sendGetRPCCall(final RPCCall call) throws IOException {
		String callURL = url + (url.indexOf('?') < 0 ? "?" : "&") + "rpcCall=" + URLEncoder.encode(call.toXML(),StandardCharsets.UTF_8);
		return new URL(callURL).openStream();
	}
}
