/*
 * Contract that the BZD behind the configured OID must implement: the manager casts the looked-up
 * delegate to this type and calls the method with the same signature, so a change here must be
 * matched both in the manager and in the implementation.
 */
package p12d.exe.backend.internal.services.sipca;

import java.util.Map;

import p12f.exe.pasarelapagos.objects.security.SecurityContext;
import p12f.exe.pasarelapagos.paymentrequest.CancelRequestData;
import p12f.exe.pasarelapagos.paymentrequest.PeticionPago;
import p12f.exe.pasarelapagos.paymentrequest.ResolutionRequestData;

/**
 * Server Interface
 */
public interface P12DInternalSIPCAManagerBzd {
	
	public void createRegistry(final SecurityContext ctx,PeticionPago peticionPago);
	
	public void cancelPayment(final SecurityContext ctx,PeticionPago peticionPago, CancelRequestData cancelRequestData);
	
	/**
	 * This overload and the one taking PeticionPago differ only in their second parameter; a call
	 * passing a literal null there cannot be resolved at compile time without a cast.
	 */
	public void cancelPayment(final SecurityContext ctx,final String pagoID, CancelRequestData cancelRequestData);
	
	public void refundPayment(final SecurityContext ctx,ResolutionRequestData refundRequestData);
	
	public void enforcePayment(final SecurityContext ctx,ResolutionRequestData enforceRequestData);
	
	public String getStatus(final SecurityContext ctx,final String pagoID);
	
	public void setStatus_PASADO(final SecurityContext ctx,final String pagoID);
	
	public void setStatus_NO_PASADO(final SecurityContext ctx,final String pagoID);
	
	public void setStatus_ANULADO(final SecurityContext ctx,final String pagoID);
	
	public void setStatus_DEVUELTO(final SecurityContext ctx,final String pagoID);
	
	public void setStatus_EJECUTADO(final SecurityContext ctx,final String pagoID);
	
	public boolean hasStatus_PASADO(final SecurityContext ctx,final String pagoID);
	
	public boolean hasStatus_NO_PASADO(final SecurityContext ctx,final String pagoID);
	
	public boolean hasStatus_ANULADO(final SecurityContext ctx,final String pagoID);
	
	public boolean hasStatus_DEVUELTO(final SecurityContext ctx,final String pagoID);
	
	public boolean hasStatus_EJECUTADO(final SecurityContext ctx,final String pagoID);
	
	/**
	 * Declared with a raw Map, so the implementation decides which keys and values the state
	 * holds.
	 */
	public Map getSIPCAState(final SecurityContext ctx,final String pagoID);
}
