package p12d.exe.pasarelapagos.services.holdercert;

import com.ejie.r01f.businessdelegate.BzdConfigException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import p12f.exe.pasarelapagos.objects.Base64Content;
import p12f.exe.pasarelapagos.objects.HolderCertData;
import p12f.exe.pasarelapagos.objects.HolderCertDataList;
import p12f.exe.pasarelapagos.objects.OperationResult;
import p12f.exe.pasarelapagos.objects.ProtocolData;
import p12f.exe.pasarelapagos.objects.config.HolderCertEventConfig;
import p12f.exe.pasarelapagos.objects.security.SecurityContext;

/**
 * API para la solicitud de HolderCertificates para retorno de comercio
 * En caso de múltiples el Base64Content con zip en b64 opcional 
 */
public class P12DHolderCertManagerAPI 
	 extends P12DHolderCertManagerBaseAPI 
	 			  
{
	
	// LOG
		private static final Logger log = LoggerFactory.getLogger(P12DHolderCertManagerAPI.class);
	// SECURITY
		private SecurityContext securityContext = null;  // Contexto de seguridad
		
	// CONSTRUCTOR	
	P12DHolderCertManagerAPI(String newOid) {
		// Package-private, so outside this package instances come only from
		// P12DHolderCertFactoryAPI.
		super(newOid);
	} 
	
	/**
	 * The stored context is not read by any operation here; the current methods take their own
	 * SecurityContext argument and pass that one on.
	 */
	public void init(SecurityContext securityContext) {
		this.securityContext = securityContext;
	}
		
	/** Operacion X - Solicita la generación del HolderCert de un RETORNO
	 * @param holderCertData objeto contenedor de datos y configuración
	 * @return OperationResult con el resultado de la operación
	 */
	public OperationResult holderCert(SecurityContext securityContext, final HolderCertData holderCertData, final ProtocolData protocolData ) {
		
		// Log Cliente
				log.info(">>>>>>>>>>>>>>>>>>>>> CLIENT : P12DHolderCertManagerAPI.holderCert <<<<<<<<<<<<<<<<<");
				// Request logging is wrapped on its own so that a failure in toXML is printed and
				// ignored, and never stops the actual request.
				try {
					log.debug(">> P12 CLIENT : P12DHolderCertManagerAPI.holderCert <<<<<<<<<<<<<<<<<");
					
					// Both arguments may be null here; the null case is logged and still forwarded
					// to the BZD unchanged.
					if (holderCertData != null) {
						log.debug("HolderCertData is: {}", holderCertData.toXML());
					} else {
						log.debug("HolderCertData is null");
					}
					
					if (protocolData != null) {
						log.debug("ProtocolData is: {}", protocolData.toXML());
					} else {
						log.debug("ProtocolData is null");
					}				
					
				} catch (Exception ex) {
					ex.printStackTrace();
				}
		// Operation Result
			OperationResult operationResult = new OperationResult();
		// Ejecuta logica servicio		
			try {
				// The BZD is looked up on every call, so a configuration error is reported per
				// request as a failed result, not thrown to the caller.
				P12DHolderCertManagerBzd holderCertManagerBzd = (P12DHolderCertManagerBzd)getBzd();
				// Any exception or error from the BZD, including a ClassCastException from the
				// cast above, ends up in the Throwable branch below.
				holderCertManagerBzd.doHolderCert(securityContext,holderCertData,protocolData);
				// resultadoOK is set only after doHolderCert returns normally; no value is set in
				// returnValue on success.
				operationResult.resultado.resultadoOK=true;				
			} catch(BzdConfigException e) {
				// Configuration failures are reported with getDetailedMessage, unlike other
				// failures, which use getMessage and may leave returnValue null.
				e.printStackTrace();
				operationResult.resultado.resultadoOK=false;
				operationResult.resultado.returnValue=e.getDetailedMessage();
	        } catch (Throwable e) {
	   		 	e.printStackTrace();
	   		 	operationResult.resultado.resultadoOK=false;
	   		 	operationResult.resultado.returnValue=e.getMessage();
			}
		// A new OperationResult is always returned, never null, whatever the outcome.
		return operationResult;		
	}

	
	/** Operacion X - Solicita la generación del HolderCert de un RETORNO (Eventos propios)
	 * @param holderCertData objeto contenedor de datos y configuración
	 * @param eventBitMap indica el mapa de eventos a configurar en el HC que se genera
	 * @return OperationResult con el resultado de la operación
	 */
	public OperationResult holderCert(SecurityContext securityContext, final HolderCertData holderCertData, final ProtocolData protocolData, final HolderCertEventConfig eventBitMap ) {

		// Log Cliente
				log.info(">>>>>>>>>>>>>>>>>>>>> CLIENT : P12DHolderCertManagerAPI.holderCert (eventos propios) <<<<<<<<<<<<<<<<<");
				// Same logging guard as the three-argument holderCert, extended to the event
				// configuration.
				try {
					log.debug(">> P12 CLIENT : P12DHolderCertManagerAPI.holderCert (with eventBitMap) <<<<<<<<<<<<<<<<<");
					
					if (holderCertData != null) {
						log.debug("HolderCertData is: {}", holderCertData.toXML());
					} else {
						log.debug("HolderCertData is null");
					}
					
					if (protocolData != null) {
						log.debug("ProtocolData is: {}", protocolData.toXML());
					} else {
						log.debug("ProtocolData is null");
					}
					
					// A null eventBitMap is logged and still forwarded, so this overload with null
					// is not routed to the overload without events.
					if (eventBitMap != null) {
						log.debug("HolderCertEventConfig is: {}", eventBitMap.toXML());
					} else {
						log.debug("HolderCertEventConfig is null");
					}				
					
				} catch (Exception ex) {
					ex.printStackTrace();
				}
		// Operation Result
			OperationResult operationResult = new OperationResult();
		// Ejecuta logica servicio		
			try {
				// Same lookup, cast and error mapping as the holderCert overload without events.
				P12DHolderCertManagerBzd holderCertManagerBzd = (P12DHolderCertManagerBzd)getBzd();
				holderCertManagerBzd.doHolderCert(securityContext,holderCertData,protocolData,eventBitMap);
				operationResult.resultado.resultadoOK=true;				
			} catch(BzdConfigException e) {
				e.printStackTrace();
				operationResult.resultado.resultadoOK=false;
				operationResult.resultado.returnValue=e.getDetailedMessage();
	        } catch (Throwable e) {
	   		 	e.printStackTrace();
	   		 	operationResult.resultado.resultadoOK=false;
	   		 	operationResult.resultado.returnValue=e.getMessage();
			}
		return operationResult;	
	}	
	
	
	/** Operacion X - Solicita la generación de múltiples HolderCert de retornos (LISTA)
	 * @param holderCertData lista de objetos contenedores de datos y configuración
	 * @return OperationResult con el resultado de la operación
	 */
	public OperationResult multipleHolderCert(SecurityContext securityContext, final HolderCertDataList holderCertData, final ProtocolData protocolData ) {

		// Log Cliente
				log.info(">>>>>>>>>>>>>>>>>>>>> CLIENT : P12DHolderCertManagerAPI.multipleHolderCert <<<<<<<<<<<<<<<<<");
				
		// Operation Result
			OperationResult operationResult = new OperationResult();	
		// Ejecuta logica servicio		
			try {
				// The list variants log only the header line; the list contents are not logged.
				P12DHolderCertManagerBzd holderCertManagerBzd = (P12DHolderCertManagerBzd)getBzd();
				// The whole list goes to the BZD in one call, so the result reports the batch as a
				// single success or failure, not per item.
				holderCertManagerBzd.doMultipleHolderCert(securityContext,holderCertData,protocolData);
				operationResult.resultado.resultadoOK=true;				
			} catch(BzdConfigException e) {
				e.printStackTrace();
				operationResult.resultado.resultadoOK=false;
				operationResult.resultado.returnValue=e.getDetailedMessage();
	        } catch (Throwable e) {
	   		 	e.printStackTrace();
	   		 	operationResult.resultado.resultadoOK=false;
	   		 	operationResult.resultado.returnValue=e.getMessage();
			}
		return operationResult;		
	}	
	
	/** Operacion X - Solicita la generación de múltiples HolderCert de retornos (Eventos propios) (LISTA)
	 * @param holderCertData lista de objetos contenedores de datos y configuración
	 * @param eventBitMap indica el mapa de eventos a configurar en los HC que se generan
	 * @return OperationResult con el resultado de la operación
	 */
	public OperationResult multipleHolderCert(SecurityContext securityContext, final HolderCertDataList holderCertData, final ProtocolData protocolData, final HolderCertEventConfig eventBitMap ) {

		// Log Cliente
				log.info(">>>>>>>>>>>>>>>>>>>>> CLIENT : P12DHolderCertManagerAPI.multipleHolderCert (eventos propios) <<<<<<<<<<<<<<<<<");		
				
		// Operation Result
			OperationResult operationResult = new OperationResult();
		// Ejecuta logica servicio		
			try {
				// Same flow as the list overload without events, forwarding eventBitMap as given,
				// including null.
				P12DHolderCertManagerBzd holderCertManagerBzd = (P12DHolderCertManagerBzd)getBzd();
				holderCertManagerBzd.doMultipleHolderCert(securityContext,holderCertData,protocolData,eventBitMap);
				operationResult.resultado.resultadoOK=true;				
			} catch(BzdConfigException e) {
				e.printStackTrace();
				operationResult.resultado.resultadoOK=false;
				operationResult.resultado.returnValue=e.getDetailedMessage();
	        } catch (Throwable e) {
	   		 	e.printStackTrace();
	   		 	operationResult.resultado.resultadoOK=false;
	   		 	operationResult.resultado.returnValue=e.getMessage();
			}
		return operationResult;	
	}		
	
	
	
	/** Operacion X - Solicita la generación de múltiples HolderCert de retornos (COMPRIMIDO)
	 * @param holderCertDataListZipped lista comprimida de objetos contenedores de datos y configuración
	 * @return OperationResult con el resultado de la operación
	 */
	public OperationResult multipleHolderCert(SecurityContext securityContext, final Base64Content holderCertDataListZipped, final ProtocolData protocolData ) {

		// Log Cliente
				log.info(">>>>>>>>>>>>>>>>>>>>> CLIENT : P12DHolderCertManagerAPI.multipleHolderCertBatch (ZIP) <<<<<<<<<<<<<<<<<");
				
		// Operation Result
			OperationResult operationResult = new OperationResult();	
		// Ejecuta logica servicio		
			try {
				// The zipped content is passed as is; no decoding or unzipping happens on this
				// side.
				P12DHolderCertManagerBzd holderCertManagerBzd = (P12DHolderCertManagerBzd)getBzd();
				// Overload resolution picks the Base64Content variant of doMultipleHolderCert by
				// the declared parameter type.
				holderCertManagerBzd.doMultipleHolderCert(securityContext,holderCertDataListZipped,protocolData);
				operationResult.resultado.resultadoOK=true;				
			} catch(BzdConfigException e) {
				e.printStackTrace();
				operationResult.resultado.resultadoOK=false;
				operationResult.resultado.returnValue=e.getDetailedMessage();
	        } catch (Throwable e) {
	   		 	e.printStackTrace();
	   		 	operationResult.resultado.resultadoOK=false;
	   		 	operationResult.resultado.returnValue=e.getMessage();
			}
		return operationResult;		
	}	
	
	
	/** Operacion X - Solicita la generación de múltiples HolderCert de retornos (Eventos propios) (COMPRIMIDO)
	 * @param holderCertDataListZipped lista comprimida de objetos contenedores de datos y configuración
	 * @param eventBitMap indica el mapa de eventos a configurar en los HC que se generan
	 * @return OperationResult con el resultado de la operación
	 */
	public OperationResult multipleHolderCert(SecurityContext securityContext, final Base64Content holderCertDataListZipped, final ProtocolData protocolData, final HolderCertEventConfig eventBitMap ) {

		// Log Cliente
				log.info(">>>>>>>>>>>>>>>>>>>>> CLIENT : P12DHolderCertManagerAPI.multipleHolderCertBatch (ZIP) (eventos propios) <<<<<<<<<<<<<<<<<");		
				
		// Operation Result
			OperationResult operationResult = new OperationResult();
		// Ejecuta logica servicio		
			try {
				// Same flow as the zipped overload without events, plus the event configuration.
				P12DHolderCertManagerBzd holderCertManagerBzd = (P12DHolderCertManagerBzd)getBzd();
				holderCertManagerBzd.doMultipleHolderCert(securityContext,holderCertDataListZipped,protocolData,eventBitMap);
				operationResult.resultado.resultadoOK=true;				
			} catch(BzdConfigException e) {
				e.printStackTrace();
				operationResult.resultado.resultadoOK=false;
				operationResult.resultado.returnValue=e.getDetailedMessage();
	        } catch (Throwable e) {
	   		 	e.printStackTrace();
	   		 	operationResult.resultado.resultadoOK=false;
	   		 	operationResult.resultado.returnValue=e.getMessage();
			}
		return operationResult;	
	}		
	
		
	
	
								/** API LEGACY (NO DEBEN DE USARSE) **/
	
	/** Operacion X - Solicita la generación del HolderCert de un RETORNO
	 * @param holderCertData objeto contenedor de datos y configuración
	 * @return OperationResult con el resultado de la operación
	 */
	@Deprecated
	public OperationResult holderCert(final HolderCertData holderCertData, final ProtocolData protocolData ) {
		
		// Log Cliente
				log.info(">>>>>>>>>>>>>>>>>>>>> CLIENT : P12DHolderCertManagerAPI.holderCert @Deprecated <<<<<<<<<<<<<<<<<");
		// Operation Result
			OperationResult operationResult = new OperationResult();
		// Ejecuta logica servicio		
			try {
				// Legacy path: no SecurityContext is sent, so the BZD legacy overload is called
				// instead.
				P12DHolderCertManagerBzd holderCertManagerBzd = (P12DHolderCertManagerBzd)getBzd();
				// The error mapping matches the newer overloads, so callers can handle both kinds
				// of result the same way.
				holderCertManagerBzd.doHolderCert(holderCertData,protocolData);
				operationResult.resultado.resultadoOK=true;				
			}catch(BzdConfigException e) {
				e.printStackTrace();
				operationResult.resultado.resultadoOK=false;
				operationResult.resultado.returnValue=e.getDetailedMessage();
	        }catch (Throwable e) {
	   		 	e.printStackTrace();
	   		 	operationResult.resultado.resultadoOK=false;
	   		 	operationResult.resultado.returnValue=e.getMessage();
			}
		return operationResult;		
	}

	
	/** Operacion X - Solicita la generación del HolderCert de un RETORNO (Eventos propios)
	 * @param holderCertData objeto contenedor de datos y configuración
	 * @param eventBitMap indica el mapa de eventos a configurar en el HC que se genera
	 * @return OperationResult con el resultado de la operación
	 */
	@Deprecated
	public OperationResult holderCert(final HolderCertData holderCertData, final ProtocolData protocolData, final HolderCertEventConfig eventBitMap ) {

		// Log Cliente
				log.info(">>>>>>>>>>>>>>>>>>>>> CLIENT : P12DHolderCertManagerAPI.holderCert (eventos propios) @Deprecated <<<<<<<<<<<<<<<<<");				
				
		// Operation Result
			OperationResult operationResult = new OperationResult();
		// Ejecuta logica servicio		
			try {
				// Legacy variant with events; it calls the BZD method that takes no context.
				P12DHolderCertManagerBzd holderCertManagerBzd = (P12DHolderCertManagerBzd)getBzd();
				holderCertManagerBzd.doHolderCert(holderCertData,protocolData,eventBitMap);
				operationResult.resultado.resultadoOK=true;				
			} catch(BzdConfigException e) {
				e.printStackTrace();
				operationResult.resultado.resultadoOK=false;
				operationResult.resultado.returnValue=e.getDetailedMessage();
	        } catch (Throwable e) {
	   		 	e.printStackTrace();
	   		 	operationResult.resultado.resultadoOK=false;
	   		 	operationResult.resultado.returnValue=e.getMessage();
			}
		return operationResult;	
	}	
	
	
	/** Operacion X - Solicita la generación de múltiples HolderCert de retornos (LISTA)
	 * @param holderCertData lista de objetos contenedores de datos y configuración
	 * @return OperationResult con el resultado de la operación
	 */
	@Deprecated
	public OperationResult multipleHolderCert(final HolderCertDataList holderCertData, final ProtocolData protocolData ) {

		// Log Cliente
				log.info(">>>>>>>>>>>>>>>>>>>>> CLIENT : P12DHolderCertManagerAPI.multipleHolderCert @Deprecated <<<<<<<<<<<<<<<<<");
				
		// Operation Result
			OperationResult operationResult = new OperationResult();	
		// Ejecuta logica servicio		
			try {
				// Legacy list variant; it forwards the whole list in one call, with no context.
				P12DHolderCertManagerBzd holderCertManagerBzd = (P12DHolderCertManagerBzd)getBzd();
				holderCertManagerBzd.doMultipleHolderCert(holderCertData,protocolData);
				operationResult.resultado.resultadoOK=true;				
			} catch(BzdConfigException e) {
				e.printStackTrace();
				operationResult.resultado.resultadoOK=false;
				operationResult.resultado.returnValue=e.getDetailedMessage();
	        } catch (Throwable e) {
	   		 	e.printStackTrace();
	   		 	operationResult.resultado.resultadoOK=false;
	   		 	operationResult.resultado.returnValue=e.getMessage();
			}
		return operationResult;		
	}	
	
	
	/** Operacion X - Solicita la generación de múltiples HolderCert de retornos (Eventos propios) (LISTA)
	 * @param holderCertData lista de objetos contenedores de datos y configuración
	 * @param eventBitMap indica el mapa de eventos a configurar en los HC que se generan
	 * @return OperationResult con el resultado de la operación
	 */
	@Deprecated
	public OperationResult multipleHolderCert(final HolderCertDataList holderCertData, final ProtocolData protocolData, final HolderCertEventConfig eventBitMap ) {

		// Log Cliente
				log.info(">>>>>>>>>>>>>>>>>>>>> CLIENT : P12DHolderCertManagerAPI.multipleHolderCert (eventos propios) @Deprecated <<<<<<<<<<<<<<<<<");		
				
		// Operation Result
			OperationResult operationResult = new OperationResult();
		// Ejecuta logica servicio		
			try {
				// Legacy list variant with events; the error handling matches the other overloads.
				P12DHolderCertManagerBzd holderCertManagerBzd = (P12DHolderCertManagerBzd)getBzd();
				holderCertManagerBzd.doMultipleHolderCert(holderCertData,protocolData,eventBitMap);
				operationResult.resultado.resultadoOK=true;				
			} catch(BzdConfigException e) {
				e.printStackTrace();
				operationResult.resultado.resultadoOK=false;
				operationResult.resultado.returnValue=e.getDetailedMessage();
	        } catch (Throwable e) {
	   		 	e.printStackTrace();
	   		 	operationResult.resultado.resultadoOK=false;
	   		 	operationResult.resultado.returnValue=e.getMessage();
			}
		return operationResult;	
	}	
	
	
	/** Operacion X - Solicita la generación de múltiples HolderCert de retornos (COMPRIMIDO)
	 * @param holderCertDataListZipped lista comprimida de objetos contenedores de datos y configuración
	 * @return OperationResult con el resultado de la operación
	 */
	@Deprecated
	public OperationResult multipleHolderCert(final Base64Content holderCertDataListZipped, final ProtocolData protocolData ) {

		// Log Cliente
				log.info(">>>>>>>>>>>>>>>>>>>>> CLIENT : P12DHolderCertManagerAPI.multipleHolderCertBatch (ZIP) @Deprecated <<<<<<<<<<<<<<<<<");
				
		// Operation Result
			OperationResult operationResult = new OperationResult();	
		// Ejecuta logica servicio		
			try {
				// Legacy zipped variant; the Base64 content is forwarded without being decoded.
				P12DHolderCertManagerBzd holderCertManagerBzd = (P12DHolderCertManagerBzd)getBzd();
				holderCertManagerBzd.doMultipleHolderCert(holderCertDataListZipped,protocolData);
				operationResult.resultado.resultadoOK=true;				
			} catch(BzdConfigException e) {
				e.printStackTrace();
				operationResult.resultado.resultadoOK=false;
				operationResult.resultado.returnValue=e.getDetailedMessage();
	        } catch (Throwable e) {
	   		 	e.printStackTrace();
	   		 	operationResult.resultado.resultadoOK=false;
	   		 	operationResult.resultado.returnValue=e.getMessage();
			}
		return operationResult;		
	}	
	
	
	/** Operacion X - Solicita la generación de múltiples HolderCert de retornos (Eventos propios) (COMPRIMIDO)
	 * @param holderCertDataListZipped lista comprimida de objetos contenedores de datos y configuración
	 * @param eventBitMap indica el mapa de eventos a configurar en los HC que se generan
	 * @return OperationResult con el resultado de la operación
	 */
	@Deprecated
	public OperationResult multipleHolderCert(final Base64Content holderCertDataListZipped, final ProtocolData protocolData, final HolderCertEventConfig eventBitMap ) {

		// Log Cliente
				log.info(">>>>>>>>>>>>>>>>>>>>> CLIENT : P12DHolderCertManagerAPI.multipleHolderCertBatch (ZIP) (eventos propios) @Deprecated <<<<<<<<<<<<<<<<<");		
				
		// Operation Result
			OperationResult operationResult = new OperationResult();
		// Ejecuta logica servicio		
			try {
				// Legacy zipped variant with events; a null eventBitMap is forwarded unchanged.
				P12DHolderCertManagerBzd holderCertManagerBzd = (P12DHolderCertManagerBzd)getBzd();
				holderCertManagerBzd.doMultipleHolderCert(holderCertDataListZipped,protocolData,eventBitMap);
				operationResult.resultado.resultadoOK=true;				
			} catch(BzdConfigException e) {
				e.printStackTrace();
				operationResult.resultado.resultadoOK=false;
				operationResult.resultado.returnValue=e.getDetailedMessage();
	        } catch (Throwable e) {
	   		 	e.printStackTrace();
	   		 	operationResult.resultado.resultadoOK=false;
	   		 	operationResult.resultado.returnValue=e.getMessage();
			}
		return operationResult;	
	}		
			
}
