/*
 * XML-mappable request object that declares no fields beyond XMLObject's.
 */
package p12f.exe.pasarelapagos.objects;

public class BatchProcessRequest extends XMLObject {
	private static final long serialVersionUID = 1L;

}
