package p12f.exe.pasarelapagos.objects;

/**
 * paymentData stays null unless the metadata was requested.
 */
public class PaymentStateData extends XMLObject {
	private static final long serialVersionUID = 1L;

	public String oid;
	public String estado;
	public String nrc;
	/** Datos del pago, solo si se han pedido los metadatos */
	public PaymentData paymentData;
}
