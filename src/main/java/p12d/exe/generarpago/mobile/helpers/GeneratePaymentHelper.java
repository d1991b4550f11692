/*
 * Turns payment descriptions into PeticionPago requests wrapped in PaymentRequestData containers.
 * Each public entry point ends in generatePeticionPago507, which fills a single-period DatosPago
 * of format 507 and derives the request id. The string-based methods parse records separated by
 * '#', each holding five '$'-separated fields: emisor, sufijo, referencia, identificacion and
 * importe. One of them groups all requests in a single container; the other gives each request its
 * own. Every request gets a new empty Expediente.
 */
package p12d.exe.generarpago.mobile.helpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import p12f.exe.pasarelapagos.objects.DatosPago;
import p12f.exe.pasarelapagos.objects.Expediente;
import p12f.exe.pasarelapagos.objects.PeriodoPago;
import p12f.exe.pasarelapagos.paymentrequest.Aplicacion;
import p12f.exe.pasarelapagos.paymentrequest.PaymentRequestData;
import p12f.exe.pasarelapagos.paymentrequest.PeticionPago;

public class GeneratePaymentHelper {

	
	/**
	 * Builds one request with a single period keyed "periodoNormal". sufijo and importe must be
	 * numeric strings, or Integer.parseInt and Long.parseLong throw NumberFormatException. A
	 * sufijo of 500 or more also copies identificacion into fechaFin.
	 */
	public static PeticionPago generatePeticionPago507(String emisor, String sufijo,String referencia,String identificacion,String importe,String iva){
		PeticionPago peticionPago = new PeticionPago();
		DatosPago datosPeticionPago = new DatosPago();
		datosPeticionPago.formato = "507";
		datosPeticionPago.emisor = emisor+"-"+sufijo;
		datosPeticionPago.cpr = "9050794";
		datosPeticionPago.validar = 1;
		datosPeticionPago.tipo = sufijo;
		datosPeticionPago.referencia = referencia;
		datosPeticionPago.periodosPago = new HashMap();
		PeriodoPago periodoPago = new PeriodoPago();
		periodoPago.id="periodoNormal";
		periodoPago.identificacion = identificacion;
		if (Integer.parseInt(sufijo)>=500)
			periodoPago.fechaFin = identificacion;
		periodoPago.activo = true;
		// Ponemos el importe puro normal 
		periodoPago.importe = Long.parseLong(importe);
		datosPeticionPago.periodosPago.put(periodoPago.id,periodoPago);

		peticionPago.datosPago = datosPeticionPago;
		// The id joins cpr, the combined emisor and referencia. For example, emisor "123", sufijo
		// "501" and referencia "77" give emisor "123-501" and id "9050794123-50177".
		peticionPago.id = datosPeticionPago.cpr+datosPeticionPago.emisor+datosPeticionPago.referencia;
		Aplicacion app = new Aplicacion();
		app.codigo = "z99";
		Map descripciones = new HashMap();
		descripciones.put("es","Aplicacion de Prueba");
		descripciones.put("eu","Aplicacion de Prueba"); 
		peticionPago.id = datosPeticionPago.cpr+datosPeticionPago.emisor+datosPeticionPago.referencia;
		peticionPago.aplicacion = app;
		peticionPago.datosPago = datosPeticionPago;
		peticionPago.descripcion = descripciones;

		return peticionPago;
	}
	
	/**
	 * StringTokenizer skips empty tokens. An empty input therefore yields an empty container, and
	 * an empty field between two '$' shifts the later fields left. A record with fewer than five
	 * fields throws NoSuchElementException, and any fields after the fifth are ignored.
	 */
	public static PaymentRequestData generatePaymentRequestData(String pagos){
		
		PaymentRequestData paymentRequestData = new PaymentRequestData();		
		StringTokenizer pagosTokenizer = new StringTokenizer(pagos, "#");
		
		while (pagosTokenizer.hasMoreTokens()){
	        String token = pagosTokenizer.nextToken();
	        StringTokenizer pagoTokenizer = new StringTokenizer(token, "$");
	        String emisor = pagoTokenizer.nextToken();
	        String sufijo = pagoTokenizer.nextToken();
	        String referencia = pagoTokenizer.nextToken();
	        String identificacion = pagoTokenizer.nextToken();
	        String importeAux = pagoTokenizer.nextToken();
	        // Strips leading zeros but keeps a final digit: "000150" becomes "150" and "000"
	        // becomes "0".
	        String importe = importeAux.replaceFirst("^0+(?!$)", "");
	        
	        PeticionPago peticionPago = generatePeticionPago507(emisor, sufijo, referencia, identificacion, importe,null);
	        
	        Expediente expediente = new Expediente();
	        peticionPago.expediente = expediente;
		    paymentRequestData.peticionesPago.put(peticionPago.id, peticionPago);			
		}
				
		return paymentRequestData;
	}
	
	/**
	 * Parses the same record format, but wraps each request in its own PaymentRequestData and
	 * keeps the input order in the list.
	 */
	public static List<PaymentRequestData> generatePaymentRequestDataList(String pagos){
		
		List<PaymentRequestData> peticionList = new ArrayList<PaymentRequestData>();		
		StringTokenizer pagosTokenizer = new StringTokenizer(pagos, "#");
		
		while (pagosTokenizer.hasMoreTokens()){
	        String token = pagosTokenizer.nextToken();
	        StringTokenizer pagoTokenizer = new StringTokenizer(token, "$");
	        String emisor = pagoTokenizer.nextToken();
	        String sufijo = pagoTokenizer.nextToken();
	        String referencia = pagoTokenizer.nextToken();
	        String identificacion = pagoTokenizer.nextToken();
	        String importeAux = pagoTokenizer.nextToken();
	        String importe = importeAux.replaceFirst("^0+(?!$)", "");
	        
	        PeticionPago peticionPago = generatePeticionPago507(emisor, sufijo, referencia, identificacion, importe,null);
	        
	        Expediente expediente = new Expediente();
	        peticionPago.expediente = expediente;
	        PaymentRequestData paymentRequestData = new PaymentRequestData();
	        
		    paymentRequestData.peticionesPago.put(peticionPago.id, peticionPago);
		    
		    peticionList.add(paymentRequestData);
		}
				
		return peticionList;
	}
	
	
	/**
	 * Builds a one-request container from separate fields; importe is handed to Long.parseLong
	 * without zero-stripping.
	 */
	public static PaymentRequestData generatePaymentRequestData(String emisor,String sufijo,String referencia,String identificacion,String importe,String iva){
		PaymentRequestData paymentRequestData = new PaymentRequestData();
		
		PeticionPago peticionPago = generatePeticionPago507(emisor, sufijo, referencia, identificacion, importe,null);
		
		Expediente expediente = new Expediente();
		peticionPago.expediente = expediente;
		paymentRequestData.peticionesPago.put(peticionPago.id, peticionPago);
		
		return paymentRequestData;
	}
	
}
