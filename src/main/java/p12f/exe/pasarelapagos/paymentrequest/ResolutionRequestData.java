/*
 * Resolution request carrying only the id of one payment.
 */
package p12f.exe.pasarelapagos.paymentrequest;

import p12f.exe.pasarelapagos.objects.XMLObject;

public class ResolutionRequestData extends XMLObject {
	private static final long serialVersionUID = 1L;

	/** Id del pago */
	public String oid;
}
