/*
 * Talks to the payment gateway through the RPC dispatcher and builds the XML and HTML texts those
 * calls use. send parses a request XML into an RPCCall and returns the gateway's response stream,
 * turning parse and I/O failures into GatewayConnectorException. The builders assemble text by
 * concatenation: a doExecInitializePayment call from five caller values, fixed presentation and
 * protocol fragments, a doExecGetPaymentStateDataByCSB call from an oid, and a self-submitting
 * form that posts payment oids together with presentation and protocol XML. main pairs the
 * payment-request builder with a direct RPC call for a manual run.
 */
package p12d.exe.pasarelapagos.services;

import com.ejie.r01f.rpcdispatcher.RPCCall;
import com.ejie.r01f.rpcdispatcher.RPCClient;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.xml.sax.SAXException;

import p12d.exe.pasarelapagos.communications.GatewayConnectorInterface;
import p12d.exe.pasarelapagos.communications.exceptions.GatewayConnectorException;

public class PaymentGatewayConnector implements GatewayConnectorInterface {
	
	/**
	 * Envía la llamada RPC al servlet de la pasarela y devuelve el stream de respuesta
	 */
	public InputStream send(String servletURL,String requestXML) throws GatewayConnectorException {
		try {
			RPCCall rpcCall = new RPCCall();
			rpcCall.loadFromXML(new ByteArrayInputStream(requestXML.getBytes(StandardCharsets.UTF_8)));
			return new RPCClient(servletURL).sendGetRPCCall(rpcCall);
		} catch (SAXException | IOException e) {
			// Only SAXException and IOException are translated here; the message names the servlet
			// URL and the original exception is kept as the cause.
			throw new GatewayConnectorException("Error en la llamada a la pasarela " + servletURL,e);
		}
	}
	
	/**
	 * Inserts the five arguments verbatim into a fixed template. emisor and sufijo are joined with
	 * a hyphen, and sufijo is reused as the tipo: emisor "04833001" with sufijo "800" gives
	 * <emisor>04833001-800</emisor> and <tipo>800</tipo>. Values are not escaped, so they must
	 * already be valid XML text.
	 */
	public static String createPaymentRequestRPCCall(String emisor,String sufijo,String referencia,String identificacion,String importe) {
		String xmlInicializacionPago = new StringBuilder().append("<?xml version='1.0' encoding='ISO-8859-1'?>" +
																  "<rpcCall module='rpcCoreDaemon'>" +
																  "<function name='doExecInitializePayment'>" +
																  "<param name='param0' type='XML'>" +
																  "<paymentRequestData>" +
																  "<peticionesPago>" +
																  "<peticionPago id='0'>" +
																  " <aplicacion codigo='p12'><nombre><es>Pasarela de pagos</es>" +
																  "<eu>Ordainketa pasabidea</eu>" +
																  "</nombre>" +
																  "<responsable>Operador</responsable>" +
																  "                        <eventListenerConfig><eventListenerMethodBitMap>0000000000</eventListenerMethodBitMap>" +
																  "                         <properties>" +
																  "                                          <paymentGatewayVersion>2</paymentGatewayVersion>" +
																  "                                          <urlClient>http://listener.example/listner.asp</urlClient>" +
																  "</properties>" +
																  "                         <eventListenerClass>p12gt.exe.perform.events.RPCServletGatewayEventListenerImpl</eventListenerClass></eventListenerConfig></aplicacion>" +
																  "<datosPago>" +
																  "<referencia>").append(referencia).append("</referencia>").append("<formato>507</formato><cpr>9050794</cpr><emisor>").append(emisor).append("-").append(sufijo).append("</emisor>" +
																  "<periodosPago>" +
																  "<periodoPago id='periodoNormal'>" +
																  "<identificacion>").append(identificacion).append("</identificacion>" +
																  "<importe>").append(importe).append("</importe>" +
																  "</periodoPago>" +
																  "</periodosPago>" +
																  "<tipo>").append(sufijo).append("</tipo>" +
																  "</datosPago>" +
																  "</peticionPago>" +
																  "</peticionesPago>" +
																  "</paymentRequestData>" +
																  "</param>" +
																  "</function>" +
																  "</rpcCall>").toString();
		return xmlInicializacionPago;
		
	}

	/**
	 * Fixed fragment that selects a single payment mode; it takes no input.
	 */
	public static String createPresentationRequestData() {
		
		String presentation = "<presentationRequestData>"+
							   	  "<paymentModes>"+
								  	"<paymentMode oid='02'/>"+
		                          "</paymentModes>"+
		                       "</presentationRequestData>";
		
		
		return presentation;
	}
	/**
	 * Fixed fragment with a constant timeStamp, so every call returns identical text.
	 */
	public static String createProtocolData() {
		String protocol = "<protocolData>"+
							   	  "<timeStamp>1260175708489</timeStamp>"+	 
		                       "</protocolData>";
	  
		return protocol;
	}
	
	
	/**
	 * The oid becomes the text of the String parameter directly. Unlike the payment request, no
	 * XML declaration is prepended.
	 */
	public String createGetPaymentStateDataByCSBRPCCall (String oid) {
		
		String xmlConsulta = "<rpcCall module='rpcCoreDaemon'> "
				 				   +"<function name='doExecGetPaymentStateDataByCSB'>"
								   +		"<param name='param0' type='String'>" + oid 
								   +	 	"</param>"
								   +	"</function>"
								   +"</rpcCall>" ;
	
		return xmlConsulta;
		
	}

	
	/**
	 * Genera una página HTML que envía por POST los datos del pago a la url indicada
	 */
	public static String getHTMLPostCode(String oid,String presentationDataXML,String protocolDataXML,String url) {
		// Values go inside double-quoted attribute values as given, so the presentation and
		// protocol XML must not contain double quotes. The inline script submits the form as soon
		// as the page loads.
		StringBuffer code = new StringBuffer();
		try {	
			
			code.append("<html>");
			code.append("<head>");
		    // The expiry and no-cache headers keep browsers from reusing a cached copy of this
		    // page.
		    code.append("<meta http-equiv='Expires'" + "content='Tue, 01 Jan 1980 1:00:00 GMT'>");
		    code.append("<meta http-equiv='Pragma' content='no-cache'>");
		    code.append("<meta http-equiv='Content-Type' content='text/html; charset=iso-8859-1' />");
		    code.append("</head>");
		    code.append("<body>");
			// target="_parent" makes the post load in the parent of the frame holding this page
			// instead of in that frame itself.
			code.append("<form name='p12FormOids' id='p12FormOids' method='POST'  target=\"_parent\" action='"+url+"'>");
	        code.append("<input type='hidden' name='module' value='IU'/>");
			code.append("<input type='hidden' name='p12iOidsPago' value=\""+oid+"\"/>");
			code.append("<input type='hidden' name='p12iPresentationRequestData' value=\""+presentationDataXML+"\"/>");
			code.append("<input type='hidden' name='p12iProtocolData' value=\""+protocolDataXML+"\"/>");	
			code.append("</form>");
			code.append("<script language='JavaScript'>");
			code.append("document.getElementById('p12FormOids').submit();");
			code.append("</script>");
			code.append("</body>");
			code.append("</html>");
			
		} catch (Exception xox) {
			
			xox.printStackTrace();
		} 
		return code.toString();
	}


	/**
	 * Manual run that builds a sample initialize-payment call and loads it as send does, but
	 * encodes it with the default charset. It then prints the raw response from the URL in
	 * p12d.urlPasarelaRPC, or from the default URL when that property is unset.
	 */
	public static void main(String[] argv) throws SAXException, IOException {
		
		//	XML de la llamada RPC
		String xml = createPaymentRequestRPCCall("04833001", "800", "9278888885213", "101010","100");

		
		//	OBJETO RPC CALL
		RPCCall rpcCall = new RPCCall();
		//	Carga XML
		rpcCall.loadFromXML(new ByteArrayInputStream(xml.getBytes()));

		String urlPasarela = System.getProperty("p12d.urlPasarelaRPC","https://sandbox.gateway.example/p12gtWar/p12gRPCDispatcherServlet");

		//	Llama al servlet de la pasarela
	    RPCClient rpcClient = new RPCClient(urlPasarela);
	    
		//	Obtiene el Stream de respuesta de realizar la llamada RPC
		InputStream is = rpcClient.sendGetRPCCall(rpcCall);
		System.out.println("==========================");
		System.out.println("RESULTTTTTTTT\t\t\t!!");
		System.out.println("==========================");
		//	Muestra el contenido del stream
		InputStreamReader isr = new InputStreamReader(is);
		// The response is echoed one char at a time until read returns -1.
		int bys = 0;
		while ((bys=isr.read()) != -1) System.out.print((char)bys);
		
		
	}

   
}
