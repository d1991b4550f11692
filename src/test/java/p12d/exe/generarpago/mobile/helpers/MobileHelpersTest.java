/*
 * Exercises the mobile helpers from end to end against the stub gateway, which is started once for
 * the whole class. An in-process HTTP proxy forwards each request and records its URI and its
 * Proxy-Authorization header in PROXIED, so a test can read the last entry to see which route a
 * call took. The tests build payment requests from compact strings and encrypt card data. They
 * also run the TPV payment, the cancellation and the initialize-and-register performers, first
 * through the JVM-wide proxy system properties and then through proxy settings held in each
 * performer's own property map.
 */
package p12d.exe.generarpago.mobile.helpers;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

import gatewaystub.GatewayStubServer;
import p12d.exe.pasarelapagos.services.P12DPaymentFactoryAPI;
import p12d.exe.pasarelapagos.services.PaymentGatewayConnector;
import p12f.exe.pasarelapagos.cancellation.CancellationData;
import p12f.exe.pasarelapagos.objects.CreditCardData;
import p12f.exe.pasarelapagos.objects.OperationResult;
import p12f.exe.pasarelapagos.objects.PaymentData;
import p12f.exe.pasarelapagos.objects.PeriodoPago;
import p12f.exe.pasarelapagos.objects.ProtocolData;
import p12f.exe.pasarelapagos.paymentrequest.PaymentRequestData;
import p12f.exe.pasarelapagos.paymentrequest.PeticionPago;
import p12f.exe.pasarelapagos.paymentrequest.PresentationRequestData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** Los helpers móviles como los llama una aplicación, contra la pasarela sustituta */
public class MobileHelpersTest {
	/**
	 * Base URL of the stub gateway. Tests append an endpoint name to point a performer at it, and
	 * the proxied URIs recorded in PROXIED are compared against this prefix.
	 */
	static final String GATEWAY = "http://localhost:18012/p12gtWar/";
	/** Peticiones que pasan por el proxy de la prueba: url y cabecera Proxy-Authorization */
	static final List<String> PROXIED = new CopyOnWriteArrayList<String>();
	/**
	 * Only known after start() runs, because the proxy binds to port 0 and the operating system
	 * picks a free port; tests copy it into proxy settings.
	 */
	static int proxyPort;

	@BeforeClass
	public static void start() throws Exception {
		// The gateway stub has to be listening before any test runs, otherwise every forward made
		// by the proxy fails.
		GatewayStubServer.start();
		// Proxy HTTP mínimo: reenvía la petición a la url absoluta que recibe
		HttpServer proxy = HttpServer.create(new InetSocketAddress("localhost",0),0);
		// A client that talks to a proxy sends the absolute target URL as the request URI, so
		// getRequestURI() already holds the full gateway address and toURL() can open it directly.
		proxy.createContext("/",exchange -> {
			// The entry is recorded before forwarding, so it appears even if the forward fails.
			// When the header is absent, getFirst returns null and the entry ends in " null",
			// which is what the TPV test expects.
			PROXIED.add(exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("Proxy-Authorization"));
			// Proxy.NO_PROXY stops this forward from going back through the JVM-wide proxy
			// properties that a test sets, which point at this same proxy and would loop.
			HttpURLConnection conn = (HttpURLConnection)exchange.getRequestURI().toURL().openConnection(Proxy.NO_PROXY);
			// The request is always forwarded as a POST with its body copied, whatever method the
			// client used.
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",exchange.getRequestHeaders().getFirst("Content-Type"));
			try (OutputStream os = conn.getOutputStream()) {
				os.write(exchange.getRequestBody().readAllBytes());
			}
			// The proxy answers 200 with the gateway's body whatever status the gateway returned.
			byte[] answer = conn.getInputStream().readAllBytes();
			exchange.sendResponseHeaders(200,answer.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(answer);
			}
		});
		proxy.start();
		proxyPort = proxy.getAddress().getPort();
	}

	@Test
	public void generatesPaymentRequestsThatThePaymentsAPIInitializes() throws Exception {
		// The expected id is "9050794" + "04833001" + "-" + "800" + "9278888885213", so the first
		// three arguments are concatenated in that pattern.
		PeticionPago peticion = GeneratePaymentHelper.generatePeticionPago507("04833001","800","9278888885213","101010","100",null);
		assertEquals("905079404833001-8009278888885213",peticion.id);
		PeriodoPago periodo = (PeriodoPago)peticion.datosPago.periodosPago.get("periodoNormal");
		assertEquals("101010",periodo.fechaFin);
		// With "311226" in the fourth position the normal period has no fechaFin, while "101010"
		// above is copied into it.
		assertNull(((PeriodoPago)GeneratePaymentHelper.generatePeticionPago507("04833001","499","1","311226","5",null).datosPago.periodosPago.get("periodoNormal")).fechaFin);

		// Records are separated by '#' and fields by '$', in the same order as the arguments of
		// generatePeticionPago507. The amount "000150" becomes 150 and "0" becomes 0, and each
		// request is keyed by its generated id.
		String pagos = "04833001$800$111$101010$000150#04833001$300$222$311226$0";
		PaymentRequestData request = GeneratePaymentHelper.generatePaymentRequestData(pagos);
		assertEquals(150L,((PeriodoPago)request.peticionesPago.get("905079404833001-800111").datosPago.periodosPago.get("periodoNormal")).importe);
		assertEquals(0L,((PeriodoPago)request.peticionesPago.get("905079404833001-300222").datosPago.periodosPago.get("periodoNormal")).importe);
		// The list variant yields one PaymentRequestData per record, in input order, so the second
		// record lands at index 1.
		List<PaymentRequestData> list = GeneratePaymentHelper.generatePaymentRequestDataList(pagos);
		assertEquals(2,list.size());
		assertTrue(list.get(1).peticionesPago.containsKey("905079404833001-300222"));

		OperationResult result = P12DPaymentFactoryAPI.getPaymentManagerAPI().initializePayment(request);
		assertTrue(result.resultado.resultadoOK);
		// The gateway returns the initialized request, and its keys must match the ids the helper
		// generated.
		assertEquals(request.peticionesPago.keySet(),PaymentRequestData.getObject(result.resultado.returnValue).peticionesPago.keySet());
	}

	@Test
	public void encryptsTheCardDataAsOpenSSLDoes() throws Exception {
		// openssl enc -des-ede3 -nopad sobre los 32 bytes que iconv -t IBM037 da de la tarjeta rellenada,
		// con la clave K1 XOR K2 (K1 K2 K1)
		assertEquals("7BB43291C64754F2C1D448CBFBDD4F6E6DB8BB256EED71A32137A005CAA60300",
					 CreditCardDataCryptoHelper.getEncryptedData("0123456789ABCDEFFEDCBA9876543210","1111111111111111AAAAAAAAAAAAAAAA","4548812049400004","Titular","28","12"));
	}

	@Test
	public void tpvPaymentAndCancelReachTheFinancialEntityThroughTheJVMProxy() throws Exception {
		Map<String,String> props = new HashMap<String,String>();
		// The performer takes its endpoint from this map key.
		props.put(DoTPVPaymentPerformer.TPV_URI,GATEWAY + "tpv");
		PaymentData payment = new PaymentData();
		payment.oid = "905079404833001-800111";
		CreditCardData card = new CreditCardData();
		card.encryptedData = "7BB43291";
		PresentationRequestData presentation = PresentationRequestData.getObject(PaymentGatewayConnector.createPresentationRequestData());
		// Only JVM-wide system properties configure the proxy here; the map has no proxy keys, so
		// the entry in PROXIED shows the performer honoured them.
		System.setProperty("http.proxyHost","localhost");
		System.setProperty("http.proxyPort",String.valueOf(proxyPort));
		try {
			OperationResult result = OperationResult.getObject(new DoTPVPaymentPerformer(props).performDoTPVPayment(payment,new ProtocolData(),presentation,card));
			assertEquals("doTPVPayment",result.operationData.function);
			assertEquals("Pago 905079404833001-800111 con la tarjeta 7BB43291",result.resultado.returnValue);
			// The recorded header is null because no proxy credentials were configured.
			assertEquals(GATEWAY + "tpv null",PROXIED.get(PROXIED.size() - 1));
		} finally {
			// The properties are cleared in finally so that later calls, and other tests in the
			// same JVM, do not go through the proxy.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		CancellationData cancellation = new CancellationData();
		cancellation.oid = "905079404833001-800111";
		// The cancellation runs after the properties have been cleared, so it goes straight to the
		// gateway and echoes the oid and the card data back.
		assertEquals("Anulacion 905079404833001-800111 con la tarjeta 7BB43291",
					 OperationResult.getObject(new CancelTPVPerformer(props).performCancelTPV(cancellation,new ProtocolData(),card)).resultado.returnValue);

		// Port 1 on localhost has nothing listening, so the connection is refused and the
		// IOException reaches the caller instead of being packed into an OperationResult.
		props.put(CancelTPVPerformer.TPV_URI,"http://localhost:1/tpv");
		assertThrows(IOException.class,() -> new CancelTPVPerformer(props).performCancelTPV(cancellation,new ProtocolData(),card));
	}

	@Test
	public void initialiceAndRegisterGoesThroughTheConfiguredProxyWithItsAuthorization() throws Exception {
		Map<String,String> props = new HashMap<String,String>();
		props.put(InitialiceAndRegisterPaymentPerformer.INITIALICEANDREGISTER_URI,GATEWAY + "initialiceAndRegister");
		// The proxy settings come from the performer's map rather than from system properties,
		// with a user and password for proxy authorization.
		props.put(InitialiceAndRegisterPaymentPerformer.PROXY_HOST,"localhost");
		props.put(InitialiceAndRegisterPaymentPerformer.PROXY_PORT,String.valueOf(proxyPort));
		props.put(InitialiceAndRegisterPaymentPerformer.PROXY_USER,"movil");
		props.put(InitialiceAndRegisterPaymentPerformer.PROXY_PASS,"secreto");
		PresentationRequestData presentation = PresentationRequestData.getObject(PaymentGatewayConnector.createPresentationRequestData());
		OperationResult result = new InitialiceAndRegisterPaymentPerformer(props).performInitialiceAndRegisterPayment(
				GeneratePaymentHelper.generatePaymentRequestData("04833001","800","6001","101010","990",null),new ProtocolData(),presentation);
		assertTrue(result.resultado.returnValue,result.resultado.resultadoOK);
		PaymentData payment = PaymentData.getObject(result.resultado.returnValue);
		assertEquals("905079404833001-8006001",payment.oid);
		assertEquals("REGISTRADO",payment.estado);
		// The expected entry carries a Basic credential, which shows the performer sent
		// Proxy-Authorization built from PROXY_USER and PROXY_PASS.
		assertEquals(GATEWAY + "initialiceAndRegister Basic bW92aWw6c2VjcmV0bw==",PROXIED.get(PROXIED.size() - 1));

		// An empty request is not rejected locally; the gateway's error message comes back as
		// returnValue.
		result = new InitialiceAndRegisterPaymentPerformer(props).performInitialiceAndRegisterPayment(new PaymentRequestData(),new ProtocolData(),presentation);
		assertEquals("La peticion de pago no tiene peticionesPago",result.resultado.returnValue);
		props.put(InitialiceAndRegisterPaymentPerformer.INITIALICEANDREGISTER_URI,"http://localhost:1/initialiceAndRegister");
		// With PROXY_HOST removed the performer connects directly, so it reaches the unreachable
		// port and throws IOException.
		props.remove(InitialiceAndRegisterPaymentPerformer.PROXY_HOST);
		assertThrows(IOException.class,() -> new InitialiceAndRegisterPaymentPerformer(props).performInitialiceAndRegisterPayment(new PaymentRequestData(),new ProtocolData(),presentation));
	}
}
