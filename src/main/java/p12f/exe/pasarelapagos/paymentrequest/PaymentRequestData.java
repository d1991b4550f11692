/*
 * Payment requests keyed by id in insertion order; SenderHelper joins these keys with a comma
 * after each, so ids A and B give "A,B,".
 */
package p12f.exe.pasarelapagos.paymentrequest;

import com.ejie.r01f.xml.marshalling.XOMarshallerException;

import java.util.LinkedHashMap;
import java.util.Map;

import p12f.exe.pasarelapagos.objects.XMLObject;

public class PaymentRequestData extends XMLObject {
	private static final long serialVersionUID = 1L;

	/** Peticiones de pago por id */
	public Map<String,PeticionPago> peticionesPago = new LinkedHashMap<String,PeticionPago>();

	public static PaymentRequestData getObject(final String xml) throws XOMarshallerException {
		return (PaymentRequestData)fromXML(xml);
	}
}
