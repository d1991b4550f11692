package p12m.exe.utils;

import com.ejie.r01f.net.HttpClient;

import java.net.URI;

/**
 * Configura el proxy de un HttpClient con las propiedades estándar de la JVM
 * (http.proxyHost / http.proxyPort, https.proxyHost / https.proxyPort)
 */
public class HttpClientProxyUtils {
	/** Aplica el proxy del esquema de la url; si no hay proxy configurado no hace nada */
	public static void setProxy(final HttpClient httpClient,final String url) {
		// URI.create throws IllegalArgumentException for a malformed url. A url without a scheme
		// looks up "null.proxyHost", which is normally unset, so nothing is applied.
		String scheme = URI.create(url).getScheme();
		String host = System.getProperty(scheme + ".proxyHost");
		if (host == null || host.isEmpty()) return;
		// Without a proxyPort property, the port defaults to 443 for https and 80 for any other
		// scheme.
		httpClient.setProxyHost(host,System.getProperty(scheme + ".proxyPort","https".equals(scheme) ? "443" : "80"));
	}
}
