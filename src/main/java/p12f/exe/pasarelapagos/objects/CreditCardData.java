package p12f.exe.pasarelapagos.objects;

/**
 * Only holds the already encrypted text; no encryption happens here.
 */
public class CreditCardData extends XMLObject {
	private static final long serialVersionUID = 1L;

	/** Datos de la tarjeta cifrados (CreditCardDataCryptoHelper) */
	public String encryptedData;
}
