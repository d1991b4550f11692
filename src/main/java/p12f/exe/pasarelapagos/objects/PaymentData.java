package p12f.exe.pasarelapagos.objects;

import com.ejie.r01f.xml.marshalling.XOMarshallerException;

import java.util.Date;

import p12f.exe.pasarelapagos.paymentrequest.PeticionPago;

/**
 * fecha is a java.util.Date and is mutable, so callers that change it change this object.
 */
public class PaymentData extends XMLObject {
	private static final long serialVersionUID = 1L;

	/** Id del pago (id de la peticionPago) */
	public String oid;
	/** Estado del pago */
	public String estado;
	/** NRC del pago, si está pagado */
	public String nrc;
	public PeticionPago peticionPago;
	/** Fecha de inicialización del pago */
	public Date fecha;
	/** Modo con el que se ha pagado */
	public String modoPago;

	public static PaymentData getObject(final String xml) throws XOMarshallerException {
		return (PaymentData)fromXML(xml);
	}
}
