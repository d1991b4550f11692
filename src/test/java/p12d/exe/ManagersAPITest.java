/*
 * Drives the managers that the factory APIs return against a gateway stub started once for the
 * class, checking each OperationResult through its resultado flag and returnValue text. The files
 * tests cover template upload, back-up and recovery, file creation and deletion, and multipart
 * uploads through a Jetty servlet. The holder-cert test inspects the requests the stub recorded,
 * the stats test first creates two payments and then counts them, the thirds test works a
 * registry, and the SIPCA test walks a payment through its statuses. Each test also asks a factory
 * for the OID "unknownBZD" and checks that manager's failure path, which is an error result, a
 * null or an exception depending on the manager. Later calls read state written by earlier calls
 * in the same test, so the order of calls matters.
 */
package p12d.exe;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.AbstractMap.SimpleEntry;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.junit.BeforeClass;
import org.junit.Test;

import gatewaystub.GatewayStubServer;
import gatewaystub.HolderCertManagerBzdStub;
import p12d.exe.backend.internal.services.sipca.P12DInternalSIPCAFactoryAPI;
import p12d.exe.backend.internal.services.sipca.P12DInternalSIPCAManager;
import p12d.exe.generarpago.mobile.helpers.GeneratePaymentHelper;
import p12d.exe.pasarelapagos.services.P12DPaymentFactoryAPI;
import p12d.exe.pasarelapagos.services.P12DPaymentManagerAPI;
import p12d.exe.pasarelapagos.services.PaymentGatewayConnector;
import p12d.exe.pasarelapagos.services.files.P12DFilesFactoryAPI;
import p12d.exe.pasarelapagos.services.files.P12DFilesManagerAPI;
import p12d.exe.pasarelapagos.services.holdercert.P12DHolderCertFactoryAPI;
import p12d.exe.pasarelapagos.services.holdercert.P12DHolderCertManagerAPI;
import p12d.exe.pasarelapagos.services.stats.P12DStatsFactoryAPI;
import p12d.exe.pasarelapagos.services.stats.P12DStatsManagerAPI;
import p12d.exe.thirdsgateway.services.P12DThirdsGatewayFactoryAPI;
import p12d.exe.thirdsgateway.services.P12DThirdsGatewayManagerAPI;
import p12f.exe.pasarelapagos.objects.AccountData;
import p12f.exe.pasarelapagos.objects.Base64Content;
import p12f.exe.pasarelapagos.objects.HolderCertData;
import p12f.exe.pasarelapagos.objects.HolderCertDataList;
import p12f.exe.pasarelapagos.objects.OperationResult;
import p12f.exe.pasarelapagos.objects.PaymentData;
import p12f.exe.pasarelapagos.objects.ProtocolData;
import p12f.exe.pasarelapagos.objects.SignedAuth;
import p12f.exe.pasarelapagos.objects.config.HolderCertEventConfig;
import p12f.exe.pasarelapagos.objects.security.SecurityContext;
import p12f.exe.pasarelapagos.paymentrequest.CancelRequestData;
import p12f.exe.pasarelapagos.paymentrequest.PeticionPago;
import p12f.exe.pasarelapagos.paymentrequest.PresentationRequestData;
import p12f.exe.pasarelapagos.paymentrequest.ResolutionRequestData;
import p12f.exe.search.PaymentQuery;
import p12f.exe.search.PaymentStatsResultMap;
import p12f.exe.thirdsgateway.objects.RegistryItem;
import p12f.exe.thirdsgateway.objects.ThirdData;
import p12f.exe.thirdsgateway.objects.config.ThirdsRegistryConfiguration;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** Los managers de ficheros, certificados, estadísticas y terceros (RPC) y el de SIPCA (local), desde sus factorías */
public class ManagersAPITest {
	/**
	 * One empty security context is shared by every call that takes a context.
	 */
	static final SecurityContext CTX = new SecurityContext();

	@BeforeClass
	public static void startGateway() throws Exception {
		// Started once, before any test asks a factory for a manager API.
		GatewayStubServer.start();
	}

	/**
	 * Builds an in-memory zip with a single entry of the given name holding "<html/>".
	 */
	static byte[] zip(final String entry) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The try-with-resources close writes the zip's central directory; reading the bytes
		// before the close would give an incomplete archive.
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry(entry));
			zip.write("<html/>".getBytes(StandardCharsets.UTF_8));
		}
		return bytes.toByteArray();
	}
	/**
	 * Wraps raw bytes as a named Base64Content. The holder-cert test reuses it for a zipped
	 * payload.
	 */
	static Base64Content template(final String fileName,final byte[] content) {
		Base64Content template = new Base64Content();
		template.fileName = fileName;
		template.content = Base64.getEncoder().encodeToString(content);
		return template;
	}

	@Test
	public void filesManagerUploadsTemplatesAndManagesFiles() throws Exception {
		P12DFilesManagerAPI api = P12DFilesFactoryAPI.getFilesManagerAPI();
		// On success the returnValue is the uploaded file name.
		assertEquals("a.zip",api.uploadAndUnzipTemplate(CTX,template("a.zip",zip("a.html")),"grupoA").resultado.returnValue);
		// b.zip and c.zip are stored with an admin (and, for c.zip, the suffix "800"), so they do
		// not replace a.zip as the group-only template of grupoA.
		assertTrue(api.uploadAndUnzipTemplate(CTX,template("b.zip",zip("b.html")),"grupoA","adm1").resultado.resultadoOK);
		assertTrue(api.uploadAndUnzipTemplate(CTX,template("c.zip",zip("c.html")),"grupoA","adm1","800").resultado.resultadoOK);
		// An empty group is rejected with a message rather than an exception.
		assertEquals("Se debe indicar mínimo el grupo al que pertenece la plantilla",api.uploadAndUnzipTemplate(CTX,template("a.zip",zip("a.html")),"").resultado.returnValue);
		assertEquals("No se puede sobreescribir la plantilla por defecto: grupo default",api.uploadAndUnzipTemplate(CTX,template("a.zip",zip("a.html")),"default").resultado.returnValue);
		// Bytes that are not a zip fail, and the message names the file.
		OperationResult result = api.uploadAndUnzipTemplate(CTX,template("x.zip","no es un zip".getBytes()),"grupoA");
		assertFalse(result.resultado.resultadoOK);
		assertEquals("La plantilla x.zip no es un zip con ficheros",result.resultado.returnValue);

		// Segunda subida al mismo grupo: la primera queda como back-up
		assertTrue(api.uploadAndUnzipTemplate(CTX,template("d.zip",zip("d.html")),"grupoA").resultado.resultadoOK);
		// Empty admin and suffix address the group-only template, which is now d.zip.
		assertEquals("d.zip",api.createZipTemplate(CTX,"grupoA","","").resultado.returnValue);
		// Recovery brings back a.zip, the template that d.zip replaced.
		assertEquals("a.zip",api.recoverTemplateBackUp(CTX,"grupoA","","",false).resultado.returnValue);
		assertEquals("a.zip",api.createZipTemplate(CTX,"grupoA","","").resultado.returnValue);
		// A second recovery finds no back-up, so the test expects only one earlier version to be
		// kept.
		assertEquals("No existe back-up a recuperar",api.recoverTemplateBackUp(CTX,"grupoA","","",false).resultado.returnValue);
		assertEquals("No existe plantilla asociada",api.createZipTemplate(CTX,"grupoZ","","").resultado.returnValue);
		// A non-ASCII file name must come back unchanged from createZipTemplate.
		assertTrue(api.uploadAndUnzipTemplate(CTX,template("plantilla_Añana.zip",zip("a.html")),"ayto_anana").resultado.resultadoOK);
		assertEquals("plantilla_Añana.zip",api.createZipTemplate(CTX,"ayto_anana","","").resultado.returnValue);

		// The returned XML lists the admin oids in the order they were passed.
		assertEquals("<paymentOFFLineGenerationMetadataList><adminOids><string>adm1</string><string>adm2</string></adminOids></paymentOFFLineGenerationMetadataList>",
					 api.getPaymentOFFLineGenerationMetadataInfoList(CTX,new String[] {"adm1","adm2"}).resultado.returnValue);

		assertTrue(api.createFile(CTX,"adm1","token1").resultado.resultadoOK);
		// Creating the same admin/token pair twice succeeds the first time and answers "false" the
		// second.
		assertEquals("false",api.createFile(CTX,"adm1","token1").resultado.returnValue);
		assertTrue(api.createFile(CTX,"adm1","token1","f.txt").resultado.resultadoOK);
		assertTrue(api.deleteFile(CTX,"adm1","token1").resultado.resultadoOK);
		assertTrue(api.deleteFile(CTX,"adm1","token1","f.txt").resultado.resultadoOK);
		// Both files were deleted at 481 and 482, so deleting again fails with returnValue
		// "false".
		result = api.deleteFile(CTX,"adm1","token1");
		assertFalse(result.resultado.resultadoOK);
		assertEquals("false",result.resultado.returnValue);

		result = P12DFilesFactoryAPI.getFilesManagerAPIByOID("unknownBZD").createFile(CTX,"adm1","token1");
		assertFalse(result.resultado.resultadoOK);
		// The error for a manager with no configured BZD mentions the OID it was asked for.
		assertTrue(result.resultado.returnValue.contains("unknownBZD"));
	}

	@Test
	public void filesManagerUploadsTheTemplatesOfAMultipartRequest() throws Exception {
		Server jetty = HttpTestSupport.startJetty(new HttpServlet() {
			private static final long serialVersionUID = 1L;
			@Override
			protected void doPost(final HttpServletRequest req,final HttpServletResponse resp) throws java.io.IOException {
				P12DFilesManagerAPI api = P12DFilesFactoryAPI.getFilesManagerAPIByOID("filesManagerBZD");
				// Chooses the overload from the query string: "sufijo" takes admin and suffix
				// "500", "admin" alone takes admin adm9, and "?grupo" contains neither, so it uses
				// the group-only call.
				String admin = req.getQueryString().contains("admin") ? "adm9" : null;
				OperationResult result = req.getQueryString().contains("sufijo") ? api.uploadAndUnzipTemplate(CTX,req,"grupoM",admin,"500")
									   : admin != null ? api.uploadAndUnzipTemplate(CTX,req,"grupoM",admin) : api.uploadAndUnzipTemplate(CTX,req,"grupoM");
				// The answer is "resultadoOK:returnValue", so the client can check both parts from
				// one string.
				resp.getWriter().print(result.resultado.resultadoOK + ":" + result.resultado.returnValue);
			}
		});
		try {
			Map<String,Map.Entry<String,byte[]>> files = new HashMap<String,Map.Entry<String,byte[]>>();
			files.put("plantilla1",new SimpleEntry<String,byte[]>("m1.zip",zip("m1.html")));
			files.put("plantilla2",new SimpleEntry<String,byte[]>("m2.zip",zip("m2.html")));
			// Each template part is uploaded and the names are joined with ";". The parts come
			// from a HashMap, so either order is accepted.
			String answer = HttpTestSupport.postMultipart(HttpTestSupport.appURL(jetty) + "?grupo",Collections.<String,String>emptyMap(),files);
			assertTrue(answer,answer.equals("true:m1.zip;m2.zip") || answer.equals("true:m2.zip;m1.zip"));
			files.remove("plantilla2");
			assertEquals("true:m1.zip",HttpTestSupport.postMultipart(HttpTestSupport.appURL(jetty) + "?admin",Collections.<String,String>emptyMap(),files));
			assertEquals("true:m1.zip",HttpTestSupport.postMultipart(HttpTestSupport.appURL(jetty) + "?admin&sufijo",Collections.<String,String>emptyMap(),files));
			// The upload at 513 stored m1.zip under grupoM, adm9 and suffix 500, and the default
			// factory's manager reads it back.
			assertEquals("m1.zip",P12DFilesFactoryAPI.getFilesManagerAPI().createZipTemplate(CTX,"grupoM","adm9","500").resultado.returnValue);
			files.put("plantilla1",new SimpleEntry<String,byte[]>("roto.zip","roto".getBytes()));
			// A broken part is reported as "name-->Error: message", and the whole upload is marked
			// as failed.
			assertEquals("false:roto.zip-->Error: La plantilla roto.zip no es un zip con ficheros",HttpTestSupport.postMultipart(HttpTestSupport.appURL(jetty) + "?grupo",Collections.<String,String>emptyMap(),files));
		} finally {
			jetty.stop();
		}
	}

	@Test
	public void holderCertManagerSendsEveryRequestToTheGateway() throws Exception {
		P12DHolderCertManagerAPI api = P12DHolderCertFactoryAPI.getHolderCertManagerAPI();
		HolderCertData data = new HolderCertData();
		data.oid = "HC1";
		HolderCertDataList list = new HolderCertDataList();
		list.holderCertDatas.add(data);
		Base64Content zipped = template("hc.zip",zip("hc.xml"));
		ProtocolData protocol = new ProtocolData();
		HolderCertEventConfig events = new HolderCertEventConfig();
		events.eventBitMap = "0101";
		// REQUESTS accumulates across tests, so the entries of this test start at the size taken
		// before the calls.
		int before = HolderCertManagerBzdStub.REQUESTS.size();
		// Twelve calls cover data, list and zipped payloads, each with and without event config,
		// first with CTX and then without it.
		OperationResult[] results = {
			api.holderCert(CTX,data,protocol),api.holderCert(CTX,data,protocol,events),
			api.multipleHolderCert(CTX,list,protocol),api.multipleHolderCert(CTX,list,protocol,events),
			api.multipleHolderCert(CTX,zipped,protocol),api.multipleHolderCert(CTX,zipped,protocol,events),
			api.holderCert(data,protocol),api.holderCert(data,protocol,events),
			api.multipleHolderCert(list,protocol),api.multipleHolderCert(list,protocol,events),
			api.multipleHolderCert(zipped,protocol),api.multipleHolderCert(zipped,protocol,events)};
		for (OperationResult result : results) assertTrue(result.resultado.returnValue,result.resultado.resultadoOK);
		// The entries follow call order: index 1 is holderCert with CTX and events, index 8 is
		// multipleHolderCert(list,protocol), and index 11 is the zipped call with events and no
		// CTX.
		List<List<Object>> requests = HolderCertManagerBzdStub.REQUESTS.subList(before,before + 12);
		// Entries for calls with CTX hold the arguments one position later than entries for calls
		// without it: the data is at 2 here and the list at 1 in entry 8.
		assertEquals("HC1",((HolderCertData)requests.get(1).get(2)).oid);
		assertEquals("0101",((HolderCertEventConfig)requests.get(1).get(4)).eventBitMap);
		assertEquals("HC1",((HolderCertDataList)requests.get(8).get(1)).holderCertDatas.get(0).oid);
		assertEquals("hc.zip",((Base64Content)requests.get(11).get(1)).fileName);
		// The entry for a call with three arguments has four elements: one leading element plus
		// the arguments.
		assertEquals(3,requests.get(11).size() - 1);

		OperationResult result = P12DHolderCertFactoryAPI.getHoldertCertManagerAPIByOID("unknownBZD").holderCert(CTX,data,protocol);
		assertFalse(result.resultado.resultadoOK);
	}

	@Test
	public void statsManagerCountsThePaymentsOfTheGateway() throws Exception {
		P12DPaymentManagerAPI payments = P12DPaymentFactoryAPI.getPaymentManagerAPI();
		PresentationRequestData presentation = PresentationRequestData.getObject(PaymentGatewayConnector.createPresentationRequestData());
		// The window reaches one minute on each side of the two payments created below.
		Date from = new Date(System.currentTimeMillis() - 60000);
		// Both payments use admin 07777777 with "800". The first is only registered and the second
		// is paid, which gives one REGISTRADO and one PAGADO.
		payments.initializeAndRegisterPayment(GeneratePaymentHelper.generatePaymentRequestData("07777777","800","1","101010","100",null),new ProtocolData(),presentation);
		payments.initializeAndPay(GeneratePaymentHelper.generatePaymentRequestData("07777777","800","2","101010","200",null),new ProtocolData(),new AccountData(),new SignedAuth(),presentation);
		Date to = new Date(System.currentTimeMillis() + 60000);

		P12DStatsManagerAPI api = P12DStatsFactoryAPI.getSearchManagerAPI();
		PaymentQuery query = new PaymentQuery();
		query.idAdmin = "07777777";
		List found = api.search(query);
		assertEquals(2,found.size());
		assertTrue(found.get(0) instanceof PaymentData);
		Hashtable expected = new Hashtable();
		expected.put("PAGADO",1);
		expected.put("REGISTRADO",1);
		assertEquals(expected,api.getPagosAdminStats("07777777","800",from,to));
		// A window that starts at "to" contains neither payment and yields an empty table.
		assertEquals(new Hashtable(),api.getPagosAdminStats("07777777","800",to,new Date(to.getTime() + 60000)));
		expected.remove("REGISTRADO");
		// The financial stats for EF1 count only the paid payment, so the REGISTRADO key is
		// removed from the expected table.
		assertEquals(expected,api.getFinantialStats("EF1",from,to,"07777777"));

		assertEquals("{PAGADO=1, REGISTRADO=1}",api.getPagosAdminStats(query).results.toString());
		// Grouping "01" appends "-800" to each status key, while "00" with true adds a "total" of
		// 2.
		assertEquals("{PAGADO-800=1, REGISTRADO-800=1}",api.getPagosAdminStats(query,"01").results.toString());
		assertEquals("2",api.getPagosAdminStats(query,"00",true).results.get("total"));
		assertEquals("{PAGADO=1}",api.getFinantialStats(query).results.toString());
		assertEquals("{PAGADO=1, REGISTRADO=1}",api.getPaymentStatusStats(query).results.toString());
		// Both payments were created in this run, so the date key is today's date in yyyy-MM-dd
		// form.
		assertEquals("{" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "=2}",api.getPaymentDateStats(query).results.toString());
		PaymentStatsResultMap modes = api.getPaymentModeStats(query);
		assertEquals("1",modes.results.get("02"));

		// The stats manager for an unknown OID answers null rather than an error result.
		assertNull(P12DStatsFactoryAPI.getSearchManagerByOID("unknownBZD").search(query));
	}

	@Test
	public void thirdsGatewayManagerWorksOnTheRegistry() throws Exception {
		P12DThirdsGatewayManagerAPI api = P12DThirdsGatewayFactoryAPI.getThirdGatewayManagerAPI();
		ThirdsRegistryConfiguration registry = new ThirdsRegistryConfiguration();
		registry.oid = "registro1";
		RegistryItem item = new RegistryItem();
		item.id = "T1";
		item.valor = "María García López";
		assertTrue(api.putInThirdsRecord(CTX,registry,item).resultado.resultadoOK);
		item.valor = "Luis";
		// The explicit id "T2" is stored in place of item.id, as the returned XML shows.
		assertTrue(api.putInThirdsRecord(CTX,registry,"T2",item).resultado.returnValue.contains("<id>T2</id><valor>Luis</valor>"));
		ThirdData third = new ThirdData();
		third.id = "T1";
		assertTrue(api.getFromThirdsRecord(CTX,registry,third).resultado.returnValue.contains("<valor>María García López</valor>"));
		// The delete answers with the item it removed, and the read that follows finds an empty
		// registryItems.
		assertTrue(api.deleteFromThirdsRecord(CTX,registry,third).resultado.returnValue.contains("<valor>María García López</valor>"));
		assertEquals("<thirdsRegistryOperationResult><registryItems/></thirdsRegistryOperationResult>",api.getFromThirdsRecord(CTX,registry,third).resultado.returnValue);

		OperationResult result = api.getFromThirdsRecord(CTX,new ThirdsRegistryConfiguration(),third);
		assertFalse(result.resultado.resultadoOK);
		// A registry configuration without an oid is rejected with this message.
		assertEquals("La configuracion del registro de terceros no tiene oid",result.resultado.returnValue);
		assertFalse(P12DThirdsGatewayFactoryAPI.getThirdGatewayManagerAPIByOID("unknownBZD").getFromThirdsRecord(CTX,registry,third).resultado.resultadoOK);
	}

	@Test
	public void internalSIPCAManagerKeepsThePaymentStatus() {
		P12DInternalSIPCAManager api = P12DInternalSIPCAFactoryAPI.getSIPCAManagerAPI();
		PeticionPago peticion = new PeticionPago();
		peticion.id = "SIPCA1";
		api.createRegistry(CTX,peticion);
		// A newly created registry starts in NO_PASADO.
		assertEquals("NO_PASADO",api.getStatus(CTX,"SIPCA1"));
		assertTrue(api.hasStatus_NO_PASADO(CTX,"SIPCA1"));
		api.setStatus_PASADO(CTX,"SIPCA1");
		// Each setter replaces the status, so PASADO and NO_PASADO are never held at the same
		// time.
		assertTrue(api.hasStatus_PASADO(CTX,"SIPCA1") && !api.hasStatus_NO_PASADO(CTX,"SIPCA1"));
		api.setStatus_NO_PASADO(CTX,"SIPCA1");
		api.setStatus_EJECUTADO(CTX,"SIPCA1");
		assertTrue(api.hasStatus_EJECUTADO(CTX,"SIPCA1"));
		api.setStatus_ANULADO(CTX,"SIPCA1");
		assertTrue(api.hasStatus_ANULADO(CTX,"SIPCA1"));
		api.setStatus_DEVUELTO(CTX,"SIPCA1");
		assertTrue(api.hasStatus_DEVUELTO(CTX,"SIPCA1"));
		ResolutionRequestData resolution = new ResolutionRequestData();
		resolution.oid = "SIPCA1";
		api.enforcePayment(CTX,resolution);
		// enforcePayment sets EJECUTADO, which getSIPCAState exposes under the key "estado".
		assertEquals("EJECUTADO",api.getSIPCAState(CTX,"SIPCA1").get("estado"));
		api.refundPayment(CTX,resolution);
		assertEquals("DEVUELTO",api.getStatus(CTX,"SIPCA1"));
		api.cancelPayment(CTX,peticion,new CancelRequestData());
		assertEquals("ANULADO",api.getStatus(CTX,"SIPCA1"));
		// The registry is created again so that the cancellation by id can be checked on its own.
		api.createRegistry(CTX,peticion);
		api.cancelPayment(CTX,"SIPCA1",new CancelRequestData());
		assertEquals("ANULADO",api.getStatus(CTX,"SIPCA1"));

		// An id that was never created gives a null state and false for every status check.
		assertNull(api.getSIPCAState(CTX,"SIPCA-DESCONOCIDO"));
		assertFalse(api.hasStatus_PASADO(CTX,"SIPCA-DESCONOCIDO"));
		// Sin BZD configurado el error llega al que llama
		P12DInternalSIPCAManager unknown = P12DInternalSIPCAFactoryAPI.getSIPCAAPIByOID("unknownBZD");
		// Each of these calls is expected to throw IllegalStateException for an unconfigured OID.
		assertThrows(IllegalStateException.class,() -> unknown.getStatus(CTX,"SIPCA1"));
		assertThrows(IllegalStateException.class,() -> unknown.hasStatus_PASADO(CTX,"SIPCA1"));
		assertThrows(IllegalStateException.class,() -> unknown.cancelPayment(CTX,"SIPCA1",new CancelRequestData()));
	}
}
