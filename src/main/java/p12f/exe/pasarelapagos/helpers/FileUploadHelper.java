package p12f.exe.pasarelapagos.helpers;

import com.ejie.r01f.xmlproperties.XMLProperties;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * Guarda los ficheros de una request multipart en la carpeta que configura
 * fileUpload/digester[@name]/folder del fichero de propiedades de la aplicación
 */
public class FileUploadHelper {

	/**
	 * Guarda cada fichero de la request en una carpeta propia (tmpUnique-n) y devuelve sus rutas
	 */
	public String[] uploadRequestFiles(final String appCode,final String digesterName,final HttpServletRequest request,final String tmpUnique) throws ServletException {
		// digesterName goes straight into the XPath inside single quotes. A null result means the
		// folder is not configured.
		String folder = XMLProperties.get(appCode,"fileUpload/digester[@name='" + digesterName + "']/folder");
		if (folder == null) throw new ServletException("No hay carpeta configurada para " + digesterName + " en " + appCode + ".xml");
		// Checked before any directory is created, so a non-multipart request leaves nothing on
		// disk.
		if (!ServletFileUpload.isMultipartContent(request)) throw new ServletException("La request no es multipart");
		try {
			List<String> paths = new ArrayList<String>();
			for (FileItem item : new ServletFileUpload(new DiskFileItemFactory()).parseRequest(request)) {
				// Form fields and empty file inputs are skipped and do not use up an index.
				if (item.isFormField() || item.getName() == null || item.getName().isEmpty()) continue;
				// Each file gets its own folder, so two uploads with the same name never overwrite
				// each other. For example, tmpUnique "x" with two files gives x-0/ and x-1/.
				File dir = new File(folder,tmpUnique + "-" + paths.size());
				Files.createDirectories(dir.toPath());
				// Keeps only the last path component of the client-supplied name. Some browsers
				// send the full client path.
				File file = new File(dir,new File(item.getName()).getName());
				item.write(file);
				paths.add(file.getPath());
			}
			// Returns an empty array when the request carries no files.
			return paths.toArray(new String[0]);
		} catch (Exception ex) {
			// Files already written before the failure are not removed.
			throw new ServletException("No se han podido guardar los ficheros de la request: " + ex.getMessage(),ex);
		}
	}

	/** Contenido del fichero en base64 */
	public static String getContentInBase64(final File file) throws IOException {
		// Reads the whole file into memory before encoding.
		return Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath()));
	}
}
