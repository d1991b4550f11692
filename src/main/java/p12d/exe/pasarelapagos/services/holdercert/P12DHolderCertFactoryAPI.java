package p12d.exe.pasarelapagos.services.holdercert;

/**
 * Factory for the HolderCert manager API. Each call builds a new instance, so callers never share
 * state such as the security context set by init.
 */
public class P12DHolderCertFactoryAPI {
	/** OID por defecto del BZD de la API HolderCertManager */
	public  static String holderCertAPIOID = "holderCertManagerBZD";
	
	/** Devuelve el objeto de la API P12DHolderCertManagerAPI con el OID por defecto definido para la API */
	public static P12DHolderCertManagerAPI getHolderCertManagerAPI() {	
		// The field is public, static and not final, so changing it affects every later call to
		// this method in the JVM.
		return new P12DHolderCertManagerAPI(holderCertAPIOID);
	}
	
	/** Devuelve el objeto de la API P12DHolderCertManagerAPI con el OID recibido como parámetro */
	public static P12DHolderCertManagerAPI getHoldertCertManagerAPIByOID(String bzdOid) {
		// No check is made on bzdOid; a null or unknown OID surfaces only later, when getBzd fails
		// inside an operation.
		return new P12DHolderCertManagerAPI(bzdOid);
	}
}
