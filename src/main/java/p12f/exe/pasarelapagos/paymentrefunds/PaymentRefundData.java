/*
 * Refund record: its own oid plus the oids of the refunded payments, in an initially empty list;
 * getObject casts the unmarshalled XML root to this class.
 */
package p12f.exe.pasarelapagos.paymentrefunds;

import com.ejie.r01f.xml.marshalling.XOMarshallerException;

import java.util.ArrayList;
import java.util.List;

import p12f.exe.pasarelapagos.objects.XMLObject;

public class PaymentRefundData extends XMLObject {
	private static final long serialVersionUID = 1L;

	/** Oid de la devolución */
	public String oid;
	/** Oids de los pagos devueltos */
	public List<String> paymentOids = new ArrayList<String>();

	public static PaymentRefundData getObject(final String xml) throws XOMarshallerException {
		return (PaymentRefundData)fromXML(xml);
	}
}
