/*
 * Sustituto (stand-in) de la pasarela de pagos: BZD local de SIPCA, en memoria. La pasarela real no
 * se reconstruye; esta clase solo guarda los pagos registrados y sus estados.
 */
package gatewaystub;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import p12d.exe.backend.internal.services.sipca.P12DInternalSIPCAManagerBzd;
import p12f.exe.pasarelapagos.objects.security.SecurityContext;
import p12f.exe.pasarelapagos.paymentrequest.CancelRequestData;
import p12f.exe.pasarelapagos.paymentrequest.PeticionPago;
import p12f.exe.pasarelapagos.paymentrequest.ResolutionRequestData;

public class InternalSIPCAManagerBzdStub implements P12DInternalSIPCAManagerBzd {
	/** Estado de cada pago registrado (BaseAPI crea una instancia por llamada) */
	static final Map<String,String> STATUS = new ConcurrentHashMap<String,String>();

	@Override
	public void createRegistry(final SecurityContext ctx,final PeticionPago peticionPago) {
		STATUS.put(peticionPago.id,"NO_PASADO");
	}
	@Override
	public void cancelPayment(final SecurityContext ctx,final PeticionPago peticionPago,final CancelRequestData cancelRequestData) {
		_set(peticionPago.id,"ANULADO");
	}
	@Override
	public void cancelPayment(final SecurityContext ctx,final String pagoID,final CancelRequestData cancelRequestData) {
		_set(pagoID,"ANULADO");
	}
	@Override
	public void refundPayment(final SecurityContext ctx,final ResolutionRequestData refundRequestData) {
		_set(refundRequestData.oid,"DEVUELTO");
	}
	@Override
	public void enforcePayment(final SecurityContext ctx,final ResolutionRequestData enforceRequestData) {
		_set(enforceRequestData.oid,"EJECUTADO");
	}
	@Override
	public String getStatus(final SecurityContext ctx,final String pagoID) {
		return STATUS.get(pagoID);
	}
	@Override
	public void setStatus_PASADO(final SecurityContext ctx,final String pagoID) {
		_set(pagoID,"PASADO");
	}
	@Override
	public void setStatus_NO_PASADO(final SecurityContext ctx,final String pagoID) {
		_set(pagoID,"NO_PASADO");
	}
	@Override
	public void setStatus_ANULADO(final SecurityContext ctx,final String pagoID) {
		_set(pagoID,"ANULADO");
	}
	@Override
	public void setStatus_DEVUELTO(final SecurityContext ctx,final String pagoID) {
		_set(pagoID,"DEVUELTO");
	}
	@Override
	public void setStatus_EJECUTADO(final SecurityContext ctx,final String pagoID) {
		_set(pagoID,"EJECUTADO");
	}
	@Override
	public boolean hasStatus_PASADO(final SecurityContext ctx,final String pagoID) {
		return "PASADO".equals(STATUS.get(pagoID));
	}
	@Override
	public boolean hasStatus_NO_PASADO(final SecurityContext ctx,final String pagoID) {
		return "NO_PASADO".equals(STATUS.get(pagoID));
	}
	@Override
	public boolean hasStatus_ANULADO(final SecurityContext ctx,final String pagoID) {
		return "ANULADO".equals(STATUS.get(pagoID));
	}
	@Override
	public boolean hasStatus_DEVUELTO(final SecurityContext ctx,final String pagoID) {
		return "DEVUELTO".equals(STATUS.get(pagoID));
	}
	@Override
	public boolean hasStatus_EJECUTADO(final SecurityContext ctx,final String pagoID) {
		return "EJECUTADO".equals(STATUS.get(pagoID));
	}
	@Override
	public Map getSIPCAState(final SecurityContext ctx,final String pagoID) {
		if (!STATUS.containsKey(pagoID)) return null;
		Map<String,String> state = new LinkedHashMap<String,String>();
		state.put("pagoID",pagoID);
		state.put("estado",STATUS.get(pagoID));
		return state;
	}

	/** Cambia el estado de un pago registrado; un pago desconocido se rechaza */
	private static void _set(final String pagoID,final String estado) {
		if (pagoID == null || !STATUS.containsKey(pagoID)) throw new IllegalArgumentException("Pago SIPCA desconocido: " + pagoID);
		STATUS.put(pagoID,estado);
	}
}
