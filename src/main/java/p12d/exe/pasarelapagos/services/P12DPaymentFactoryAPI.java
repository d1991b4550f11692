package p12d.exe.pasarelapagos.services;

/**
 * Factoría de la API de pagos: cada llamada construye un nuevo manager
 */
public class P12DPaymentFactoryAPI {
	/** OID por defecto del BZD de la API de pagos */
	public static String paymentOID = "paymentManagerBZD";
	
	/**
	 * Each call builds a new manager with the current value of paymentOID; nothing is cached.
	 * Because paymentOID is public and not final, reassigning it changes the OID used by every
	 * later call.
	 */
	public static P12DPaymentManagerAPI getPaymentManagerAPI () {
    	return new P12DPaymentManagerAPI(paymentOID);
    }
	
	/**
	 * Uses the given OID instead of paymentOID; a new manager is built on every call.
	 */
	public static P12DPaymentManagerAPI getPaymentManagerAPIByOID (String bzdOid) {
    	return new P12DPaymentManagerAPI(bzdOid);
    }
}
