/*
 * Checks that the hand-built XML strings from PaymentGatewayConnector parse through the XO mapping
 * into the model classes and serialize back to equivalent objects. It also checks that the
 * internal SIPCA manager resolves a configured delegate by its oid. The round-trip loop asserts
 * the same field values on the parsed object and on the re-parsed toXML output, so a mapping gap
 * in either direction fails.
 */
package p12d.exe.pasarelapagos;

import com.ejie.r01f.businessdelegate.BzdConfigException;
import com.ejie.r01f.rpcdispatcher.RPCCall;

import java.io.ByteArrayInputStream;

import org.junit.Test;

import gatewaystub.InternalSIPCAManagerBzdStub;
import p12d.exe.backend.internal.services.sipca.P12DInternalSIPCAManager;
import p12d.exe.pasarelapagos.services.PaymentGatewayConnector;
import p12f.exe.pasarelapagos.objects.PeriodoPago;
import p12f.exe.pasarelapagos.objects.ProtocolData;
import p12f.exe.pasarelapagos.paymentrequest.PaymentRequestData;
import p12f.exe.pasarelapagos.paymentrequest.PeticionPago;
import p12f.exe.pasarelapagos.paymentrequest.PresentationRequestData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** El XML que PaymentGatewayConnector construye a mano se lee en los objetos y se vuelve a escribir igual */
public class XOMappingTest {

	@Test
	public void handBuiltXMLReadsIntoTheModelAndWritesBack() throws Exception {
		RPCCall call = new RPCCall();
		// loadFromXML fills the module, the function list and the parameter list from the RPC
		// envelope; getBytes uses the platform default charset.
		call.loadFromXML(new ByteArrayInputStream(PaymentGatewayConnector.createPaymentRequestRPCCall("04833001","800","9278888885213","101010","100").getBytes()));
		assertEquals("rpcCoreDaemon",call.module);
		assertEquals("doExecInitializePayment",call.functions.get(0).name);

		// The first parameter's value is itself the request XML; this hand-built request keys its
		// single petition as "0", not with a generated id.
		PaymentRequestData request = PaymentRequestData.getObject(call.functions.get(0).parameters.get(0).value);
		// The description is added before the loop, so the live object and the copy re-read from
		// toXML must both carry it.
		request.peticionesPago.get("0").descripcion.put("es","Tasa de prueba");
		for (PaymentRequestData read : new PaymentRequestData[] {request,PaymentRequestData.getObject(request.toXML())}) {
			PeticionPago peticion = read.peticionesPago.get("0");
			assertEquals("0",peticion.id);
			assertEquals("p12",peticion.aplicacion.codigo);
			assertEquals("04833001-800",peticion.datosPago.emisor);
			assertEquals("9278888885213",peticion.datosPago.referencia);
			assertEquals("800",peticion.datosPago.tipo);
			PeriodoPago periodo = (PeriodoPago)peticion.datosPago.periodosPago.get("periodoNormal");
			assertEquals("101010",periodo.identificacion);
			assertEquals(100L,periodo.importe);
			assertEquals("Tasa de prueba",peticion.descripcion.get("es"));
		}

		PresentationRequestData presentation = PresentationRequestData.getObject(PaymentGatewayConnector.createPresentationRequestData());
		assertEquals("02",presentation.paymentModes.get("02").oid);
		assertEquals("02",PresentationRequestData.getObject(presentation.toXML()).paymentModes.get("02").oid);
		ProtocolData protocol = ProtocolData.getObject(PaymentGatewayConnector.createProtocolData());
		// The timestamp must survive a write and re-read unchanged.
		assertEquals("1260175708489",ProtocolData.getObject(protocol.toXML()).timeStamp);

		// La clase es la que nombra el elemento raíz
		assertThrows(ClassCastException.class,() -> PaymentRequestData.getObject(protocol.toXML()).toXML());
	}

	@Test
	public void baseAPIBuildsTheConfiguredLocalDelegateAndRefusesAnUnknownOid() throws Exception {
		// The constructor receives the delegate oid, and getBzd looks each oid up in the delegate
		// configuration; the test configuration maps this oid to the stub class.
		P12DInternalSIPCAManager api = new P12DInternalSIPCAManager("sipcaInternalBZD");
		assertTrue(api.getBzd("sipcaInternalBZD") instanceof InternalSIPCAManagerBzdStub);
		// An oid missing from the configuration throws BzdConfigException with a message, rather
		// than returning null.
		BzdConfigException ex = assertThrows(BzdConfigException.class,() -> api.getBzd("unknownBZD"));
		assertNotNull(ex.getMessage());
	}
}
