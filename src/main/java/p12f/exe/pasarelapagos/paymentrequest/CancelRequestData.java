package p12f.exe.pasarelapagos.paymentrequest;

import p12f.exe.pasarelapagos.objects.XMLObject;

/**
 * Cancel request object with no fields beyond those XMLObject declares.
 */
public class CancelRequestData extends XMLObject {
	private static final long serialVersionUID = 1L;

}
