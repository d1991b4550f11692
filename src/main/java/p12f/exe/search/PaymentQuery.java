/*
 * Payment query object mapped to XML, holding an admin id.
 */
package p12f.exe.search;

import p12f.exe.pasarelapagos.objects.XMLObject;

public class PaymentQuery extends XMLObject {
	private static final long serialVersionUID = 1L;

	public String idAdmin;
}
