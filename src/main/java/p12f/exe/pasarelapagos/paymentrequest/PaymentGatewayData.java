/*
 * Bundles request, protocol and presentation data; SenderHelper dereferences all three when
 * building the POST page, so none may be null there.
 */
package p12f.exe.pasarelapagos.paymentrequest;

import p12f.exe.pasarelapagos.objects.PresentationData;
import p12f.exe.pasarelapagos.objects.ProtocolData;
import p12f.exe.pasarelapagos.objects.XMLObject;

public class PaymentGatewayData extends XMLObject {
	private static final long serialVersionUID = 1L;

	public PaymentRequestData paymentRequestData;
	public ProtocolData protocolData;
	public PresentationData presentationData;
}
