package p12d.exe.pasarelapagos.services.holdercert;

import p12f.exe.pasarelapagos.objects.Base64Content;
import p12f.exe.pasarelapagos.objects.HolderCertData;
import p12f.exe.pasarelapagos.objects.HolderCertDataList;
import p12f.exe.pasarelapagos.objects.ProtocolData;
import p12f.exe.pasarelapagos.objects.config.HolderCertEventConfig;
import p12f.exe.pasarelapagos.objects.security.SecurityContext;

/**
 * Contract resolved through getBzd; the API casts the lookup result to this type, so configured
 * BZDs must implement it.
 */
public interface P12DHolderCertManagerBzd {
	
	/** Operacion X - Solicita la generación del HolderCert de un RETORNO
	 * @param holderCertData objeto contenedor de datos y configuración
	 */
	void doHolderCert(SecurityContext securityContext, final HolderCertData holderCertData, final ProtocolData protocolData);
	 
	/** Operacion X - Solicita la generación del HolderCert de un RETORNO (Eventos propios)
	 * @param holderCertData objeto contenedor de datos y configuración
	 * @param eventBitMap indica el mapa de eventos a configurar en el HC que se genera
	 */
	void doHolderCert(SecurityContext securityContext, final HolderCertData holderCertData, final ProtocolData protocolData, final HolderCertEventConfig eventBitMap);  
	
	/** Operacion X - Solicita la generación de múltiples HolderCert de retornos (LISTA)
	 * @param holderCertData lista objeto contenedor de datos y configuración
	 */
	void doMultipleHolderCert(SecurityContext securityContext,final HolderCertDataList holderCertData, final ProtocolData protocolData);	
		
	/** Operacion X - Solicita la generación de múltiples HolderCert de retornos (Eventos propios) (LISTA)
	 * @param holderCertData lista objeto contenedor de datos y configuración
	 * @param eventBitMap indica el mapa de eventos a configurar en los HC que se generan
	 */
	void doMultipleHolderCert(SecurityContext securityContext,final HolderCertDataList holderCertData, final ProtocolData protocolData, final HolderCertEventConfig eventBitMap);		
	
	/** Operacion X - Solicita la generación de múltiples HolderCert de retornos (COMPRIMIDO)
	 * @param holderCertDataListZipped lista comprimida objeto contenedor de datos y configuración
	 */
	void doMultipleHolderCert(SecurityContext securityContext,final Base64Content holderCertDataListZipped, final ProtocolData protocolData);	
			
	/** Operacion X - Solicita la generación de múltiples HolderCert de retornos (Eventos propios) (COMPRIMIDO)
	 * @param holderCertDataListZipped lista comprimida objeto contenedor de datos y configuración
	 * @param eventBitMap indica el mapa de eventos a configurar en los HC que se generan
	 */
	void doMultipleHolderCert(SecurityContext securityContext,final Base64Content holderCertDataListZipped, final ProtocolData protocolData, final HolderCertEventConfig eventBitMap);		
	
	
										/** DEPRECATED **/
	
									/** API LEGACY (NO DEBEN DE USARSE) **/
	
	/** Operacion X - Solicita la generación del HolderCert de un RETORNO
	 * @param holderCertData objeto contenedor de datos y configuración
	 */
	@Deprecated 
	void doHolderCert(final HolderCertData holderCertData, final ProtocolData protocolData);
	
	/** Operacion X - Solicita la generación del HolderCert de un RETORNO (Eventos propios)
	 * @param holderCertData objeto contenedor de datos y configuración
	 * @param eventBitMap indica el mapa de eventos a configurar en el HC que se genera
	 */
	@Deprecated 
	void doHolderCert(final HolderCertData holderCertData, final ProtocolData protocolData, final HolderCertEventConfig eventBitMap);
	
	/** Operacion X - Solicita la generación de múltiples HolderCert de retornos (LISTA)
	 * @param holderCertData lista objeto contenedor de datos y configuración
	 */
	@Deprecated 
	void doMultipleHolderCert(final HolderCertDataList holderCertData, final ProtocolData protocolData);

	/** Operacion X - Solicita la generación de múltiples HolderCert de retornos (Eventos propios) (LISTA)
	 * @param holderCertData lista objeto contenedor de datos y configuración
	 * @param eventBitMap indica el mapa de eventos a configurar en los HC que se generan
	 */
	@Deprecated 
	void doMultipleHolderCert(final HolderCertDataList holderCertData, final ProtocolData protocolData, final HolderCertEventConfig eventBitMap );	
		
	/** Operacion X - Solicita la generación de múltiples HolderCert de retornos (COMPRIMIDO)
	 * @param holderCertDataListZipped lista comprimida objeto contenedor de datos y configuración
	 */
	@Deprecated 
	void doMultipleHolderCert(final Base64Content holderCertDataListZipped, final ProtocolData protocolData );
	
	/** Operacion X - Solicita la generación de múltiples HolderCert de retornos (Eventos propios) (COMPRIMIDO)
	 * @param holderCertDataListZipped lista comprimida objeto contenedor de datos y configuración
	 * @param eventBitMap indica el mapa de eventos a configurar en los HC que se generan
	 */
	@Deprecated 
	void doMultipleHolderCert(final Base64Content holderCertDataListZipped, final ProtocolData protocolData, final HolderCertEventConfig eventBitMap);

}
