/*
 * XML-mapped holder of a single payment id, with no behaviour.
 */
package p12f.exe.pasarelapagos.cancellation;

import p12f.exe.pasarelapagos.objects.XMLObject;

public class CancellationData extends XMLObject {
	private static final long serialVersionUID = 1L;

	/** Id del pago */
	public String oid;
}
