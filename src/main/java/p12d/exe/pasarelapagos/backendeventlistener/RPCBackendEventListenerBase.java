/*
 * RPC executor base that receives each backend event kind as a grouping string plus a serialized
 * payload. It parses the payload into a BackendEvent or a BackendEventList and forwards it to the
 * typed abstract overload that a subclass implements. All nine string methods follow the same
 * pattern, so adding an event kind means adding the string entry point and its two typed
 * overloads. A parse failure becomes an IllegalArgumentException, and a group value other than
 * "simple" or "grouped" is ignored.
 */
package p12d.exe.pasarelapagos.backendeventlistener;

import com.ejie.r01f.rpcdispatcher.RPCContext;
import com.ejie.r01f.rpcdispatcher.RPCException;
import com.ejie.r01f.rpcdispatcher.RPCExec;
import com.ejie.r01f.xml.marshalling.XOMarshallerException;

import p12f.exe.pasarelapagos.objects.BackendEvent;
import p12f.exe.pasarelapagos.objects.BackendEventList;

public abstract class RPCBackendEventListenerBase extends RPCExec implements RPCBackendEventListener {

	/**
	 * Returns null and does nothing else; the event methods are the entry points.
	 */
	public String service() throws RPCException {
		return null;
	}
	/**
	 * No setup is needed because the class declares no fields.
	 */
	public void initialize(RPCContext newContext) throws RPCException {

	}
	/**
	 * Example: ("grouped", payload) parses with BackendEventList.getObject and calls
	 * onPayOK(BackendEventList), and ("simple", payload) calls onPayOK(BackendEvent). (null,
	 * payload) or any other group returns without parsing or calling anything. Overloads resolve
	 * by arity and parameter type, so these calls never recurse into this two-string method.
	 */
	public void onPayOK(final String tipoAgrupacionEvento, final String event) {
		try {
			if("simple".equals(tipoAgrupacionEvento)) {
				onPayOK(BackendEvent.getObject(event));
			} else if("grouped".equals(tipoAgrupacionEvento)) {
				onPayOK(BackendEventList.getObject(event));
			}
		} catch (XOMarshallerException e) {
			// The marshaller's detailed message becomes the message of the
			// IllegalArgumentException, and the original exception is kept as its cause.
			throw new IllegalArgumentException(e.getDetailedMessage(),e);
		}

	}

	/**
	 * Uses the same steps as onPayOK: parse according to the group, delegate to the matching typed
	 * overload, and ignore other group values.
	 */
	public void onPayUnidentifiedOK(final String tipoAgrupacionEvento, final String event) {
		try {
			if("simple".equals(tipoAgrupacionEvento)) {
				onPayUnidentifiedOK(BackendEvent.getObject(event));
			} else if("grouped".equals(tipoAgrupacionEvento)) {
				onPayUnidentifiedOK(BackendEventList.getObject(event));
			}
		} catch (XOMarshallerException e) {
			throw new IllegalArgumentException(e.getDetailedMessage(),e);
		}
	}

	public void onPayNOK(final String tipoAgrupacionEvento, final String event) {
		try {
			if("simple".equals(tipoAgrupacionEvento)) {
				onPayNOK(BackendEvent.getObject(event));
			} else if("grouped".equals(tipoAgrupacionEvento)) {
				onPayNOK(BackendEventList.getObject(event));
			}
		} catch (XOMarshallerException e) {
			throw new IllegalArgumentException(e.getDetailedMessage(),e);
		}
	}

	public void onRefundOK(final String tipoAgrupacionEvento, final String event) {
		try {
			if("simple".equals(tipoAgrupacionEvento)) {
				onRefundOK(BackendEvent.getObject(event));
			} else if("grouped".equals(tipoAgrupacionEvento)) {
				onRefundOK(BackendEventList.getObject(event));
			}
		} catch (XOMarshallerException e) {
			throw new IllegalArgumentException(e.getDetailedMessage(),e);
		}
	}

	public void onRefundApprovedOK(final String tipoAgrupacionEvento, final String event) {
		try {
			if("simple".equals(tipoAgrupacionEvento)) {
				onRefundApprovedOK(BackendEvent.getObject(event));
			} else if("grouped".equals(tipoAgrupacionEvento)) {
				onRefundApprovedOK(BackendEventList.getObject(event));
			}
		} catch (XOMarshallerException e) {
			throw new IllegalArgumentException(e.getDetailedMessage(),e);
		}
	}

	public void onRefundApprovedNOK(final String tipoAgrupacionEvento, final String event) {
		try {
			if("simple".equals(tipoAgrupacionEvento)) {
				onRefundApprovedNOK(BackendEvent.getObject(event));
			} else if("grouped".equals(tipoAgrupacionEvento)) {
				onRefundApprovedNOK(BackendEventList.getObject(event));
			}
		} catch (XOMarshallerException e) {
			throw new IllegalArgumentException(e.getDetailedMessage(),e);
		}
	}

	public void onEnforcedOK(final String tipoAgrupacionEvento, final String event) {
		try {
			if("simple".equals(tipoAgrupacionEvento)) {
				onEnforcedOK(BackendEvent.getObject(event));
			} else if("grouped".equals(tipoAgrupacionEvento)) {
				onEnforcedOK(BackendEventList.getObject(event));
			}
		} catch (XOMarshallerException e) {
			throw new IllegalArgumentException(e.getDetailedMessage(),e);
		}
	}

	public void onEnforcedApprovedOK(final String tipoAgrupacionEvento, final String event) {
		try {
			if("simple".equals(tipoAgrupacionEvento)) {
				onEnforcedApprovedOK(BackendEvent.getObject(event));
			} else if("grouped".equals(tipoAgrupacionEvento)) {
				onEnforcedApprovedOK(BackendEventList.getObject(event));
			}
		} catch (XOMarshallerException e) {
			throw new IllegalArgumentException(e.getDetailedMessage(),e);
		}
	}

	/**
	 * As in the other entry points, parsing happens only after the group matches, so an
	 * unrecognised group costs no parsing.
	 */
	public void onEnforcedApprovedNOK(final String tipoAgrupacionEvento, final String event) {
		try {
			if("simple".equals(tipoAgrupacionEvento)) {
				onEnforcedApprovedNOK(BackendEvent.getObject(event));
			} else if("grouped".equals(tipoAgrupacionEvento)) {
				onEnforcedApprovedNOK(BackendEventList.getObject(event));
			}
		} catch (XOMarshallerException e) {
			throw new IllegalArgumentException(e.getDetailedMessage(),e);
		}
	}


	/**
	 * Every concrete subclass must implement these typed callbacks. Their signatures match those
	 * of the HTTP and JMS listener interfaces, although this class does not implement those
	 * interfaces.
	 */
	public abstract void onPayOK(final BackendEvent backendEvent);
	public abstract void onPayOK(final BackendEventList backendEventList);
	public abstract void onPayUnidentifiedOK(final BackendEvent backendEvent);
	public abstract void onPayUnidentifiedOK(final BackendEventList backendEventList);
	public abstract void onPayNOK(final BackendEvent backendEvent);
	public abstract void onPayNOK(final BackendEventList backendEventList);
	public abstract void onRefundOK(final BackendEvent backendEvent);
	public abstract void onRefundOK(final BackendEventList backendEventList);
	public abstract void onRefundApprovedOK(final BackendEvent backendEvent);
	public abstract void onRefundApprovedOK(final BackendEventList backendEventList);
	public abstract void onRefundApprovedNOK(final BackendEvent backendEvent);
	public abstract void onRefundApprovedNOK(final BackendEventList backendEventList);
	public abstract void onEnforcedOK(final BackendEvent backendEvent);
	public abstract void onEnforcedOK(final BackendEventList backendEventList);
	public abstract void onEnforcedApprovedOK(final BackendEvent backendEvent);
	public abstract void onEnforcedApprovedOK(final BackendEventList backendEventList);
	public abstract void onEnforcedApprovedNOK(final BackendEvent backendEvent);
	public abstract void onEnforcedApprovedNOK(final BackendEventList backendEventList);
}
