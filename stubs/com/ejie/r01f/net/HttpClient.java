/*
 * Sustituto del framework R01F: reimplementación mínima escrita a partir de sus llamadas en p12d.
 */
package com.ejie.r01f.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

/** Cliente HTTP que envía parámetros por POST (form-urlencoded), opcionalmente a través de un proxy */
public class HttpClient {
	private final String url;
	private final Map<String,String> params;
	private Proxy proxy = Proxy.NO_PROXY;
	private String proxyAuthorization;

	public HttpClient(final String url,final Map<String,String> params) {
		this.url = url;
		this.params = params;
	}
	public void setProxyHost(final String host,final String port) {
		proxy = new Proxy(Proxy.Type.HTTP,new InetSocketAddress(host,Integer.parseInt(port)));
	}
	public void setProxyAuthorization(final String user,final String pwd) {
		proxyAuthorization = "Basic " + Base64.getEncoder().encodeToString((user + ":" + pwd).getBytes(StandardCharsets.UTF_8));
	}
	/** Envía los parámetros y devuelve el stream de la respuesta */
	public InputStream sendPostHttpCall() throws IOException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String,String> p : params.entrySet()) {
			if (body.length() > 0) body.append('&');
			body.append(URLEncoder.encode(p.getKey(),StandardCharsets.UTF_8)).append('=')
				.append(URLEncoder.encode(p.getValue() != null ? p.getValue() : "",StandardCharsets.UTF_8));
		}
		HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection(proxy);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded; charset=UTF-8");
		if (proxyAuthorization != null) conn.setRequestProperty("Proxy-Authorization",proxyAuthorization);
		try (OutputStream os = conn.getOutputStream()) {
			os.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		return conn.getInputStream();
	}
}
