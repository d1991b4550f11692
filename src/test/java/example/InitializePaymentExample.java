/*
 * Runnable example that builds a payment request, gets a new manager bound to the factory's
 * default OID, initializes the payment and prints the result flag and returned value.
 */
package example;

import p12d.exe.generarpago.mobile.helpers.GeneratePaymentHelper;
import p12d.exe.pasarelapagos.services.P12DPaymentFactoryAPI;
import p12d.exe.pasarelapagos.services.P12DPaymentManagerAPI;
import p12f.exe.pasarelapagos.objects.OperationResult;
import p12f.exe.pasarelapagos.paymentrequest.PaymentRequestData;

/** Ejemplo del README: inicializa un pago en la pasarela (la sustituta arrancada en este equipo) */
public class InitializePaymentExample {
	public static void main(final String[] args) {
		PaymentRequestData request = GeneratePaymentHelper.generatePaymentRequestData("04833001","800","9278888885213","101010","100",null);
		// The factory reads the public static paymentOID at each call, so a change to that field
		// beforehand would change the manager built here.
		P12DPaymentManagerAPI api = P12DPaymentFactoryAPI.getPaymentManagerAPI();
		OperationResult result = api.initializePayment(request);
		System.out.println("resultadoOK: " + result.resultado.resultadoOK);
		System.out.println("returnValue: " + result.resultado.returnValue);
	}
}
