/*
 * XML-mappable request type with no fields or methods of its own.
 */
package p12f.exe.pasarelapagos.objects;

public class FileManagerRequest extends XMLObject {
	private static final long serialVersionUID = 1L;

}
