package p12f.exe.holdercert.utils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * Lee los parámetros de una llamada de la pasarela, normal o multipart: un campo de texto llega
 * como String y un fichero como byte[]
 */
public class HolderCertParamParser {
	/** Parámetros leídos */
	public Map<String,Object> parameters = new HashMap<String,Object>();

	/**
	 * Lee los parámetros de la request
	 * @param filesAsString si los ficheros de una request multipart se leen como String en lugar de byte[]
	 */
	public void parse(final HttpServletRequest request,final HttpServletResponse response,final boolean filesAsString) throws ServletException {
		// Only the first value of a repeated parameter is kept. For example, a=1&a=2 stores "1".
		for (Map.Entry<String,String[]> param : request.getParameterMap().entrySet()) {
			parameters.put(param.getKey(),param.getValue()[0]);
		}
		// Non-multipart requests stop here, so only the container's parameter map is used.
		if (!ServletFileUpload.isMultipartContent(request)) return;
		try {
			// Multipart entries are read after the parameter map, so a multipart field overwrites
			// a parameter of the same name. Among repeated multipart names, the last one wins.
			for (FileItem item : new ServletFileUpload(new DiskFileItemFactory()).parseRequest(request)) {
				if (item.isFormField()) {
					// Text fields are always decoded as UTF-8, whatever charset the part declares.
					parameters.put(item.getFieldName(),item.getString(StandardCharsets.UTF_8.name()));
				} else {
					// With filesAsString false, the whole file content is held in memory as a
					// byte[]. Callers must cast getParam() according to the flag.
					parameters.put(item.getFieldName(),filesAsString ? item.getString(StandardCharsets.UTF_8.name()) : item.get());
				}
			}
		} catch (Exception ex) {
			// Any parsing failure becomes a ServletException. Entries stored before the failure
			// stay in parameters.
			throw new ServletException("No se ha podido leer la request multipart: " + ex.getMessage(),ex);
		}
	}

	/**
	 * Returns null for an unknown name. The value is a String or a byte[], depending on the part
	 * type and filesAsString.
	 */
	public Object getParam(final String name) {
		return parameters.get(name);
	}
}
