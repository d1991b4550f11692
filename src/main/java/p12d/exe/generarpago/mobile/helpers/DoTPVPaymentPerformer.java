/*
 * Submits a card payment to a remote endpoint and returns the endpoint's reply as raw text. The
 * constructor stores a property map, and performDoTPVPayment takes the target address from it
 * under TPV_URI. It turns the payment, protocol, presentation and card objects into XML and posts
 * them as form parameters, together with the fixed module EF and function doTPVPayment. The reply
 * stream is read to its end into one string, which is printed and returned without parsing.
 */
package p12d.exe.generarpago.mobile.helpers;

import com.ejie.r01f.net.HttpClient;
import com.ejie.r01f.xml.marshalling.XOMarshallerException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import p12f.exe.pasarelapagos.objects.CreditCardData;
import p12f.exe.pasarelapagos.objects.PaymentData;
import p12f.exe.pasarelapagos.objects.PresentationData;
import p12f.exe.pasarelapagos.objects.ProtocolData;

import p12m.exe.utils.HttpClientProxyUtils;

public class DoTPVPaymentPerformer {

	
    /**
     * Kept by reference, not copied, so the caller's map is read afresh on every payment.
     */
    public Map<String,String> communicationProps;
    
    public static String TPV_URI = "TPV_URI";
    public static String PROXY_HOST = "PROXY_HOST";
    public static String PROXY_PORT = "PROXY_PORT";
    public static String PROXY_USER = "PROXY_USER";
    public static String PROXY_PASS = "PROXY_PASS";

    public DoTPVPaymentPerformer(Map<String,String> props){
    	this.communicationProps = props;
    }

    public String performDoTPVPayment(PaymentData paymentData, ProtocolData protocolData,PresentationData presentationData,CreditCardData creditCardData) throws XOMarshallerException,IOException{
        
    	String paymentResultXML="";   	    	
    	
    	// The payment XML is turned into bytes and back through the platform default charset.
    	String paymentDataStr = new String(paymentData.toXML().getBytes()); 
    	
    	Map<String,String> parametersToPost = new HashMap<String,String>();    	
    	
    	parametersToPost.put("module", "EF");
    	parametersToPost.put("function", "doTPVPayment"); 
    	parametersToPost.put("paymentData",paymentDataStr);
    	parametersToPost.put("protocolData", protocolData.toXML());
    	parametersToPost.put("presentationData", presentationData.toXML());
    	parametersToPost.put("creditCardData", creditCardData.toXML());    	
    	
        HttpClient httpClient = new HttpClient(this.communicationProps.get(TPV_URI),parametersToPost);
      
        // The proxy is chosen by HttpClientProxyUtils from the target address alone; this map is
        // not passed to it.
        HttpClientProxyUtils.setProxy(httpClient,this.communicationProps.get(TPV_URI));
        
        InputStream serverReturnStream = httpClient.sendPostHttpCall();    
    	
    	
    	  BufferedReader in = new BufferedReader(
                  new InputStreamReader(serverReturnStream));
          String inputLine=null;
         
          try {
              // Line terminators are dropped, so a reply spread over several lines comes back as a
              // single line.
              while ((inputLine = in.readLine()) != null) 
                  paymentResultXML+= inputLine;
          } finally {
              // Closing the reader closes the wrapped response stream too, even when reading
              // fails.
              in.close();
          }
          
          System.out.println("<<<<<<<<<<<<<<<< Respuesta de la Entidad Financiera >>>>>>>>>>>>>>>>>>");
          System.out.println(paymentResultXML);
          
    	
        return paymentResultXML;
    }
	
}
