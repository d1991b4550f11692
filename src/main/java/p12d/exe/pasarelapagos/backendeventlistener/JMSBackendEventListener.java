/*
 * Declares the callbacks that a JMS message-driven receiver of payment backend events must
 * provide. There are nine event kinds, each overloaded for a single BackendEvent and for a
 * BackendEventList, and JMSBackendEventListenerBase chooses among them from the message's string
 * properties.
 */
package p12d.exe.pasarelapagos.backendeventlistener;

import p12f.exe.pasarelapagos.objects.BackendEvent;
import p12f.exe.pasarelapagos.objects.BackendEventList;

public interface JMSBackendEventListener  {

	/**
	 * The single-event overload is called when the message's group property is "simple", and the
	 * list overload when it is "grouped".
	 */
	void onPayOK(final BackendEvent backendEvent);
	void onPayOK(final BackendEventList backendEventList);
	void onPayUnidentifiedOK(final BackendEvent backendEvent);
	void onPayUnidentifiedOK(final BackendEventList backendEventList);
	void onPayNOK(final BackendEvent backendEvent);
	void onPayNOK(final BackendEventList backendEventList);
	void onRefundOK(final BackendEvent backendEvent);
	void onRefundOK(final BackendEventList backendEventList);
	void onRefundApprovedOK(final BackendEvent backendEvent);
	void onRefundApprovedOK(final BackendEventList backendEventList);
	void onRefundApprovedNOK(final BackendEvent backendEvent);
	void onRefundApprovedNOK(final BackendEventList backendEventList);
	void onEnforcedOK(final BackendEvent backendEvent);
	void onEnforcedOK(final BackendEventList backendEventList);
	void onEnforcedApprovedOK(final BackendEvent backendEvent);
	void onEnforcedApprovedOK(final BackendEventList backendEventList);
	void onEnforcedApprovedNOK(final BackendEvent backendEvent);
	void onEnforcedApprovedNOK(final BackendEventList backendEventList);
}
