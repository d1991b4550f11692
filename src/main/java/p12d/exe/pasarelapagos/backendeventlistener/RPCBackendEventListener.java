/*
 * Declares the remote-call form of the nine backend event callbacks. Each call carries the
 * grouping kind ("simple" or "grouped") and the event serialized as a string, and
 * RPCBackendEventListenerBase parses that string and dispatches it.
 */
package p12d.exe.pasarelapagos.backendeventlistener;

public interface RPCBackendEventListener {
	void onPayOK(final String tipoAgrupacionEvento, final String event);
	void onPayUnidentifiedOK(final String tipoAgrupacionEvento, final String event);
	void onPayNOK(final String tipoAgrupacionEvento, final String event);
	void onRefundOK(final String tipoAgrupacionEvento, final String event);
	void onRefundApprovedOK(final String tipoAgrupacionEvento, final String event);
	void onRefundApprovedNOK(final String tipoAgrupacionEvento, final String event);
	void onEnforcedOK(final String tipoAgrupacionEvento, final String event);
	void onEnforcedApprovedOK(final String tipoAgrupacionEvento, final String event);
	void onEnforcedApprovedNOK(final String tipoAgrupacionEvento, final String event);
}
