/*
 * Callback interface through which implementers receive an offline-payment batch request.
 */
package p12d.exe.pasarelapagos.batchProcessListener;

import p12f.exe.pasarelapagos.objects.BatchProcessRequest;

public interface BatchProcessListener {
	
	public void onOffLinePaymentBatchProcess(BatchProcessRequest request);
	
}
