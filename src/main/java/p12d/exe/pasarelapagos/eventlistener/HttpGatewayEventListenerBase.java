/*
 * Servlet base class that receives payment gateway events over HTTP and turns each request into a
 * call on one overridable hook. GET and POST both go to doExec, which reads the request parameters
 * module, function and param1. It rebuilds a GatewayEvent from param1 and picks the hook whose
 * name equals function. Subclasses override only the hooks they need, because every hook here is
 * empty by default. Only onInitializeCSBPayment produces a response body, an ISO-8859-1 XML
 * rpcCallResult. Any exception from parsing or from a hook reaches the container as a
 * ServletException.
 */
package p12d.exe.pasarelapagos.eventlistener;

import com.ejie.r01f.servlet.RequestParamParser;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import p12f.exe.pasarelapagos.exceptions.AdminException;
import p12f.exe.pasarelapagos.objects.GatewayEvent;
import p12f.exe.pasarelapagos.paymentrequest.InitializeCSBPaymentResult;

/**
 * Clase base del componente que recibe los eventos del componente Gateway. Debe extenderse
 * y sobreescribir aquellos métodos a los que desee suscribir los eventos.
 **/

public abstract class HttpGatewayEventListenerBase extends HttpServlet implements HttpGatewayEventListener {
/////////////////////////////////////////////////////////////////////////////////////////
//  PUBLIC API
/////////////////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = -8795492598966729973L;
     

	public void doGet(HttpServletRequest request, HttpServletResponse response)
		   throws ServletException, IOException{
		doExec(request,response);
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response)
	   throws ServletException, IOException {
		doExec(request,response);
	}

	/**
	 * Each request is handled on its own, and nothing is kept between calls in fields. Unknown
	 * function names, and a null function, match no branch, because each comparison is written as
	 * constant.equals(function). The event is still built, but no hook runs.
	 */
	private void doExec(HttpServletRequest request, HttpServletResponse response) throws ServletException {
		try {
			// 1.- Parse parameters
			RequestParamParser paramParser = new RequestParamParser(request);
			String module = paramParser.getStringParameter("module");
			String function = paramParser.getStringParameter("function");
			// This guard runs before param1 is read, so rejected requests never build an event or
			// write a body. For example, module "gatewayEventListener" passes the check, while
			// "gateway" or a missing module returns at once.
			if(module == null || !module.endsWith("eventListener")) return;
			String param1 = paramParser.getStringParameter("param1");
			System.out.println(param1);

			// 2.- Execute Request
			GatewayEvent event = GatewayEvent.getObject(param1);
			if ("onInitializeCSBPayment".equals(function)){
				InitializeCSBPaymentResult initializeCSBPaymentResult = this.onInitializeCSBPayment(event);
				
				// 3.- Set response
				response.setContentType("text/xml; charset=ISO-8859-1");
				// The writer stays null until the XML text is complete, so the finally block
				// closes it only if getWriter was actually reached.
				PrintWriter outPutWriter = null;

				try {
					StringBuffer sb = new StringBuffer();
					sb.append("<?xml version='1.0' encoding='ISO-8859-1'?>");
					sb.append("<rpcCallResult>");
					// A non-null result gives dataType code 15 with the runtime class name, plus a
					// returnValue that wraps toXML() inserted as is. A null result gives code -1
					// and an empty returnValue.
					if (initializeCSBPaymentResult != null){
						sb.append("<dataType code='15'>"+ initializeCSBPaymentResult.getClass().getName() + "</dataType>");
						sb.append("<returnValue>"+ initializeCSBPaymentResult.toXML() + "</returnValue>");
					}else{
						sb.append("<dataType code='-1'>null</dataType>");
						sb.append("<returnValue />");
					}
					sb.append("</rpcCallResult>");
										
					// The whole document is built in the buffer before the writer is obtained. If
					// toXML throws, no body has been written yet.
					outPutWriter = response.getWriter();
					outPutWriter.println(sb.toString());
				} finally {
					if (outPutWriter != null)
						outPutWriter.close();
				}
				
			}else if ("onInitializePayment".equals(function)){
				this.onInitializePayment(event);
			} else if ("onBeginPayment".equals(function)) {
				this.onBeginPayment(event);
			} else if ("onCancelPayment".equals(function)) {
				this.onCancelPayment(event);
				
			} else if ("onPayOFFLine".equals(function)) {
				this.onPayOFFLine(event);
				
			} else if ("onPayONLine".equals(function)) {
				this.onPayONLine(event);
				
			}else if ("onValidatePaymentOK".equals(function)) {
				this.onValidatePaymentOK(event);
				
			}else if ("onValidatePaymentNOK".equals(function)) {
				this.onValidatePaymentNOK(event);
				
			}else if ("onPayONLineOK".equals(function)) {
				this.onPayONLineOK(event);
				
			}else if ("onPayONLineNOK".equals(function)) {
				this.onPayONLineNOK(event);
				
			}	
	} catch (Exception ex) {
			// This wraps AdminException and any runtime failure, including one from
			// GatewayEvent.getObject, so callers see only ServletException.
			throw new ServletException(ex);
		}
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------	    
	// Eventos Gateway 
	//--------------------------------------------------------------------------------------------------------------------------------------------------
	@Override
	public InitializeCSBPaymentResult onInitializeCSBPayment(final GatewayEvent evt) throws AdminException{
		
		//Cada clase que extienda HttpGatewayEventListenerBase deberá implementar este metodo devolviendo el objeto con el xml asociado correspondiente a cada organismo.
		
		return null;
	}
	/**
	 * The remaining hooks are empty defaults. A request for one that a subclass has not overridden
	 * is accepted and does nothing.
	 */
	@Override
	public void onInitializePayment(final GatewayEvent evt) throws AdminException{
	}
	@Override
	public void onBeginPayment(final GatewayEvent evt) throws AdminException{
	}
	@Override
	public void onCancelPayment(final GatewayEvent evt) throws AdminException{
	}
	@Override
	public void onPayOFFLine(final GatewayEvent evt) throws AdminException{
	}
	@Override
	public void onPayONLine(final GatewayEvent evt) throws AdminException{
	}
	@Override
	public void onValidatePaymentOK(final GatewayEvent evt) throws AdminException{
	}
	@Override
	public void onValidatePaymentNOK(final GatewayEvent evt) throws AdminException{
	}
	@Override
	public void onPayONLineOK(final GatewayEvent evt) throws AdminException{
	}
	@Override
	public void onPayONLineNOK(final GatewayEvent evt) throws AdminException{
	}
	//--------------------------------------------------------------------------------------------------------------------------------------------------
	
	
	
}
