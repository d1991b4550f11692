/*
 * Collects refund errors, each a number and a message, in a list that starts empty and keeps
 * insertion order; getObject rebuilds the whole set from XML and casts the root object.
 */
package p12f.exe.pasarelapagos.paymentrefunds;

import com.ejie.r01f.xml.marshalling.XOMarshallerException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import p12f.exe.pasarelapagos.objects.XMLObject;

public class PaymentRefundErrors extends XMLObject {
	private static final long serialVersionUID = 1L;

	/** Errores de la devolución */
	public List<RefundError> refundErrors = new ArrayList<RefundError>();

	public static class RefundError implements Serializable {
		private static final long serialVersionUID = 1L;
		public String numero;
		public String mensaje;
	}

	/**
	 * Appends a new error even if an equal number is already present; null values are stored as
	 * given.
	 */
	public void addRefundError(final String numero,final String mensaje) {
		RefundError error = new RefundError();
		error.numero = numero;
		error.mensaje = mensaje;
		refundErrors.add(error);
	}

	public static PaymentRefundErrors getObject(final String xml) throws XOMarshallerException {
		return (PaymentRefundErrors)fromXML(xml);
	}
}
