/*
 * XML-mappable object with no fields of its own beyond XMLObject's.
 */
package p12f.exe.pasarelapagos.objects;

public class AccountData extends XMLObject {
	private static final long serialVersionUID = 1L;

}
