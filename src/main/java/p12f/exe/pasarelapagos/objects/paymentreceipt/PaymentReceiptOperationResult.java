/*
 * Receipt result listing PaymentData entries; the list starts empty rather than null and keeps the
 * order entries are added.
 */
package p12f.exe.pasarelapagos.objects.paymentreceipt;

import java.util.ArrayList;
import java.util.List;

import p12f.exe.pasarelapagos.objects.PaymentData;
import p12f.exe.pasarelapagos.objects.XMLObject;

public class PaymentReceiptOperationResult extends XMLObject {
	private static final long serialVersionUID = 1L;

	/** Pagos del justificante */
	public List<PaymentData> payments = new ArrayList<PaymentData>();
}
