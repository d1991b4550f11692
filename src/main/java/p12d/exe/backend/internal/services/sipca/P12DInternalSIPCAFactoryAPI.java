package p12d.exe.backend.internal.services.sipca;

import com.ejie.r01f.xmlproperties.XMLProperties;

/**
 * Factoría de acceso a los servicios SIPCA de BBDD Local
 */
public class P12DInternalSIPCAFactoryAPI {

	/**
	 * Lazy-Load-Singleton-Holder -- Singleton thread-safe (to avoid synchronized)
	 **/
	private static final class P12DInternalSIPCASingletonHolder {
		/**
		 * Starts as the built-in OID and is replaced only by a non-null, non-empty
		 * "defaultAPIs/sipcaInternal" property; any exception while reading keeps the built-in
		 * value.
		 */
		static String sipcaBZD = "sipcaInternalBZD";
		static final P12DInternalSIPCAManager sipcaManagerAPIInstance;

		static {
			try {
				String oidDefaultProp = XMLProperties.get("p12dt", "defaultAPIs/sipcaInternal");
				if (oidDefaultProp!=null && !("".equals(oidDefaultProp))) {
					sipcaBZD = oidDefaultProp;
				}

			} catch (Exception e) {
				// nothing, is KO
			}
			// Built once, on the first call to getSIPCAManagerAPI, by the JVM's class
			// initialisation, so every caller shares this instance without synchronisation.
			sipcaManagerAPIInstance = new P12DInternalSIPCAManager(sipcaBZD);
		}
	}

	/** Otiene instancia del servicio por defecto */
	public static P12DInternalSIPCAManager getSIPCAManagerAPI() {
		return P12DInternalSIPCASingletonHolder.sipcaManagerAPIInstance;
	}

	/** Obtiene instancia del servicio apuntando al OID especificado (este OID debe ser para un servicio de SIPCA LOCAL) */
	public static P12DInternalSIPCAManager getSIPCAAPIByOID(final String bzdOid) {
		// Each call builds a new, unshared manager; the OID is not checked here.
		return new P12DInternalSIPCAManager(bzdOid);
	}
}
