/*
 * Forwards each SIPCA payment operation to a business delegate (BZD) found through the OID that
 * the base class holds. Every method follows the same path: it logs an info line, looks up the BZD
 * through getBzd(), casts it to P12DInternalSIPCAManagerBzd and passes its arguments through
 * unchanged. Values and runtime exceptions from the delegate come back to the caller as they are.
 * The only state is the OID set at construction, so one instance can be shared, and the factory's
 * default instance is used that way. The BZD is asked for again on every call, and no call has to
 * come before another.
 */
package p12d.exe.backend.internal.services.sipca;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import p12f.exe.pasarelapagos.objects.security.SecurityContext;
import p12f.exe.pasarelapagos.paymentrequest.CancelRequestData;
import p12f.exe.pasarelapagos.paymentrequest.PeticionPago;
import p12f.exe.pasarelapagos.paymentrequest.ResolutionRequestData;

/** 
 * Cliente para la llamada a los servicios SIPCA internos a través del BZD
 * cuyo OID se indica en el constructor.
 *  
 * esta clase realiza las operaciones de acceso a pagos con método de pago SIPCA,
 *  - Realizar el registro
 *  - Anular
 *  - Devolver
 *  - Ejecutar
 *  - Obtener estado del pago
 *  - Cambiar de estado
 *  - Preguntar por el estado 
 *  - Obtener información
 */
public class P12DInternalSIPCAManager
     extends P12DInternalSIPCAManagerBaseAPI {
			
	/**
	 * One static logger serves all instances; each method logs before the BZD lookup, so the line
	 * appears even when the lookup then fails.
	 */
	private static final Logger log = LoggerFactory.getLogger(P12DInternalSIPCAManager.class);
	
	/** Constructor que recibe el OID del BZD */
	public P12DInternalSIPCAManager(final String sipcaBZD) {
		// The OID is kept as given, with no null or empty check here; the factory passes either
		// the configured default or the caller's value.
		super(sipcaBZD);
	}
			
	/////////////////////////////////////
	// Métodos operación de servicio
	////////////////////////////////////
	public void createRegistry(final SecurityContext ctx,PeticionPago peticionPago) {
		// The log line reads peticionPago.id, so a null peticionPago throws NullPointerException
		// here, before any BZD lookup.
		log.info(">>>>>>>>>>>>>>>>>>>>> P12DInternalSIPCAManager CLIENT :  createRegistry "+peticionPago.id );
		try {
			// getBzd() looks up the stored oid under the "p12dt" application code; if the
			// configured delegate does not implement P12DInternalSIPCAManagerBzd, the cast throws
			// ClassCastException, which is not caught because only BzdConfigException is.
			P12DInternalSIPCAManagerBzd sipcaManagerBzd = (P12DInternalSIPCAManagerBzd)getBzd();
			// The security context goes through unchecked; any validation of ctx happens behind
			// the delegate.
			sipcaManagerBzd.createRegistry(ctx,peticionPago);			
		} catch(com.ejie.r01f.businessdelegate.BzdConfigException e) { throw new IllegalStateException(e.getDetailedMessage(),e); }
	}
	/**
	 * Cancels by passing the whole request; a BzdConfigException reaches the caller as an
	 * IllegalStateException, as in every method of this class.
	 */
	public void cancelPayment(final SecurityContext ctx,PeticionPago peticionPago, CancelRequestData cancelRequestData) {
		// As in createRegistry, a null peticionPago fails in this log line before the delegate is
		// reached.
		log.info(">>>>>>>>>>>>>>>>>>>>> P12DInternalSIPCAManager CLIENT :  cancelPayment "+peticionPago.id );
		try {
			P12DInternalSIPCAManagerBzd sipcaManagerBzd = (P12DInternalSIPCAManagerBzd)getBzd();
			sipcaManagerBzd.cancelPayment(ctx,peticionPago, cancelRequestData);			
		} catch(com.ejie.r01f.businessdelegate.BzdConfigException e) { throw new IllegalStateException(e.getDetailedMessage(),e); }		
	}
	/**
	 * This overload names the payment by ID alone; ctx is not final here, which changes nothing
	 * since it is never reassigned.
	 */
	public void cancelPayment(         SecurityContext ctx,final String pagoID, CancelRequestData cancelRequestData) {
		// String concatenation turns a null pagoID into the text "null", so logging does not fail
		// on a null ID.
		log.info(">>>>>>>>>>>>>>>>>>>>> P12DInternalSIPCAManager CLIENT :  cancelPayment "+pagoID );
		try {
			P12DInternalSIPCAManagerBzd sipcaManagerBzd = (P12DInternalSIPCAManagerBzd)getBzd();
			sipcaManagerBzd.cancelPayment(ctx,pagoID,cancelRequestData);			
		} catch(com.ejie.r01f.businessdelegate.BzdConfigException e) { throw new IllegalStateException(e.getDetailedMessage(),e); }		
		
	}	
	public void refundPayment(final SecurityContext ctx,ResolutionRequestData refundRequestData) {
		// No identifier is logged because the resolution data is not read on this side.
		log.info(">>>>>>>>>>>>>>>>>>>>> P12DInternalSIPCAManager CLIENT :  refundPayment " );
		try {
			P12DInternalSIPCAManagerBzd sipcaManagerBzd = (P12DInternalSIPCAManagerBzd)getBzd();
			sipcaManagerBzd.refundPayment(ctx,refundRequestData);			
		} catch(com.ejie.r01f.businessdelegate.BzdConfigException e) { throw new IllegalStateException(e.getDetailedMessage(),e); }		
	}
	/**
	 * Same flow as refundPayment.
	 */
	public void enforcePayment(final SecurityContext ctx,ResolutionRequestData enforceRequestData) {
		log.info(">>>>>>>>>>>>>>>>>>>>> P12DInternalSIPCAManager CLIENT :  enforcePayment " );
		try {
			P12DInternalSIPCAManagerBzd sipcaManagerBzd = (P12DInternalSIPCAManagerBzd)getBzd();
			sipcaManagerBzd.enforcePayment(ctx,enforceRequestData);			
		} catch(com.ejie.r01f.businessdelegate.BzdConfigException e) { throw new IllegalStateException(e.getDetailedMessage(),e); }		
	}
	/**
	 * Returns what the server returns, null included.
	 */
	public String getStatus(final SecurityContext ctx,final String pagoID) {
		log.info(">>>>>>>>>>>>>>>>>>>>> P12DInternalSIPCAManager CLIENT :  getStatus "+pagoID );
		try {
			P12DInternalSIPCAManagerBzd sipcaManagerBzd = (P12DInternalSIPCAManagerBzd)getBzd();
			// The return sits inside the try because getBzd() is the only call that declares the
			// checked BzdConfigException.
			return sipcaManagerBzd.getStatus(ctx,pagoID);			
		} catch(com.ejie.r01f.businessdelegate.BzdConfigException e) { throw new IllegalStateException(e.getDetailedMessage(),e); }
	}
	/**
	 * The setStatus_* methods share one shape: log, resolve the BZD, delegate.
	 */
	public void setStatus_PASADO(final SecurityContext ctx,final String pagoID) {
		// No current-state check is made by this client before asking the delegate to set the new
		// state.
		log.info(">>>>>>>>>>>>>>>>>>>>> P12DInternalSIPCAManager CLIENT :  setStatus_PASADO "+pagoID );
		try {
			P12DInternalSIPCAManagerBzd sipcaManagerBzd = (P12DInternalSIPCAManagerBzd)getBzd();
			sipcaManagerBzd.setStatus_PASADO(ctx,pagoID);			
		} catch(com.ejie.r01f.businessdelegate.BzdConfigException e) { throw new IllegalStateException(e.getDetailedMessage(),e); }		
	}	
	public void setStatus_NO_PASADO(final SecurityContext ctx,final String pagoID) {
		log.info(">>>>>>>>>>>>>>>>>>>>> P12DInternalSIPCAManager CLIENT :  setStatus_NO_PASADO "+pagoID );
		try {
			P12DInternalSIPCAManagerBzd sipcaManagerBzd = (P12DInternalSIPCAManagerBzd)getBzd();
			sipcaManagerBzd.setStatus_NO_PASADO(ctx,pagoID);			
		} catch(com.ejie.r01f.businessdelegate.BzdConfigException e) { throw new IllegalStateException(e.getDetailedMessage(),e); }		
	}
	
	public void setStatus_ANULADO(final SecurityContext ctx,final String pagoID) {
		log.info(">>>>>>>>>>>>>>>>>>>>> P12DInternalSIPCAManager CLIENT :  setStatus_ANULADO "+pagoID );
		try {
			P12DInternalSIPCAManagerBzd sipcaManagerBzd = (P12DInternalSIPCAManagerBzd)getBzd();
			sipcaManagerBzd.setStatus_ANULADO(ctx,pagoID);			
		} catch(com.ejie.r01f.businessdelegate.BzdConfigException e) { throw new IllegalStateException(e.getDetailedMessage(),e); }		
	}
	
	public void setStatus_DEVUELTO(final SecurityContext ctx,final String pagoID) {
		log.info(">>>>>>>>>>>>>>>>>>>>> P12DInternalSIPCAManager CLIENT :  setStatus_DEVUELTO "+pagoID );
		try {
			P12DInternalSIPCAManagerBzd sipcaManagerBzd = (P12DInternalSIPCAManagerBzd)getBzd();
			sipcaManagerBzd.setStatus_DEVUELTO(ctx,pagoID);			
		} catch(com.ejie.r01f.businessdelegate.BzdConfigException e) { throw new IllegalStateException(e.getDetailedMessage(),e); }		
	}
	
	public void setStatus_EJECUTADO(final SecurityContext ctx,final String pagoID) {
		log.info(">>>>>>>>>>>>>>>>>>>>> P12DInternalSIPCAManager CLIENT :  setStatus_EJECUTADO "+pagoID );
		try {
			P12DInternalSIPCAManagerBzd sipcaManagerBzd = (P12DInternalSIPCAManagerBzd)getBzd();
			sipcaManagerBzd.setStatus_EJECUTADO(ctx,pagoID);			
		} catch(com.ejie.r01f.businessdelegate.BzdConfigException e) { throw new IllegalStateException(e.getDetailedMessage(),e); }		
	}
	
	/**
	 * The hasStatus_* methods answer what the server answers.
	 */
	public boolean hasStatus_PASADO(final SecurityContext ctx,final String pagoID) {
		// Each hasStatus_* method makes its own BZD lookup and delegate call, so testing several
		// states for one payment costs one round per method.
		log.info(">>>>>>>>>>>>>>>>>>>>> P12DInternalSIPCAManager CLIENT :  hasStatus_PASADO "+pagoID );
		try {
			P12DInternalSIPCAManagerBzd sipcaManagerBzd = (P12DInternalSIPCAManagerBzd)getBzd();
			return sipcaManagerBzd.hasStatus_PASADO(ctx,pagoID);			
		} catch(com.ejie.r01f.businessdelegate.BzdConfigException e) { throw new IllegalStateException(e.getDetailedMessage(),e); }
	}
	public boolean hasStatus_NO_PASADO(final SecurityContext ctx,final String pagoID) {
		log.info(">>>>>>>>>>>>>>>>>>>>> P12DInternalSIPCAManager CLIENT :  hasStatus_NO_PASADO "+pagoID );
		try {
			P12DInternalSIPCAManagerBzd sipcaManagerBzd = (P12DInternalSIPCAManagerBzd)getBzd();
			return sipcaManagerBzd.hasStatus_NO_PASADO(ctx,pagoID);			
		} catch(com.ejie.r01f.businessdelegate.BzdConfigException e) { throw new IllegalStateException(e.getDetailedMessage(),e); }
	}
	public boolean hasStatus_ANULADO(final SecurityContext ctx,final String pagoID) {
		log.info(">>>>>>>>>>>>>>>>>>>>> P12DInternalSIPCAManager CLIENT :  hasStatus_ANULADO "+pagoID );
		try {
			P12DInternalSIPCAManagerBzd sipcaManagerBzd = (P12DInternalSIPCAManagerBzd)getBzd();
			return sipcaManagerBzd.hasStatus_ANULADO(ctx,pagoID);			
		} catch(com.ejie.r01f.businessdelegate.BzdConfigException e) { throw new IllegalStateException(e.getDetailedMessage(),e); }
	}
	public boolean hasStatus_DEVUELTO(final SecurityContext ctx,final String pagoID) {
		log.info(">>>>>>>>>>>>>>>>>>>>> P12DInternalSIPCAManager CLIENT :  hasStatus_DEVUELTO "+pagoID );
		try {
			P12DInternalSIPCAManagerBzd sipcaManagerBzd = (P12DInternalSIPCAManagerBzd)getBzd();
			return sipcaManagerBzd.hasStatus_DEVUELTO(ctx,pagoID);			
		} catch(com.ejie.r01f.businessdelegate.BzdConfigException e) { throw new IllegalStateException(e.getDetailedMessage(),e); }
	}
	public boolean hasStatus_EJECUTADO(final SecurityContext ctx,final String pagoID) {
		log.info(">>>>>>>>>>>>>>>>>>>>> P12DInternalSIPCAManager CLIENT :  hasStatus_EJECUTADO "+pagoID );
		try {
			P12DInternalSIPCAManagerBzd sipcaManagerBzd = (P12DInternalSIPCAManagerBzd)getBzd();
			return sipcaManagerBzd.hasStatus_EJECUTADO(ctx,pagoID);			
		} catch(com.ejie.r01f.businessdelegate.BzdConfigException e) { throw new IllegalStateException(e.getDetailedMessage(),e); }
	}	
	/**
	 * Raw Map from the server, returned as is.
	 */
	public Map getSIPCAState(final SecurityContext ctx,final String pagoID) {
		log.info(">>>>>>>>>>>>>>>>>>>>> P12DInternalSIPCAManager CLIENT :  getSIPCAState "+pagoID );
		try {
			P12DInternalSIPCAManagerBzd sipcaManagerBzd = (P12DInternalSIPCAManagerBzd)getBzd();
			// The raw Map fixes no key or value types, so callers must cast what they read from
			// it.
			return sipcaManagerBzd.getSIPCAState(ctx,pagoID);
		} catch(com.ejie.r01f.businessdelegate.BzdConfigException e) { throw new IllegalStateException(e.getDetailedMessage(),e); }
	}
	
	
}
