/*
 * Standalone test driver for the gateway client objects, configured through static fields: two
 * gateway URLs that system properties can override, and fixed local paths for the XML inputs. main
 * reads the payment XML file into one string, parses it as a BaseConfigQueryResult and prints it
 * back as XML. It then builds a second result holding one financial-org entry and one payment-type
 * entry and prints that too. insertPayment loads an RPC call from a file, sends it and echoes the
 * response. createHTMLCode assembles a PaymentGatewayData from three XML files and turns it into
 * an auto-posting HTML page.
 */
package p12d.exe.pasarelapagos.services;

import com.ejie.r01f.rpcdispatcher.RPCCall;
import com.ejie.r01f.rpcdispatcher.RPCClient;
import com.ejie.r01f.xml.marshalling.XOMarshallerException;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.xml.sax.SAXException;

import p12f.exe.pasarelapagos.helpers.SenderHelper;
import p12f.exe.pasarelapagos.objects.ProtocolData;
import p12f.exe.pasarelapagos.objects.config.FinantialOrgConfig;
import p12f.exe.pasarelapagos.objects.config.PaymentTypeConfig;
import p12f.exe.pasarelapagos.objects.config.query.BaseConfigQueryResult;
import p12f.exe.pasarelapagos.paymentrequest.PaymentGatewayData;
import p12f.exe.pasarelapagos.paymentrequest.PaymentRequestData;
import p12f.exe.pasarelapagos.paymentrequest.PresentationRequestData;

public class P12DTesPaymenttRPC {
	
	
	/**
	 * Each URL is read once, when the class loads; setting -Dp12d.urlPasarelaRPC or
	 * -Dp12d.urlPasarela replaces the default.
	 */
	static String urlPasarelaRPC = System.getProperty("p12d.urlPasarelaRPC",
	"https://gateway.example/p12gtWar/p12gRPCDispatcherServlet?R01HNoPortal=true");
	static String urlPasarela = System.getProperty("p12d.urlPasarela",
	"http://dev.gateway.example/r33-3740x/es/p12iWar/p12iRPCDispatcherServlet");
	/**
	 * These paths cannot be overridden; a missing file makes the method that opens it fail with
	 * FileNotFoundException.
	 */
	static String rpcFile = 
	   "D://datos//EducaGate.xml";
	
	static String paymentXML =
                              "D://datos//PaymentData2.xml";
	static String presentationXML =
	                          "D://eAdmin//aplic//datos//presentation.xml";
	static String protocolXML = 
	                          "D://eAdmin//aplic//datos//protocol.xml";
    /**
	 * @throws XOMarshallerException 
	 * @throws IOException 
	 * @throws SAXException 
     */
	public static void main(String[] args) throws SAXException, IOException, XOMarshallerException {
		
		InputStreamReader isFILE = null;
				
		isFILE = new InputStreamReader(new FileInputStream(paymentXML));
		
		System.out.println ("Load OK!");
		
		// Lines are joined without separators, so line breaks vanish: lines "<a>x" and "y</a>"
		// become "<a>xy</a>".
		BufferedReader in = new BufferedReader(isFILE);
		String inputLine = null;
		String fileString = new String();
		while ((inputLine = in.readLine()) != null) {
			fileString+=inputLine;
		}
		in.close();
		BaseConfigQueryResult config =  BaseConfigQueryResult.getObject(fileString);
		System.out.println(config.toXML());
		
		BaseConfigQueryResult configResults = new BaseConfigQueryResult();
		FinantialOrgConfig financiera = new FinantialOrgConfig();
		// Each entry is stored under its own oid, so the printed XML shows the organization under
		// "3043" and the payment type under "655665".
		financiera.oid="3043";
		financiera.descripcion.put("es","Mulligan Bank");
		configResults.results.put(financiera.oid, financiera);
		PaymentTypeConfig typeConfig = new PaymentTypeConfig();
		typeConfig.oid = "655665";
		configResults.results.put(typeConfig.oid,typeConfig);
		System.out.println(configResults.toXML());
	  
	}

	public static void insertPayment () throws SAXException, IOException, XOMarshallerException {
		
		RPCClient rpcClient = new RPCClient(urlPasarelaRPC);
		System.out.println("==========================");
		System.out.println("RPC CALL TO PPASERVLET");
		System.out.println("==========================");
		
		//
		//	OBJETO RPC CALL
		RPCCall rpcCall = new RPCCall();
		//	Carga XML
		FileInputStream rpcIs = new FileInputStream(rpcFile);
		rpcCall.loadFromXML(rpcIs);
		rpcIs.close();
		//	Obtiene el Stream de respuesta de realizar la llamada RPC
		InputStream is = rpcClient.sendGetRPCCall(rpcCall);
		System.out.println("==========================");
		System.out.println("RESULTTTTTTTT\t\t\t!!");
		System.out.println("==========================");
		//	Muestra el contenido del stream
		InputStreamReader isr = new InputStreamReader(is);
		int bys = 0;
		while ((bys=isr.read()) != -1) System.out.print((char)bys);
		isr.close();
	}
	
	public static String createHTMLCode () throws XOMarshallerException, FileNotFoundException, IOException {
		
		// All three files are read and parsed before assembly, so a missing or malformed file
		// stops the method before any page is built.
		PaymentRequestData paymentRequestData = PaymentRequestData.getObject(_getStringXML(paymentXML));
		ProtocolData protocolData = ProtocolData.getObject(_getStringXML(protocolXML));
		PresentationRequestData presentationRequestData = PresentationRequestData.getObject(_getStringXML(presentationXML));
    	
    	PaymentGatewayData pgd = new PaymentGatewayData();
    	pgd.paymentRequestData = paymentRequestData;
    	pgd.protocolData = protocolData;
    	pgd.presentationData = presentationRequestData;
    	
		return SenderHelper.getHTMLPostCode(pgd,urlPasarela);
	}
	
	/**
	 * Reads a whole file with the default charset and joins its lines without separators, in the
	 * same way main does.
	 */
	private static String _getStringXML (String filePath) throws FileNotFoundException, IOException {
		String xml="";
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(filePath)));
		String inputLine = null;
		while ((inputLine = in.readLine()) != null) {
			xml+=inputLine;
		}
		in.close();
		return xml;
	}
}
