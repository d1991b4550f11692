/*
 * Servlet base that turns an HTTP request into one call on the HTTPBackendEventListener callbacks,
 * which a concrete subclass implements. GET and POST take the same path. The group parameter
 * decides whether a single event or a list is parsed from its own parameter, and the function
 * parameter names the callback to invoke. Nothing is written to the response, and a failure
 * reaches the container as a ServletException.
 */
package p12d.exe.pasarelapagos.backendeventlistener;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import p12f.exe.pasarelapagos.objects.BackendEvent;
import p12f.exe.pasarelapagos.objects.BackendEventList;

public abstract class HTTPBackendEventListenerBase
	          extends HttpServlet
	          implements HTTPBackendEventListener {
/**serial version UID*/
private static final long serialVersionUID = 1358629903456778633L;

	public void doGet(final HttpServletRequest request,final HttpServletResponse response) throws ServletException, IOException{
		doExec(request,response);
	}
	public void doPost(final HttpServletRequest request,final HttpServletResponse response) throws ServletException, IOException {
		doExec(request,response);
	}
	/**
	 * Example: group=grouped and function=onRefundOK parse the backendEventList parameter and call
	 * onRefundOK(BackendEventList). A missing or different group value, or an unrecognised
	 * function name, ends the request without calling anything.
	 */
	private void doExec(final HttpServletRequest request,final HttpServletResponse response) throws ServletException {
		try{
			String funcion = request.getParameter("function");

			String tipoAgrupacionEvento = request.getParameter("group");

			// The payload is parsed before the function name is checked, so a payload that fails
			// to parse raises an error even when the function would match no callback.
			if("simple".equals(tipoAgrupacionEvento)) {
				BackendEvent event = BackendEvent.getObject(request.getParameter("backendEvent"));
				if ("onPayOK".equals(funcion)){
					onPayOK(event);
				} else if ("onPayUnidentifiedOK".equals(funcion)){
					onPayUnidentifiedOK(event);
				} else if ("onPayNOK".equals(funcion)){
					onPayNOK(event);
				} else if ("onRefundOK".equals(funcion)){
					onRefundOK(event);
				} else if ("onRefundApprovedOK".equals(funcion)){
					onRefundApprovedOK(event);
				} else if ("onRefundApprovedNOK".equals(funcion)){
					onRefundApprovedNOK(event);
				} else if ("onEnforcedOK".equals(funcion)){
					onEnforcedOK(event);
				} else if ("onEnforcedApprovedOK".equals(funcion)){
					onEnforcedApprovedOK(event);
				} else if ("onEnforcedApprovedNOK".equals(funcion)){
					onEnforcedApprovedNOK(event);
				}
			} else if("grouped".equals(tipoAgrupacionEvento)) {
				BackendEventList event = BackendEventList.getObject(request.getParameter("backendEventList"));
				if ("onPayOK".equals(funcion)){
					onPayOK(event);
				} else if ("onPayUnidentifiedOK".equals(funcion)){
					onPayUnidentifiedOK(event);
				} else if ("onPayNOK".equals(funcion)){
					onPayNOK(event);
				} else if ("onRefundOK".equals(funcion)){
					onRefundOK(event);
				} else if ("onRefundApprovedOK".equals(funcion)){
					onRefundApprovedOK(event);
				} else if ("onRefundApprovedNOK".equals(funcion)){
					onRefundApprovedNOK(event);
				} else if ("onEnforcedOK".equals(funcion)){
					onEnforcedOK(event);
				} else if ("onEnforcedApprovedOK".equals(funcion)){
					onEnforcedApprovedOK(event);
				} else if ("onEnforcedApprovedNOK".equals(funcion)){
					onEnforcedApprovedNOK(event);
				}
			}
		} catch (Exception ex){
			// The wrapping covers parse failures and any unchecked exception thrown by the
			// subclass callback, so both reach the container as a ServletException.
			throw new ServletException(ex);
		}
	}
}
