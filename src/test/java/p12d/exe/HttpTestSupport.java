/*
 * Test helpers that start an embedded Jetty serving one servlet at /app and send hand-built
 * multipart POSTs to it. Call startJetty first, then appURL to get the address with the port Jetty
 * actually bound, then postMultipart to send text fields and files and read the response body as
 * UTF-8.
 */
package p12d.exe;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.servlet.http.HttpServlet;

import org.apache.commons.io.IOUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/** Jetty con un servlet en /app, y peticiones multipart como las de un navegador */
public class HttpTestSupport {

	public static Server startJetty(final HttpServlet servlet) throws Exception {
		// Port 0 lets the system pick a free port, so tests don't clash over a fixed one.
		Server jetty = new Server(0);
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(new ServletHolder(servlet),"/app");
		jetty.setHandler(context);
		jetty.start();
		return jetty;
	}
	public static String appURL(final Server jetty) {
		return "http://localhost:" + jetty.getURI().getPort() + "/app";
	}

	/** POST multipart: los campos de texto y los ficheros (nombre de campo -> nombre de fichero -> contenido) */
	public static String postMultipart(final String url,final Map<String,String> fields,final Map<String,Map.Entry<String,byte[]>> files) throws Exception {
		// The boundary must not occur inside any part's content, or the server would split the
		// body there.
		String boundary = "----p12dTest" + System.nanoTime();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (Map.Entry<String,String> field : fields.entrySet()) {
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n\r\n" + field.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
		}
		for (Map.Entry<String,Map.Entry<String,byte[]>> file : files.entrySet()) {
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\"" + file.getValue().getKey()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			// File bytes go out raw rather than through a String, so binary content reaches the
			// server unchanged.
			body.write(file.getValue().getValue());
			body.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		// The closing boundary ends with two dashes; without it the parser sees an unfinished
		// body.
		body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type","multipart/form-data; boundary=" + boundary);
		try (OutputStream os = conn.getOutputStream()) {
			body.writeTo(os);
		}
		return IOUtils.toString(conn.getInputStream(),StandardCharsets.UTF_8);
	}
}
