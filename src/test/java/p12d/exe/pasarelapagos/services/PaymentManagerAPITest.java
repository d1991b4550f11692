/*
 * Drives P12DPaymentManagerAPI, obtained from P12DPaymentFactoryAPI, through its RPC proxy against
 * the stub gateway. It covers initialization, registration, payment, state queries, NRC
 * validation, receipts, refunds, error messages, the HTML payment pages and the connector's
 * command-line mains. request() fixes the issuer and type so that id() can predict each gateway
 * oid, and each test keeps its own reference range (1xxx, 2xxx and so on) so that state held by
 * the shared stub does not collide between tests. Tests that edit loaded XMLProperties nodes
 * restore them in finally blocks, because the configuration is shared by later tests in the same
 * JVM.
 */
package p12d.exe.pasarelapagos.services;

import com.ejie.r01f.xmlproperties.XMLProperties;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.SequenceInputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.BeforeClass;
import org.junit.Test;

import gatewaystub.GatewayStubServer;
import p12d.exe.generarpago.mobile.helpers.GeneratePaymentHelper;
import p12d.exe.pasarelapagos.communications.GatewayConnectorInterface;
import p12d.exe.pasarelapagos.communications.RPCPaymentGatewayProxyHandler;
import p12d.exe.pasarelapagos.communications.exceptions.GatewayConnectorException;
import p12d.exe.pasarelapagos.services.stats.P12DStatsManagerBzd;
import p12f.exe.pasarelapagos.objects.AccountData;
import p12f.exe.pasarelapagos.objects.NRCValidationResponse;
import p12f.exe.pasarelapagos.objects.OperationResult;
import p12f.exe.pasarelapagos.objects.PaymentData;
import p12f.exe.pasarelapagos.objects.ProtocolData;
import p12f.exe.pasarelapagos.objects.SignedAuth;
import p12f.exe.pasarelapagos.objects.Url;
import p12f.exe.pasarelapagos.objects.security.SecurityContext;
import p12f.exe.pasarelapagos.objects.validation.ValidationResultOnError;
import p12f.exe.pasarelapagos.paymentrefunds.PaymentRefundData;
import p12f.exe.pasarelapagos.paymentrefunds.PaymentRefundErrors;
import p12f.exe.pasarelapagos.paymentrequest.PaymentGatewayData;
import p12f.exe.pasarelapagos.paymentrequest.PaymentRequestData;
import p12f.exe.pasarelapagos.paymentrequest.PresentationRequestData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** La API de pagos desde su factoría, por el proxy RPC, contra la pasarela sustituta */
public class PaymentManagerAPITest {
	/**
	 * RPC dispatcher endpoint of the stub, used to build a proxy handler directly and as a system
	 * property for the mains.
	 */
	static final String RPC = "http://localhost:18012/p12gtWar/p12gRPCDispatcherServlet";
	/**
	 * A single empty ProtocolData shared by the tests; none of them modifies it.
	 */
	static final ProtocolData PROTOCOL = new ProtocolData();
	/**
	 * Parsed once in startGateway and reused as the presentation argument in every test.
	 */
	static PresentationRequestData presentation;

	@BeforeClass
	public static void startGateway() throws Exception {
		GatewayStubServer.start();
		presentation = PresentationRequestData.getObject(PaymentGatewayConnector.createPresentationRequestData());
	}

	/**
	 * Every request uses issuer "04833001", type "800" and "101010", so only the reference and the
	 * amount vary.
	 */
	static PaymentRequestData request(final String referencia,final String importe) {
		return GeneratePaymentHelper.generatePaymentRequestData("04833001","800",referencia,"101010",importe,null);
	}
	/**
	 * Predicts the oid that request() produces; for example, id("1001") gives
	 * "905079404833001-8001001".
	 */
	static String id(final String referencia) {
		return "905079404833001-800" + referencia;
	}

	@Test
	public void initializesPaymentsWithAndWithoutSecurityContext() throws Exception {
		P12DPaymentManagerAPI api = P12DPaymentFactoryAPI.getPaymentManagerAPI();
		OperationResult result = api.initializePayment(request("1001","150"));
		assertTrue(result.resultado.resultadoOK);
		assertEquals(150L,((p12f.exe.pasarelapagos.objects.PeriodoPago)PaymentRequestData.getObject(result.resultado.returnValue)
				.peticionesPago.get(id("1001")).datosPago.periodosPago.get("periodoNormal")).importe);

		// After init with a security context the same instance accepts a full PaymentGatewayData.
		// The result includes the presentation's payment mode, so the whole gateway data comes
		// back.
		api.init(new SecurityContext());
		PaymentGatewayData gatewayData = new PaymentGatewayData();
		gatewayData.paymentRequestData = request("1002","250");
		gatewayData.protocolData = PROTOCOL;
		gatewayData.presentationData = presentation;
		result = api.initializePayment(gatewayData);
		assertTrue(result.resultado.returnValue,result.resultado.resultadoOK);
		assertTrue(result.resultado.returnValue.contains(id("1002")) && result.resultado.returnValue.contains("<paymentMode oid=\"02\"/>"));

		// Tildes, eñes y '&' vuelven de la pasarela tal como se enviaron
		PaymentRequestData conTildes = request("1003","100");
		conTildes.peticionesPago.get(id("1003")).descripcion.put("es","Tasa de expedición - Señora Núñez");
		conTildes.peticionesPago.get(id("1003")).descripcion.put("eu","Vado & reserva <B>");
		result = api.initializePayment(conTildes);
		assertTrue(result.resultado.returnValue,result.resultado.resultadoOK);
		// The description maps are compared whole, so any accented character, ñ, '&' or '<' that
		// gets lost or altered in the XML round trip fails the test.
		assertEquals(conTildes.peticionesPago.get(id("1003")).descripcion,PaymentRequestData.getObject(result.resultado.returnValue).peticionesPago.get(id("1003")).descripcion);
	}

	@Test
	public void registersPaysQueriesAndRefundsAPayment() throws Exception {
		P12DPaymentManagerAPI api = P12DPaymentFactoryAPI.getPaymentManagerAPI();
		assertEquals("REGISTRADO",PaymentData.getObject(api.initializeAndRegisterPayment(request("2001","300"),PROTOCOL,presentation).resultado.returnValue).estado);
		// The plain register call and the conditional variant both leave the payment in state
		// REGISTRADO.
		assertEquals("REGISTRADO",PaymentData.getObject(api.initializeAndRegisterPaymentIfInitializationIsOk(request("2002","300"),PROTOCOL,presentation).resultado.returnValue).estado);
		api.init(new SecurityContext());
		PaymentData paid = PaymentData.getObject(api.initializeAndPay(request("2003","300"),PROTOCOL,new AccountData(),new SignedAuth(),presentation).resultado.returnValue);
		assertEquals("PAGADO",paid.estado);
		// The stub builds the NRC as "NRC" followed by the payment oid.
		assertEquals("NRC" + id("2003"),paid.nrc);
		// The overload without presentation data still pays, and it returns the payment with the
		// amount it was sent.
		OperationResult result = api.initializeAndPay(request("2004","400"),PROTOCOL,new AccountData(),new SignedAuth());
		assertTrue(result.resultado.resultadoOK);
		assertEquals(400L,((p12f.exe.pasarelapagos.objects.PeriodoPago)PaymentData.getObject(result.resultado.returnValue).peticionPago.datosPago.periodosPago.get("periodoNormal")).importe);

		assertTrue(api.getPaymentStateDataByNRC("NRC" + id("2003")).resultado.returnValue.contains("<oid>" + id("2003") + "</oid>"));
		// Without the flag, a CSB query omits the paymentData element; passing true includes it
		// after the state.
		assertFalse(api.getPaymentStateDataByCSB(id("2001")).resultado.returnValue.contains("<paymentData>"));
		assertTrue(api.getPaymentStateDataByCSB(id("2001"),true).resultado.returnValue.contains("<estado>REGISTRADO</estado><paymentData>"));
		assertTrue(NRCValidationResponseOf(api.isValidNRC(request("2003","300").peticionesPago.get(id("2003")),"NRC" + id("2003"))).valido);
		// Validation succeeds only for the NRC the stub issued for that petition.
		assertFalse(NRCValidationResponseOf(api.isValidNRC(request("2003","300").peticionesPago.get(id("2003")),"NRC-OTRO")).valido);

		SecurityContext ctx = new SecurityContext();
		result = api.getPaymentReceipt(ctx,Arrays.asList(id("2003"),id("2004")));
		assertTrue(result.resultado.returnValue,result.resultado.resultadoOK);
		assertTrue(result.resultado.returnValue.contains("NRC" + id("2004")));
		// The Url overload returns a receipt token made of a count and the oids, here 2 and the
		// two ids joined by '-'.
		assertEquals("JUSTIFICANTE-2-" + id("2003") + "-" + id("2004"),api.getPaymentReceipt(ctx,new Url(),Arrays.asList(id("2003"),id("2004"))).resultado.returnValue);

		PaymentRefundData refund = new PaymentRefundData();
		refund.paymentOids.add(id("2003"));
		result = api.refundPaymentData(ctx,refund);
		// The stub answers a refund with an oid of "DEV-" followed by the paid oid.
		assertEquals("DEV-" + id("2003"),PaymentRefundData.getObject(result.resultado.returnValue).oid);
		// Un pago ya devuelto no se puede devolver otra vez
		result = api.refundPaymentData(ctx,refund);
		assertFalse(result.resultado.resultadoOK);
		assertEquals("El pago " + id("2003") + " no se puede devolver",PaymentRefundErrors.getObject(result.resultado.returnValue).refundErrors.get(0).mensaje);
	}

	/**
	 * Reads the validation response with XOManager and the p12f map file, then casts the result;
	 * the bytes use the platform default charset.
	 */
	static NRCValidationResponse NRCValidationResponseOf(final OperationResult result) throws Exception {
		return (NRCValidationResponse)com.ejie.r01f.xml.marshalling.XOManager.getObject("p12fXOMap.xml",new java.io.ByteArrayInputStream(result.resultado.returnValue.getBytes()));
	}

	/** Conector que guarda la última llamada RPC y antepone a la respuesta una cabecera XML con comillas dobles */
	public static class HeaderConnector implements GatewayConnectorInterface {
		/**
		 * Static, so the test can read it after the API has created the connector from its class
		 * name; each send overwrites it, so it holds only the latest call.
		 */
		static String lastCall;
		@Override
		public InputStream send(final String servletURL,final String requestXML) throws GatewayConnectorException {
			lastCall = requestXML;
			// SequenceInputStream yields the whole header directive first, then the real
			// connector's response, so the API's reader has to accept a leading XML declaration
			// with double quotes. lastCall is set before sending, so it is recorded even if the
			// send fails.
			return new SequenceInputStream(new ByteArrayInputStream(RPCPaymentGatewayProxyHandler.xmlHeaderDirective4.getBytes()),new PaymentGatewayConnector().send(servletURL,requestXML));
		}
	}

	@Test
	public void proxySendsContextAndNullArgumentsKeepsItsSettingsAndReadsHeaders() throws Exception {
		P12DPaymentManagerAPI api = P12DPaymentFactoryAPI.getPaymentManagerAPI();
		// A null presentation argument is carried through the proxy and the payment still
		// registers.
		assertEquals("REGISTRADO",PaymentData.getObject(api.initializeAndRegisterPayment(request("6001","300"),PROTOCOL,null).resultado.returnValue).estado);
		// La url y el módulo dados al constructor del proxy no se cambian por los del BZD activo
		P12DStatsManagerBzd stats = (P12DStatsManagerBzd)Proxy.newProxyInstance(getClass().getClassLoader(),new Class[] {P12DStatsManagerBzd.class},
																			   new RPCPaymentGatewayProxyHandler(RPC,"statsManager","p12fXOMap.xml"));
		assertNotNull(stats.doExecGetPagosAdminStats("04833001","800",new Date(0),new Date()));

		// The test relies on the API reading this configuration node when it sets up its
		// connector, so the change takes effect for the calls made after it.
		org.w3c.dom.Node connector = XMLProperties.getPropertyNode("p12dt","businessDelegatesConfig/businessDelegate[@oid='paymentManagerBZD']/bzdRemote/gatewayConnector/className");
		connector.setTextContent(HeaderConnector.class.getName());
		try {
			api.initializeAndPay(request("6002","300"),PROTOCOL,new AccountData(),new SignedAuth(),presentation);
			api.init(new SecurityContext());
			OperationResult result = api.getPaymentStateDataByNRC("NRC" + id("6002"));
			assertTrue(result.resultado.returnValue,result.resultado.resultadoOK);
			// Once a security context is set, it travels inside the RPC request XML, as seen by
			// HeaderConnector.
			assertTrue(HeaderConnector.lastCall,HeaderConnector.lastCall.contains("<securityContext"));
		} finally {
			// Restoring the original connector class keeps later tests from going through
			// HeaderConnector.
			connector.setTextContent(PaymentGatewayConnector.class.getName());
		}
	}

	@Test
	public void errorPathsReturnTheGatewayMessage() throws Exception {
		P12DPaymentManagerAPI api = P12DPaymentFactoryAPI.getPaymentManagerAPI();
		// Unknown codes come back as a failed result carrying the gateway's message; no exception
		// is thrown.
		OperationResult result = api.getPaymentStateDataByCSB("CSB-DESCONOCIDO");
		assertFalse(result.resultado.resultadoOK);
		assertEquals("No hay ningun pago con el codigo CSB-DESCONOCIDO",result.resultado.returnValue);

		result = api.initializePayment(new PaymentRequestData());
		assertFalse(result.resultado.resultadoOK);
		assertTrue(result.resultado.returnValue.contains("no tiene peticionesPago"));

		// Errores de validación devueltos como XML por el BZD
		result = api.initializeAndPay(request("3001","0"),PROTOCOL,new AccountData(),new SignedAuth());
		assertFalse(result.resultado.resultadoOK);
		assertTrue(ValidationResultOnError.getObject(result.resultado.returnValue).errorValidations.get(0).contains("debe ser positivo"));
		// InitializationErrorException lanzada por el BZD
		result = api.initializeAndPay(new PaymentRequestData(),PROTOCOL,new AccountData(),new SignedAuth());
		assertFalse(result.resultado.resultadoOK);
		assertEquals(Collections.singletonList("La peticion de pago no tiene peticionesPago"),ValidationResultOnError.getObject(result.resultado.returnValue).errorValidations);

		result = api.refundPaymentData(new SecurityContext(),new PaymentRefundData());
		assertFalse(result.resultado.resultadoOK);
		assertEquals("No se indica ningun pago a devolver",PaymentRefundErrors.getObject(result.resultado.returnValue).refundErrors.get(0).mensaje);

		// An empty oid list yields this message as returnValue.
		assertEquals("paymentOids parameter is NULL",api.getPaymentReceipt(new SecurityContext(),Collections.<String>emptyList()).resultado.returnValue);

		// An oid with no configured delegate still returns a failed result, whose message names
		// that oid.
		result = P12DPaymentFactoryAPI.getPaymentManagerAPIByOID("unknownBZD").initializePayment(request("3002","100"));
		assertFalse(result.resultado.resultadoOK);
		assertTrue(result.resultado.returnValue.contains("unknownBZD"));
	}

	@Test
	public void writesThePaymentPagesToTheResponse() throws Exception {
		// Port 0 lets Jetty pick a free port, which is read back through getURI().
		Server jetty = new Server(0);
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(new ServletHolder(new HttpServlet() {
			private static final long serialVersionUID = 1L;
			@Override
			protected void doGet(final HttpServletRequest req,final HttpServletResponse resp) {
				PaymentGatewayData gatewayData = new PaymentGatewayData();
				gatewayData.paymentRequestData = GeneratePaymentHelper.generatePaymentRequestData("04833001$800$4001$101010$100#04833001$800$4002$101010$200");
				gatewayData.protocolData = new ProtocolData();
				gatewayData.protocolData.timeStamp = "2026-12-13T14:05:00+01:00";
				gatewayData.presentationData = presentation;
				P12DPaymentManagerAPI api = P12DPaymentFactoryAPI.getPaymentManagerAPI();
				// The job query parameter chooses the API method; any other value, such as "get",
				// falls through to sendUsingGet.
				String job = req.getParameter("job");
				OperationResult result = "post".equals(job) ? api.sendUsingPost(gatewayData,req,resp)
									   : "postUrl".equals(job) ? api.sendUsingPost("http://localhost:18012/otra",gatewayData,req,resp)
									   : "receipt".equals(job) ? api.postPaymentCareChartList("o1,o2","eu",req,resp)
									   : api.sendUsingGet(gatewayData,req,resp);
				// This assertion runs on the server thread, so a failure shows up as an error
				// response to the client rather than directly in the test.
				assertTrue(result.resultado.resultadoOK);
			}
		}),"/app");
		jetty.setHandler(context);
		jetty.start();
		try {
			String app = "http://localhost:" + jetty.getURI().getPort() + "/app?job=";
			String page = IOUtils.toString(new URL(app + "post"),StandardCharsets.UTF_8);
			assertTrue(page.contains("action='http://localhost:18012/p12iWar/p12iRPCDispatcherServlet'"));
			// Each oid in the form value is followed by a comma, including the last one.
			assertTrue(page.contains("name='p12iOidsPago' value=\"" + id("4001") + "," + id("4002") + ",\""));
			// The presentation XML is HTML-escaped inside the attribute value.
			assertTrue(page.contains("value=\"&lt;presentationRequestData&gt;&lt;paymentModes&gt;&lt;paymentMode oid=&quot;02&quot;/&gt;"));
			assertTrue(IOUtils.toString(new URL(app + "postUrl"),StandardCharsets.UTF_8).contains("action='http://localhost:18012/otra'"));
			page = IOUtils.toString(new URL(app + "receipt"),StandardCharsets.UTF_8);
			assertTrue(page.contains("value=\"o1,o2\"") && page.contains("value=\"eu\""));

			String location = redirect(app + "get");
			// The GET variant answers with a redirect whose query holds the oids, the presentation
			// XML and the protocol XML.
			assertTrue(location.startsWith("http://localhost:18012/p12iWar/p12iRPCDispatcherServlet?module=IU&p12iOidsPago=" + id("4001") + "," + id("4002") + ",&p12iPresentationRequestData=<presentationRequestData>"));
			assertTrue(location,location.endsWith("&p12iProtocolData=<protocolData><timeStamp>2026-12-13T14:05:00+01:00</timeStamp></protocolData>"));
			org.w3c.dom.Node version = XMLProperties.getPropertyNode("p12dt","urls/@gatewayVersion");
			// With gatewayVersion 1 the redirect switches to module=ia and a single pagoID, which
			// is the first oid without its '-'. The value is reset to 2 in finally.
			version.setNodeValue("1");
			try {
				assertEquals("http://localhost:18012/p12iWar/p12iRPCDispatcherServlet?module=ia&pagoID=9050794048330018004001",redirect(app + "get"));
			} finally {
				version.setNodeValue("2");
			}
		} finally {
			jetty.stop();
		}
	}

	/**
	 * Redirects are not followed, so the 302 status and its Location header stay visible; the
	 * header is URL-decoded as ISO-8859-1.
	 */
	static String redirect(final String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
		conn.setInstanceFollowRedirects(false);
		assertEquals(302,conn.getResponseCode());
		return java.net.URLDecoder.decode(conn.getHeaderField("Location"),StandardCharsets.ISO_8859_1);
	}

	@Test
	public void connectorAndTestMainsReachTheGateway() throws Exception {
		// These system properties point the mains at the stub; they are not cleared afterwards.
		System.setProperty("p12d.urlPasarelaRPC",RPC + "?R01HNoPortal=true");
		System.setProperty("p12d.urlPasarela","http://localhost:18012/p12iWar/p12iRPCDispatcherServlet");
		// The mains read their input from these fixed paths, so the files are written before each
		// one runs.
		new File("D:/datos").mkdirs();
		new File("D:/eAdmin/aplic/datos").mkdirs();
		Files.writeString(new File("D:/datos/EducaGate.xml").toPath(),PaymentGatewayConnector.createPaymentRequestRPCCall("04833001","800","5001","101010","700"));
		Files.writeString(new File("D:/datos/PaymentData2.xml").toPath(),"<baseConfigQueryResult><results><paymentTypeConfig oid='7'/></results></baseConfigQueryResult>");
		Files.writeString(new File("D:/eAdmin/aplic/datos/presentation.xml").toPath(),PaymentGatewayConnector.createPresentationRequestData());
		Files.writeString(new File("D:/eAdmin/aplic/datos/protocol.xml").toPath(),PaymentGatewayConnector.createProtocolData());

		// The mains print their results to standard output, which captureOut collects for the
		// assertions.
		String out = captureOut(() -> PaymentGatewayConnector.main(new String[0]));
		assertTrue(out,out.contains("<dataType code='2'>p12f.exe.pasarelapagos.paymentrequest.PaymentRequestData</dataType>"));
		assertTrue(out.contains("<emisor>04833001-800</emisor>") && out.contains("<referencia>9278888885213</referencia>"));
		out = captureOut(() -> P12DTesPaymenttRPC.insertPayment());
		assertTrue(out,out.contains("<referencia>5001</referencia>") && out.contains("<importe>700</importe>"));
		out = captureOut(() -> P12DTesPaymenttRPC.main(new String[0]));
		assertTrue(out,out.contains("<paymentTypeConfig oid=\"7\"/>") && out.contains("<finantialOrgConfig oid=\"3043\"><descripcion><es>Mulligan Bank</es>"));

		// The request file is rewritten with a generated request before createHTMLCode, which
		// builds a form carrying its oid.
		Files.writeString(new File("D:/datos/PaymentData2.xml").toPath(),request("5002","100").toXML());
		String html = P12DTesPaymenttRPC.createHTMLCode();
		assertTrue(html.contains("action='http://localhost:18012/p12iWar/p12iRPCDispatcherServlet'") && html.contains("value=\"" + id("5002") + ",\""));
	}

	interface Job { void run() throws Exception; }
	/**
	 * Swaps System.out for an in-memory stream and restores the original in finally, even if the
	 * job throws; the output is flushed before the swap back and decoded with the default charset.
	 */
	static String captureOut(final Job job) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes,true));
		try {
			job.run();
		} finally {
			System.out.flush();
			System.setOut(out);
		}
		return bytes.toString();
	}
}
