package p12f.exe.pasarelapagos.objects;

/**
 * content is expected in base64, as produced by FileUploadHelper.getContentInBase64.
 */
public class Base64Content extends XMLObject {
	private static final long serialVersionUID = 1L;

	/** Nombre del fichero */
	public String fileName;
	/** Contenido del fichero en base64 */
	public String content;
}
