/*
 * Registers a payment request with a remote endpoint and returns the parsed result. The property
 * map given at construction supplies the target address under INITIALICEANDREGISTER_URI and
 * optional proxy settings under the PROXY_* keys. performInitialiceAndRegisterPayment posts the
 * XML forms of the request, protocol and presentation data as form parameters. It reads the reply
 * into one string and turns it into an OperationResult with OperationResult.getObject.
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

import p12f.exe.pasarelapagos.objects.OperationResult;
import p12f.exe.pasarelapagos.objects.PresentationData;
import p12f.exe.pasarelapagos.objects.ProtocolData;
import p12f.exe.pasarelapagos.paymentrequest.PaymentRequestData;

public class InitialiceAndRegisterPaymentPerformer {

	
    /**
     * Stored by reference and read on each call, so its entries must be in place before
     * performInitialiceAndRegisterPayment runs.
     */
    public Map<String,String> communicationProps;
    
    public static String INITIALICEANDREGISTER_URI = "INITIALICEANDREGISTER_URI";
    public static String PROXY_HOST = "PROXY_HOST";
    public static String PROXY_PORT = "PROXY_PORT";
    public static String PROXY_USER = "PROXY_USER";
    public static String PROXY_PASS = "PROXY_PASS";

    public InitialiceAndRegisterPaymentPerformer(Map<String,String> props){
    	this.communicationProps = props;
    }

    public OperationResult performInitialiceAndRegisterPayment(PaymentRequestData paymentRequestData, ProtocolData protocolData,PresentationData presentationData) throws XOMarshallerException,IOException{
        
    	String operationResultXML="";   	    	    	  		
    	    	
    	Map<String,String> parametersToPost = new HashMap<String,String>();    	    	    	
    	
    	parametersToPost.put("paymentRequestData", paymentRequestData.toXML());
    	parametersToPost.put("protocolData", protocolData.toXML());        
    	parametersToPost.put("presentationData", presentationData.toXML());    	
    	    	
     		
        HttpClient httpClient = new HttpClient(this.communicationProps.get(INITIALICEANDREGISTER_URI),parametersToPost);
        String proxyHost = null;
        String proxyPort = null;
        String proxyUsr = null;
        String proxyPwd = null;
    	
        // Proxy use hinges only on PROXY_HOST. When it is absent, PROXY_PORT, PROXY_USER and
        // PROXY_PASS are all ignored; when it is present, PROXY_PORT is passed on even if null.
        if(this.communicationProps.get(PROXY_HOST)!=null) {
            proxyHost = this.communicationProps.get(PROXY_HOST);
            proxyPort = this.communicationProps.get(PROXY_PORT);
            httpClient.setProxyHost(proxyHost, proxyPort);

            // PROXY_USER alone decides whether credentials are set; PROXY_PASS is passed as found,
            // null included.
            if(this.communicationProps.get(PROXY_USER)!=null) {

                proxyUsr = this.communicationProps.get(PROXY_USER);
                proxyPwd = this.communicationProps.get(PROXY_PASS);

                httpClient.setProxyAuthorization(proxyUsr, proxyPwd);
            }

        }

        InputStream serverReturnStream = httpClient.sendPostHttpCall();    
    	
    	
    	  BufferedReader in = new BufferedReader(
                  new InputStreamReader(serverReturnStream));
          String inputLine=null;
         
          try {
              // Lines are joined without terminators before parsing, and the reader closes the
              // response stream with it even if reading fails.
              while ((inputLine = in.readLine()) != null) 
                  operationResultXML+= inputLine;
          } finally {
              in.close();
          }
          
         
          // The reply must be XML that OperationResult.getObject can read into an OperationResult.
          return OperationResult.getObject(operationResultXML);                	
    }
	
	
}
