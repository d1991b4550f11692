/*
 * Exercises the listener base classes in their real hosts: three servlets run in Jetty and receive
 * form or multipart POSTs, two JMS message listeners receive ObjectMessages from an in-memory
 * ActiveMQ broker, and one RPC module is called directly. Every concrete callback funnels into
 * rec, which appends a "callback:summary" entry to the shared CALLS list, so each test asserts the
 * exact order of callbacks the base class dispatched. CALLS is cleared before every test, and the
 * JMS test also clears it between phases and polls it with await because delivery happens on
 * broker threads. The tests expect unknown function names to add no entry, and unreadable XML to
 * surface as an HTTP 500 or an exception.
 */
package p12d.exe;

import com.ejie.r01f.net.HttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap.SimpleEntry;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.jms.Connection;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.commons.io.IOUtils;
import org.eclipse.jetty.server.Server;
import org.junit.Before;
import org.junit.Test;

import p12d.exe.pasarelapagos.backendeventlistener.HTTPBackendEventListenerBase;
import p12d.exe.pasarelapagos.backendeventlistener.JMSBackendEventListenerBase;
import p12d.exe.pasarelapagos.backendeventlistener.RPCBackendEventListenerBase;
import p12d.exe.pasarelapagos.eventlistener.HttpGatewayEventListenerBase;
import p12d.exe.pasarelapagos.holdercerteventlistener.HttpHolderCertEventListenerBase;
import p12d.exe.pasarelapagos.holdercerteventlistener.JMSHolderCertEventListenerBase;
import p12f.exe.holdercert.utils.errors.HolderCertInternalError;
import p12f.exe.pasarelapagos.objects.BackendEvent;
import p12f.exe.pasarelapagos.objects.BackendEventList;
import p12f.exe.pasarelapagos.objects.GatewayEvent;
import p12f.exe.pasarelapagos.objects.HolderCertCertifiedData;
import p12f.exe.pasarelapagos.objects.HolderCertCertifiedDataList;
import p12f.exe.pasarelapagos.objects.HolderCertData;
import p12f.exe.pasarelapagos.objects.HolderCertDataList;
import p12f.exe.pasarelapagos.paymentrequest.InitializeCSBPaymentResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** Las clases base de los listeners en sus hosts: servlets en Jetty, MessageListeners de ActiveMQ y un módulo RPC */
public class ListenersTest {
	/**
	 * Written from Jetty request threads and JMS delivery threads and read by the test thread; a
	 * CopyOnWriteArrayList makes each append visible to the later assertions without extra
	 * locking.
	 */
	static final List<String> CALLS = new CopyOnWriteArrayList<String>();

	/**
	 * Runs before each test so that entries from one test never reach another test's exact-list
	 * assertion.
	 */
	@Before
	public void clear() {
		CALLS.clear();
	}

	/**
	 * Reduces each event to a short text, using the oid, resultado or mensaje field, or the
	 * stream's content, so that assertions can compare plain strings. For lists only the size
	 * (backend lists) or the first element is kept, so a list must hold at least one element. For
	 * example, a BackendEventList with B2 and B3 becomes "2 eventos, B2", and any other object
	 * falls back to String.valueOf.
	 */
	static void rec(final String callback,final Object event) {
		String what;
		if (event instanceof BackendEvent) what = ((BackendEvent)event).oid;
		else if (event instanceof BackendEventList) what = ((BackendEventList)event).backendEvents.size() + " eventos, " + ((BackendEventList)event).backendEvents.get(0).oid;
		else if (event instanceof HolderCertData) what = ((HolderCertData)event).oid;
		else if (event instanceof HolderCertDataList) what = "lista " + ((HolderCertDataList)event).holderCertDatas.get(0).oid;
		else if (event instanceof HolderCertCertifiedDataList) what = "lista " + ((HolderCertCertifiedDataList)event).holderCertCertifiedDatas.get(0).resultado;
		else if (event instanceof HolderCertCertifiedData) what = ((HolderCertCertifiedData)event).resultado;
		else if (event instanceof HolderCertInternalError) what = ((HolderCertInternalError)event).mensaje;
		else if (event instanceof GatewayEvent) what = ((GatewayEvent)event).oid;
		else if (event instanceof InputStream) what = _read((InputStream)event);
		else what = String.valueOf(event);
		// The callback text may already carry extra data: "onSendHolderCertToFinantialORG:EF1"
		// plus the data "H1" gives "onSendHolderCertToFinantialORG:EF1:H1".
		CALLS.add(callback + ":" + what);
	}
	/**
	 * Reads the whole stream as UTF-8 and marks it as a stream, so a multipart body of "ZIP1" is
	 * recorded as "stream ZIP1".
	 */
	static String _read(final InputStream is) {
		try {
			return "stream " + IOUtils.toString(is,StandardCharsets.UTF_8);
		} catch (Exception ex) {
			// The failure is wrapped in an unchecked exception because rec and the callbacks that
			// call it declare no checked exceptions.
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * Returns XML text rather than an object, because the form posts and the RPC calls carry
	 * events as XML strings.
	 */
	static String backendEvent(final String oid) throws Exception {
		BackendEvent event = new BackendEvent();
		event.oid = oid;
		return event.toXML();
	}
	static BackendEventList backendEventList(final String... oids) throws Exception {
		BackendEventList list = new BackendEventList();
		// Each oid is turned into XML and parsed back with getObject, so the list holds events
		// built the same way the listeners decode them.
		for (String oid : oids) list.backendEvents.add(BackendEvent.getObject(backendEvent(oid)));
		return list;
	}
	/** Un evento que no se puede leer llega al que lo envía como un error 500 */
	static void assertServerError(final String url,final String... params) {
		// Relies on HttpClient raising an IOException whose message carries the status code
		// between spaces.
		assertTrue(assertThrows(IOException.class,() -> post(url,params)).getMessage().contains(" 500 "));
	}
	/**
	 * The params are alternating name/value pairs: an odd count fails on params[i + 1], and a
	 * repeated name keeps only its last value because they go into a HashMap. The response body
	 * comes back as a UTF-8 string.
	 */
	static String post(final String url,final String... params) throws Exception {
		Map<String,String> map = new HashMap<String,String>();
		for (int i = 0; i < params.length; i += 2) map.put(params[i],params[i + 1]);
		return IOUtils.toString(new HttpClient(url,map).sendPostHttpCall(),StandardCharsets.UTF_8);
	}

	// SERVLETS ---------------------------------------------------------------------------------------
	public static class BackendServlet extends HTTPBackendEventListenerBase {
		private static final long serialVersionUID = 1L;
		/**
		 * Each callback has a single-event overload and a list overload. In the test, group
		 * "simple" reaches the BackendEvent overload and "grouped" reaches the BackendEventList
		 * overload.
		 */
		public void onPayOK(final BackendEvent e) { rec("onPayOK",e); }
		public void onPayOK(final BackendEventList e) { rec("onPayOK",e); }
		public void onPayUnidentifiedOK(final BackendEvent e) { rec("onPayUnidentifiedOK",e); }
		public void onPayUnidentifiedOK(final BackendEventList e) { rec("onPayUnidentifiedOK",e); }
		public void onPayNOK(final BackendEvent e) { rec("onPayNOK",e); }
		public void onPayNOK(final BackendEventList e) { rec("onPayNOK",e); }
		public void onRefundOK(final BackendEvent e) { rec("onRefundOK",e); }
		public void onRefundOK(final BackendEventList e) { rec("onRefundOK",e); }
		public void onRefundApprovedOK(final BackendEvent e) { rec("onRefundApprovedOK",e); }
		public void onRefundApprovedOK(final BackendEventList e) { rec("onRefundApprovedOK",e); }
		public void onRefundApprovedNOK(final BackendEvent e) { rec("onRefundApprovedNOK",e); }
		public void onRefundApprovedNOK(final BackendEventList e) { rec("onRefundApprovedNOK",e); }
		public void onEnforcedOK(final BackendEvent e) { rec("onEnforcedOK",e); }
		public void onEnforcedOK(final BackendEventList e) { rec("onEnforcedOK",e); }
		public void onEnforcedApprovedOK(final BackendEvent e) { rec("onEnforcedApprovedOK",e); }
		public void onEnforcedApprovedOK(final BackendEventList e) { rec("onEnforcedApprovedOK",e); }
		public void onEnforcedApprovedNOK(final BackendEvent e) { rec("onEnforcedApprovedNOK",e); }
		public void onEnforcedApprovedNOK(final BackendEventList e) { rec("onEnforcedApprovedNOK",e); }
	}

	@Test
	public void httpBackendListenerDecodesSimpleAndGroupedEvents() throws Exception {
		// The server is stopped in the finally block, so a failing assertion still shuts Jetty
		// down.
		Server jetty = HttpTestSupport.startJetty(new BackendServlet());
		try {
			String url = HttpTestSupport.appURL(jetty);
			// The form fields name the callback ("function"), the event shape ("group") and the
			// XML payload field, which is backendEvent for simple events and backendEventList for
			// grouped ones.
			post(url,"function","onPayOK","group","simple","backendEvent",backendEvent("B1"));
			post(url,"function","onEnforcedApprovedNOK","group","grouped","backendEventList",backendEventList("B2","B3").toXML());
			// onPayLater matches no callback. The post still succeeds, and the expected list at
			// the end shows it is dropped.
			post(url,"function","onPayLater","group","simple","backendEvent",backendEvent("B4"));
			post(url,"function","onRefundOK","group","simple","backendEvent",backendEvent("B5"));
			// A truncated document ("<backendEvent>" with no end tag) must come back as a 500 and
			// add no entry.
			assertServerError(url,"function","onPayOK","group","simple","backendEvent","<backendEvent>");
			// The order is that of the posts, because each post returns only after the servlet has
			// handled the request.
			assertEquals(Arrays.asList("onPayOK:B1","onEnforcedApprovedNOK:2 eventos, B2","onRefundOK:B5"),CALLS);
		} finally {
			jetty.stop();
		}
	}

	public static class GatewayServlet extends HttpGatewayEventListenerBase {
		private static final long serialVersionUID = 1L;
		@Override
		public InitializeCSBPaymentResult onInitializeCSBPayment(final GatewayEvent evt) {
			rec("onInitializeCSBPayment",evt);
			if ("SIN-CSB".equals(evt.oid)) return null;
			InitializeCSBPaymentResult result = new InitializeCSBPaymentResult();
			result.oid = "CSB-" + evt.oid;
			return result;
		}
		@Override
		public void onPayONLine(final GatewayEvent evt) { rec("onPayONLine",evt); }
		@Override
		public void onCancelPayment(final GatewayEvent evt) { rec("onCancelPayment",evt); }
	}

	@Test
	public void httpGatewayListenerDecodesTheEventAndAnswersTheCSBResult() throws Exception {
		Server jetty = HttpTestSupport.startJetty(new GatewayServlet());
		try {
			String url = HttpTestSupport.appURL(jetty);
			GatewayEvent event = new GatewayEvent();
			event.oid = "G1";
			// A void callback answers with an empty body.
			assertEquals("",post(url,"module","eventListener","function","onPayONLine","param1",event.toXML()));
			// A non-null result comes back as an rpcCallResult document that carries the result's
			// class name and XML. The body is trimmed before the comparison.
			assertEquals("<?xml version='1.0' encoding='ISO-8859-1'?><rpcCallResult><dataType code='15'>p12f.exe.pasarelapagos.paymentrequest.InitializeCSBPaymentResult</dataType>"
						 + "<returnValue><initializeCSBPaymentResult><oid>CSB-G1</oid></initializeCSBPaymentResult></returnValue></rpcCallResult>",
						 post(url,"module","eventListener","function","onInitializeCSBPayment","param1",event.toXML()).trim());
			event.oid = "SIN-CSB";
			// A null return is encoded with dataType code -1 and an empty returnValue element.
			assertTrue(post(url,"module","eventListener","function","onInitializeCSBPayment","param1",event.toXML()).contains("<dataType code='-1'>null</dataType><returnValue />"));
			// An unknown function adds nothing to CALLS, as the final assertion shows.
			post(url,"module","eventListener","function","onUnknown","param1",event.toXML());
			post(url,"module","eventListener","function","onCancelPayment","param1",event.toXML());
			// The event from 164 is still "SIN-CSB", so the onCancelPayment at 167 is recorded as
			// "onCancelPayment:SIN-CSB". The malformed XML here must give a 500.
			assertServerError(url,"module","eventListener","function","onCancelPayment","param1","<gatewayEvent>");
			assertEquals(Arrays.asList("onPayONLine:G1","onInitializeCSBPayment:G1","onInitializeCSBPayment:SIN-CSB","onCancelPayment:SIN-CSB"),CALLS);
		} finally {
			jetty.stop();
		}
	}

	public static class HolderCertServlet extends HttpHolderCertEventListenerBase {
		private static final long serialVersionUID = 1L;
		@Override
		public void onInitializeHolderCert(final HolderCertData d) { rec("onInitializeHolderCert",d); }
		@Override
		public void onInitializeMultipleHolderCert(final HolderCertDataList d) { rec("onInitializeMultipleHolderCert",d); }
		@Override
		public void onInitializeMultipleHolderCert(final InputStream d) { rec("onInitializeMultipleHolderCert",d); }
		@Override
		public void onSendHolderCertToFinantialORG(final String org,final HolderCertData d) { rec("onSendHolderCertToFinantialORG:" + org,d); }
		@Override
		public void onSetMultipleHolderCertResultBatch(final InputStream d) { rec("onSetMultipleHolderCertResultBatch",d); }
		@Override
		public void onSetMultipleHolderCertPartialResult(final HolderCertCertifiedDataList d) { rec("onSetMultipleHolderCertPartialResult",d); }
		@Override
		public void onError(final HolderCertInternalError e) { rec("onError",e); }
	}

	@Test
	public void httpHolderCertListenerDecodesFormFieldsAndMultipartLists() throws Exception {
		Server jetty = HttpTestSupport.startJetty(new HolderCertServlet());
		try {
			String url = HttpTestSupport.appURL(jetty);
			String data = "<holderCertData><oid>H1</oid></holderCertData>";
			// Request function names differ from the callback names: holderCertInitialized reaches
			// onInitializeHolderCert, and holderSentToCert reaches onSendHolderCertToFinantialORG
			// with the finantialORGCode field as its first argument.
			post(url,"function","holderCertInitialized","holderCertData",data);
			post(url,"function","holderSentToCert","finantialORGCode","EF1","holderCertData",data);
			// A list sent as a form field reaches the HolderCertDataList overload. The multipart
			// upload at 207 reaches the InputStream overload of the same callback.
			post(url,"function","multipleHolderCertInitialized","holderCertDataList","<holderCertDataList><holderCertDatas>" + data + "</holderCertDatas></holderCertDataList>");
			post(url,"function","multipleHolderPartialCertified","holderCertCertifiedDataList",
				 "<holderCertCertifiedDataList><holderCertCertifiedDatas><holderCertCertifiedData><resultado>OK</resultado></holderCertCertifiedData></holderCertCertifiedDatas></holderCertCertifiedDataList>");
			// The internal error's mensaje "caido" is what rec records for onError.
			post(url,"function","holderCertInternalError","holderCertInternalError","<holderCertInternalError><mensaje>caido</mensaje></holderCertInternalError>");
			post(url,"function","holderCertUnknown","holderCertData",data);
			assertServerError(url,"function","holderCertInitialized","holderCertData","<holderCertData>");
			// A file part named holderCertDataList is handed over as a stream of the uploaded
			// bytes, which gives "stream ZIP1".
			HttpTestSupport.postMultipart(url,Collections.singletonMap("function","multipleHolderCertInitialized"),
										  Collections.singletonMap("holderCertDataList",new SimpleEntry<String,byte[]>("lista.zip","ZIP1".getBytes())));
			// multipleHolderCertifiedBatch with a file part reaches
			// onSetMultipleHolderCertResultBatch with the raw bytes.
			HttpTestSupport.postMultipart(url,Collections.singletonMap("function","multipleHolderCertifiedBatch"),
										  Collections.singletonMap("holderCertCertifiedDataList",new SimpleEntry<String,byte[]>("lista.zip","ZIP2".getBytes())));
			// The unknown function at 205 and the malformed XML at 206 add no entries, so seven
			// posts and uploads yield seven entries.
			assertEquals(Arrays.asList("onInitializeHolderCert:H1","onSendHolderCertToFinantialORG:EF1:H1","onInitializeMultipleHolderCert:lista H1",
									   "onSetMultipleHolderCertPartialResult:lista OK","onError:caido",
									   "onInitializeMultipleHolderCert:stream ZIP1","onSetMultipleHolderCertResultBatch:stream ZIP2"),CALLS);
		} finally {
			jetty.stop();
		}
	}

	// JMS --------------------------------------------------------------------------------------------
	public static class BackendMDB extends JMSBackendEventListenerBase {
		private static final long serialVersionUID = 1L;
		public void onPayOK(final BackendEvent e) { rec("onPayOK",e); }
		public void onPayOK(final BackendEventList e) { rec("onPayOK",e); }
		public void onPayUnidentifiedOK(final BackendEvent e) { rec("onPayUnidentifiedOK",e); }
		public void onPayUnidentifiedOK(final BackendEventList e) { rec("onPayUnidentifiedOK",e); }
		/**
		 * Only the single-event onPayNOK goes through failFirst, which lets the redelivery check
		 * at the end of the JMS test make a listener fail once.
		 */
		public void onPayNOK(final BackendEvent e) { failFirst("onPayNOK",e.oid,e); }
		public void onPayNOK(final BackendEventList e) { rec("onPayNOK",e); }
		public void onRefundOK(final BackendEvent e) { rec("onRefundOK",e); }
		public void onRefundOK(final BackendEventList e) { rec("onRefundOK",e); }
		public void onRefundApprovedOK(final BackendEvent e) { rec("onRefundApprovedOK",e); }
		public void onRefundApprovedOK(final BackendEventList e) { rec("onRefundApprovedOK",e); }
		public void onRefundApprovedNOK(final BackendEvent e) { rec("onRefundApprovedNOK",e); }
		public void onRefundApprovedNOK(final BackendEventList e) { rec("onRefundApprovedNOK",e); }
		public void onEnforcedOK(final BackendEvent e) { rec("onEnforcedOK",e); }
		public void onEnforcedOK(final BackendEventList e) { rec("onEnforcedOK",e); }
		public void onEnforcedApprovedOK(final BackendEvent e) { rec("onEnforcedApprovedOK",e); }
		public void onEnforcedApprovedOK(final BackendEventList e) { rec("onEnforcedApprovedOK",e); }
		public void onEnforcedApprovedNOK(final BackendEvent e) { rec("onEnforcedApprovedNOK",e); }
		public void onEnforcedApprovedNOK(final BackendEventList e) { rec("onEnforcedApprovedNOK",e); }
	}
	/** Anota la llamada y, la primera vez que llega el evento FALLA, falla */
	static void failFirst(final String callback,final String what,final Object event) {
		// Records first, then counts. On the first "FALLA" delivery the count is 1 and the call
		// throws; on the redelivery the count is 2 and the call returns normally. The other oids
		// never throw. The "callback:FALLA" text matches because rec records a BackendEvent by its
		// oid and an internal error by its mensaje.
		rec(callback,event);
		if ("FALLA".equals(what) && Collections.frequency(CALLS,callback + ":FALLA") == 1) throw new IllegalStateException("caido");
	}

	public static class HolderCertMDB extends JMSHolderCertEventListenerBase {
		private static final long serialVersionUID = 1L;
		public void onInitializeHolderCert(final HolderCertData d) { rec("onInitializeHolderCert",d); }
		public void onInitializeMultipleHolderCert(final HolderCertDataList d) { rec("onInitializeMultipleHolderCert",d); }
		public void onInitializeMultipleHolderCert(final InputStream d) { rec("onInitializeMultipleHolderCert",d); }
		public void onInitializeMultipleHolderCertBatch(final HolderCertDataList d) { rec("onInitializeMultipleHolderCertBatch",d); }
		public void onInitializeMultipleHolderCertBatch(final InputStream d) { rec("onInitializeMultipleHolderCertBatch",d); }
		public void onSendHolderCertToFinantialORG(final String org,final HolderCertData d) { rec("onSendHolderCertToFinantialORG:" + org,d); }
		public void onSendMultipelHolderCertToFinantialORG(final String org,final HolderCertDataList d) { rec("onSendMultipelHolderCertToFinantialORG:" + org,d); }
		public void onSendMultipelHolderCertToFinantialORG(final String org,final InputStream d) { rec("onSendMultipelHolderCertToFinantialORG:" + org,d); }
		public void onSendMultipelHolderCertToFinantialORGBatch(final String org,final HolderCertDataList d) { rec("onSendMultipelHolderCertToFinantialORGBatch:" + org,d); }
		public void onSendMultipelHolderCertToFinantialORGBatch(final String org,final InputStream d) { rec("onSendMultipelHolderCertToFinantialORGBatch:" + org,d); }
		public void onSetHolderCertResult(final HolderCertCertifiedData d) { rec("onSetHolderCertResult",d); }
		public void onSetMultipleHolderCertResult(final HolderCertCertifiedDataList d) { rec("onSetMultipleHolderCertResult",d); }
		public void onSetMultipleHolderCertResult(final InputStream d) { rec("onSetMultipleHolderCertResult",d); }
		public void onSetMultipleHolderCertResultBatch(final HolderCertCertifiedDataList d) { rec("onSetMultipleHolderCertResultBatch",d); }
		public void onSetMultipleHolderCertResultBatch(final InputStream d) { rec("onSetMultipleHolderCertResultBatch",d); }
		public void onSetMultipleHolderCertPartialResult(final HolderCertCertifiedDataList d) { rec("onSetMultipleHolderCertPartialResult",d); }
		public void onSetMultipleHolderCertPartialResult(final InputStream d) { rec("onSetMultipleHolderCertPartialResult",d); }
		public void onSetMultipleHolderCertPartialResultBatch(final HolderCertCertifiedDataList d) { rec("onSetMultipleHolderCertPartialResultBatch",d); }
		public void onSetMultipleHolderCertPartialResultBatch(final InputStream d) { rec("onSetMultipleHolderCertPartialResultBatch",d); }
		/**
		 * Routes errors through failFirst, so an internal error whose mensaje is "FALLA" fails on
		 * its first delivery only.
		 */
		public void onError(final HolderCertInternalError e) { failFirst("onError",e.mensaje,e); }
	}

	@Test
	public void jmsListenersDecodeTheObjectMessagesOfTheirQueues() throws Exception {
		// Starts an embedded broker inside the JVM with no persistence and no JMX, so nothing is
		// left on disk between runs.
		ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory("vm://p12dtest?broker.persistent=false&broker.useJmx=false");
		// ActiveMQ refuses to deserialize ObjectMessage bodies from packages outside this list, so
		// every package whose classes the messages carry must be listed.
		factory.setTrustedPackages(Arrays.asList("p12f.exe.pasarelapagos.objects","p12f.exe.holdercert.utils.errors","java.util"));
		Connection connection = factory.createConnection();
		try {
			// The session is not transacted and acknowledges automatically. The retry phase below
			// expects a message to be delivered again when its listener throws.
			Session session = connection.createSession(false,Session.AUTO_ACKNOWLEDGE);
			// Both listeners are registered before connection.start, so no message is delivered
			// before both consumers exist.
			session.createConsumer(session.createQueue("backendEvents")).setMessageListener(new BackendMDB());
			session.createConsumer(session.createQueue("holderCertEvents")).setMessageListener(new HolderCertMDB());
			connection.start();
			MessageProducer backend = session.createProducer(session.createQueue("backendEvents"));
			// J1 is not "FALLA", so the failFirst path only records it.
			backend.send(message(session,BackendEvent.getObject(backendEvent("J1")),"onPayNOK","simple",null));
			backend.send(message(session,backendEventList("J2","J3"),"onPayOK","grouped",null));
			// onPayLater has no callback and is expected to produce no entry. The await(3) below
			// counts only the three known functions.
			backend.send(message(session,BackendEvent.getObject(backendEvent("J4")),"onPayLater","simple",null));
			backend.send(message(session,BackendEvent.getObject(backendEvent("J5")),"onRefundApprovedOK","simple",null));
			// Delivery is asynchronous, so the test waits for the expected number of entries
			// before it compares them.
			await(3);
			assertEquals(Arrays.asList("onPayNOK:J1","onPayOK:2 eventos, J2","onRefundApprovedOK:J5"),CALLS);

			// Cleared so that the holder-cert phase asserts only its own entries.
			CALLS.clear();
			MessageProducer holderCert = session.createProducer(session.createQueue("holderCertEvents"));
			HolderCertData data = new HolderCertData();
			data.oid = "JH1";
			HolderCertDataList list = new HolderCertDataList();
			list.holderCertDatas.add(data);
			holderCert.send(message(session,data,"holderSentToCert",null,"EF2"));
			// A list message to a Batch function reaches the list overload of the Batch callback,
			// with org EF3.
			holderCert.send(message(session,list,"multipleHolderSentToCertBatch",null,"EF3"));
			// A byte[] body reaches the InputStream overload, which is recorded as "stream ZIP3".
			holderCert.send(message(session,"ZIP3".getBytes(),"multipleHolderSentToCert",null,"EF4"));
			// Sent with no org. The function name matches no callback, so four of the five
			// messages are expected to produce entries.
			holderCert.send(message(session,data,"holderCertUnknown",null,null));
			holderCert.send(message(session,"ZIP4".getBytes(),"multipleHolderPartialCertifiedBatch",null,null));
			await(4);
			assertEquals(Arrays.asList("onSendHolderCertToFinantialORG:EF2:JH1","onSendMultipelHolderCertToFinantialORGBatch:EF3:lista JH1",
									   "onSendMultipelHolderCertToFinantialORG:EF4:stream ZIP3","onSetMultipleHolderCertPartialResultBatch:stream ZIP4"),CALLS);

			// Un mensaje cuyo listener falla se entrega otra vez
			CALLS.clear();
			// Each of the two messages is expected to produce two entries: the first delivery
			// throws in failFirst and the redelivery succeeds, so the test waits for four.
			backend.send(message(session,BackendEvent.getObject(backendEvent("FALLA")),"onPayNOK","simple",null));
			HolderCertInternalError error = new HolderCertInternalError();
			error.mensaje = "FALLA";
			holderCert.send(message(session,error,"holderCertInternalError",null,null));
			await(4);
			assertEquals(2,Collections.frequency(CALLS,"onPayNOK:FALLA"));
			assertEquals(2,Collections.frequency(CALLS,"onError:FALLA"));
		} finally {
			connection.close();
		}
	}

	/**
	 * Builds an ObjectMessage around the event and carries function, group and finantialORGCode as
	 * string properties. A null group or org is left unset rather than set to null.
	 */
	static ObjectMessage message(final Session session,final java.io.Serializable object,final String function,final String group,final String org) throws Exception {
		ObjectMessage message = session.createObjectMessage(object);
		message.setStringProperty("function",function);
		if (group != null) message.setStringProperty("group",group);
		if (org != null) message.setStringProperty("finantialORGCode",org);
		return message;
	}
	static void await(final int calls) throws InterruptedException {
		// Polls every 50 ms for up to 100 rounds (about 5 seconds) and stops as soon as enough
		// entries exist. A timeout fails nothing here, so the assertion that follows reports the
		// shortfall.
		for (int i = 0; i < 100 && CALLS.size() < calls; i++) Thread.sleep(50);
	}

	// MODULO RPC -------------------------------------------------------------------------------------
	public static class BackendRPCModule extends RPCBackendEventListenerBase {
		/**
		 * The test calls two-argument methods taking a group name and XML text; these are expected
		 * to decode the XML and reach the one-argument overloads recorded below.
		 */
		public void onPayOK(final BackendEvent e) { rec("onPayOK",e); }
		public void onPayOK(final BackendEventList e) { rec("onPayOK",e); }
		public void onPayUnidentifiedOK(final BackendEvent e) { rec("onPayUnidentifiedOK",e); }
		public void onPayUnidentifiedOK(final BackendEventList e) { rec("onPayUnidentifiedOK",e); }
		public void onPayNOK(final BackendEvent e) { rec("onPayNOK",e); }
		public void onPayNOK(final BackendEventList e) { rec("onPayNOK",e); }
		public void onRefundOK(final BackendEvent e) { rec("onRefundOK",e); }
		public void onRefundOK(final BackendEventList e) { rec("onRefundOK",e); }
		public void onRefundApprovedOK(final BackendEvent e) { rec("onRefundApprovedOK",e); }
		public void onRefundApprovedOK(final BackendEventList e) { rec("onRefundApprovedOK",e); }
		public void onRefundApprovedNOK(final BackendEvent e) { rec("onRefundApprovedNOK",e); }
		public void onRefundApprovedNOK(final BackendEventList e) { rec("onRefundApprovedNOK",e); }
		public void onEnforcedOK(final BackendEvent e) { rec("onEnforcedOK",e); }
		public void onEnforcedOK(final BackendEventList e) { rec("onEnforcedOK",e); }
		public void onEnforcedApprovedOK(final BackendEvent e) { rec("onEnforcedApprovedOK",e); }
		public void onEnforcedApprovedOK(final BackendEventList e) { rec("onEnforcedApprovedOK",e); }
		public void onEnforcedApprovedNOK(final BackendEvent e) { rec("onEnforcedApprovedNOK",e); }
		public void onEnforcedApprovedNOK(final BackendEventList e) { rec("onEnforcedApprovedNOK",e); }
	}

	@Test
	public void rpcBackendListenerDecodesSimpleAndGroupedEvents() throws Exception {
		// El dispatcher RPC inicializa el módulo y llama al método de la función con sus parámetros
		BackendRPCModule module = new BackendRPCModule();
		// The module is initialized with an empty RPCContext before any call.
		module.initialize(new com.ejie.r01f.rpcdispatcher.RPCContext());
		module.onEnforcedOK("simple",backendEvent("R1"));
		// The grouped list reaches the BackendEventList overload, which records "2 eventos, R2".
		module.onPayUnidentifiedOK("grouped",backendEventList("R2","R3").toXML());
		// A group that is neither "simple" nor "grouped" produces no entry.
		module.onPayOK("otherGroup",backendEvent("R4"));
		// XML whose root is not a backend event is rejected with an IllegalArgumentException, and
		// nothing is recorded.
		assertThrows(IllegalArgumentException.class,() -> module.onPayOK("simple","<rpcCallResult/>"));
		assertEquals(Arrays.asList("onEnforcedOK:R1","onPayUnidentifiedOK:2 eventos, R2"),CALLS);
	}
}
