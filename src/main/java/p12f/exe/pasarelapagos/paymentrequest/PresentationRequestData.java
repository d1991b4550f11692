/*
 * Presentation data extended with payment modes by oid, in insertion order; getObject casts the
 * unmarshalled XML root, so XML for another class fails with ClassCastException.
 */
package p12f.exe.pasarelapagos.paymentrequest;

import com.ejie.r01f.xml.marshalling.XOMarshallerException;

import java.util.LinkedHashMap;
import java.util.Map;

import p12f.exe.pasarelapagos.objects.PresentationData;

public class PresentationRequestData extends PresentationData {
	private static final long serialVersionUID = 1L;

	/** Modos de pago por oid */
	public Map<String,PaymentMode> paymentModes = new LinkedHashMap<String,PaymentMode>();

	public static PresentationRequestData getObject(final String xml) throws XOMarshallerException {
		return (PresentationRequestData)fromXML(xml);
	}
}
