/*
 * Servlet base class that receives holder certificate query events over HTTP and dispatches them
 * to overridable hooks. GET and POST both reach doExec, which parses the request with
 * HolderCertParamParser and chooses a branch from the function parameter. For functions that carry
 * a list, the transport decides the overload. A multipart POST delivers the list as raw bytes,
 * which are wrapped in a ByteArrayInputStream for the InputStream hook. Any other request delivers
 * it as a string, which is rebuilt with getObject for the typed hook. Every hook is empty by
 * default, doExec writes no body of its own, and failures become ServletException.
 */
package p12d.exe.pasarelapagos.holdercerteventlistener;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import p12f.exe.holdercert.utils.HolderCertParamParser;
import p12f.exe.holdercert.utils.errors.HolderCertInternalError;
import p12f.exe.pasarelapagos.objects.HolderCertCertifiedData;
import p12f.exe.pasarelapagos.objects.HolderCertCertifiedDataList;
import p12f.exe.pasarelapagos.objects.HolderCertData;
import p12f.exe.pasarelapagos.objects.HolderCertDataList;

/**
 * Clase base del componente que recibe los eventos del componente Gateway. Debe extenderse
 * y sobreescribir aquellos métodos a los que desee suscribir los eventos.
 **/

public abstract class HttpHolderCertEventListenerBase extends HttpServlet implements HttpHolderCertEventListener {
/////////////////////////////////////////////////////////////////////////////////////////
//  PUBLIC API
/////////////////////////////////////////////////////////////////////////////////////////

	private static final long serialVersionUID = 1393555402690461498L;
	// Servlet Override ---------------------------------------------------------------------------------------

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doExec(request, response);
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doExec(request, response);
	}

	/**
	 * Twelve function names are recognised. Any other value, or none, ends the request without
	 * calling a hook.
	 */
	private void doExec(final HttpServletRequest request, final HttpServletResponse response) throws ServletException {
		
		try {

			HolderCertParamParser paramParser = new HolderCertParamParser();

			// This call must come first, because every later value is read either through getParam
			// or straight from the parser's parameters map.
			paramParser.parse(request, response , false);

			String funcion = (String) paramParser.getParam("function");

			//si viene multipart, las listas llegan como array de bytes
			boolean isZipped = false;
			// The form is decided once per request, from the HTTP method and Content-Type only.
			// For example, a POST with "multipart/form-data; boundary=x" sets isZipped, while any
			// GET leaves it false. If a multipart request holds a list as a String, the byte[]
			// cast throws a ClassCastException, which is then wrapped below.
			if (_isMultipartContent(request)) {
				isZipped = true;
			}

			// The single-item functions always read a string and call getObject, whatever isZipped
			// says. These are holderCertInitialized, holderSentToCert, holderCertified and
			// holderCertInternalError.
			if ("holderCertInitialized".equals(funcion)) {
				//Notifica la llegada de una peticion de inicializacion de una consulta singular
				HolderCertData holderCertData = HolderCertData.getObject((String) paramParser.parameters.get("holderCertData"));
				onInitializeHolderCert(holderCertData);
			} else if ("multipleHolderCertInitialized".equals(funcion)) {
				//Notifica la llegada de una peticion de inicializacion de una consulta multiple
				if (isZipped) {
					// The byte array is wrapped without copying. The stream goes straight to the
					// hook, which must read it, and it is not closed here.
					InputStream holderCertDataListStream = new ByteArrayInputStream((byte[]) paramParser.parameters.get("holderCertDataList"));
					onInitializeMultipleHolderCert(holderCertDataListStream);
				} else {
					HolderCertDataList holderCertDataList = HolderCertDataList.getObject((String) paramParser.parameters.get("holderCertDataList"));
					onInitializeMultipleHolderCert(holderCertDataList);
				}
			} else if ("multipleHolderCertInitializedBatch".equals(funcion)) {
				//Notifica la llegada de una peticion de inicializacion de una consulta multiple en BATCH
				if (isZipped) {
					InputStream holderCertDataListStream = new ByteArrayInputStream((byte[]) paramParser.parameters.get("holderCertDataList"));
					onInitializeMultipleHolderCertBatch(holderCertDataListStream);
				} else {
					HolderCertDataList holderCertDataList = HolderCertDataList.getObject((String) paramParser.parameters.get("holderCertDataList"));
					onInitializeMultipleHolderCertBatch(holderCertDataList);
				}
			} else if ("holderSentToCert".equals(funcion)) {
				//se comunica el envio de una peticion al organismo que ha sido seleccionado
				String finantialOrg = (String) paramParser.parameters.get("finantialORGCode");
				// The organisation code comes from finantialORGCode and is passed to the hook as
				// its first argument, unchanged.
				HolderCertData holderCertData = HolderCertData.getObject((String) paramParser.parameters.get("holderCertData"));
				onSendHolderCertToFinantialORG(finantialOrg, holderCertData);
			} else if ("multipleHolderSentToCert".equals(funcion)) {
				//se comunica el envio de una peticion al organismo que ha sido seleccionado
				String finantialOrg = (String) paramParser.parameters.get("finantialORGCode");
				// The multiple and Batch variants of the send event share the parameter names
				// finantialORGCode and holderCertDataList. Only the function name decides which
				// hook runs.
				if (isZipped) {
					InputStream holderCertDataListStream = new ByteArrayInputStream((byte[]) paramParser.parameters.get("holderCertDataList"));
					onSendMultipelHolderCertToFinantialORG(finantialOrg, holderCertDataListStream);
				} else {
					HolderCertDataList holderCertDataList = HolderCertDataList.getObject((String) paramParser.parameters.get("holderCertDataList"));
					onSendMultipelHolderCertToFinantialORG(finantialOrg, holderCertDataList);
				}
			} else if ("multipleHolderSentToCertBatch".equals(funcion)) {
				//se comunica el envio de una peticion al organismo que ha sido seleccionado
				String finantialOrg = (String) paramParser.parameters.get("finantialORGCode");
				if (isZipped) {
					InputStream holderCertDataListStream = new ByteArrayInputStream((byte[]) paramParser.parameters.get("holderCertDataList"));
					onSendMultipelHolderCertToFinantialORGBatch(finantialOrg, holderCertDataListStream);
				} else {
					HolderCertDataList holderCertDataList = HolderCertDataList.getObject((String) paramParser.parameters.get("holderCertDataList"));
					onSendMultipelHolderCertToFinantialORGBatch(finantialOrg, holderCertDataList);
				}
			} else if ("holderCertified".equals(funcion)) {
				//Se comunica la respuesta recibida desde el organismo certificador
				HolderCertCertifiedData holderCertCertifiedData = HolderCertCertifiedData.getObject((String) paramParser.parameters.get("holderCertCertifiedData"));
				onSetHolderCertResult(holderCertCertifiedData);
			} else if ("multipleHolderPartialCertified".equals(funcion)) {
				// Partial results arrive in the same holderCertCertifiedDataList parameter as
				// final results. The function names multipleHolderPartialCertified and
				// multipleHolderCertified are what route them to different hooks.
				if (isZipped) {
					InputStream holderCertCertifiedDataListStream = new ByteArrayInputStream((byte[]) paramParser.parameters.get("holderCertCertifiedDataList"));
					onSetMultipleHolderCertPartialResult(holderCertCertifiedDataListStream);
				} else {
					HolderCertCertifiedDataList holderCertCertifiedDataList = HolderCertCertifiedDataList.getObject((String) paramParser.parameters.get("holderCertCertifiedDataList"));
					onSetMultipleHolderCertPartialResult(holderCertCertifiedDataList);
				}
			} else if ("multipleHolderPartialCertifiedBatch".equals(funcion)) {
				//Se comunica la respuesta recibida desde el organismo certificador
				if (isZipped) {
					InputStream holderCertCertifiedDataListStream = new ByteArrayInputStream((byte[]) paramParser.parameters.get("holderCertCertifiedDataList"));
					onSetMultipleHolderCertPartialResultBatch(holderCertCertifiedDataListStream);
				} else {
					HolderCertCertifiedDataList holderCertCertifiedDataList = HolderCertCertifiedDataList.getObject((String) paramParser.parameters.get("holderCertCertifiedDataList"));
					onSetMultipleHolderCertPartialResultBatch(holderCertCertifiedDataList);
				}
			} else if ("multipleHolderCertified".equals(funcion)) {
				//Se comunica la respuesta recibida desde el organismo certificador
				if (isZipped) {
					InputStream holderCertCertifiedDataListStream = new ByteArrayInputStream((byte[]) paramParser.parameters.get("holderCertCertifiedDataList"));
					onSetMultipleHolderCertResult(holderCertCertifiedDataListStream);
				} else {
					HolderCertCertifiedDataList holderCertCertifiedDataList = HolderCertCertifiedDataList.getObject((String) paramParser.parameters.get("holderCertCertifiedDataList"));
					onSetMultipleHolderCertResult(holderCertCertifiedDataList);
				}
			} else if ("multipleHolderCertifiedBatch".equals(funcion)) {
				//Se comunica la respuesta recibida desde el organismo certificador
				if (isZipped) {
					InputStream holderCertCertifiedDataListStream = new ByteArrayInputStream((byte[]) paramParser.parameters.get("holderCertCertifiedDataList"));
					onSetMultipleHolderCertResultBatch(holderCertCertifiedDataListStream);
				} else {
					HolderCertCertifiedDataList holderCertCertifiedDataList = HolderCertCertifiedDataList
							.getObject((String) paramParser.parameters.get("holderCertCertifiedDataList"));
					onSetMultipleHolderCertResultBatch(holderCertCertifiedDataList);
				}
			} else if ("holderCertInternalError".equals(funcion)) {
				// The error travels as a string parameter, is rebuilt with
				// HolderCertInternalError.getObject, and is passed to onError.
				HolderCertInternalError holderCertInternalError = HolderCertInternalError.getObject((String) paramParser.parameters.get("holderCertInternalError"));
				onError(holderCertInternalError);

			}
		} catch (Exception ex) {
			// Parser failures, cast failures and any runtime exception thrown by a hook all reach
			// the container wrapped in one ServletException.
			throw new ServletException(ex);
		}
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------	    
    // Eventos HolderCert 
    //--------------------------------------------------------------------------------------------------------------------------------------------------


    @Override
    public void onInitializeHolderCert(HolderCertData holderCertData){}

	/**
	 * Each list event has a typed hook and a stream hook that are separate methods. A subclass
	 * that must handle both multipart and plain senders has to override both.
	 */
	@Override
	public void onInitializeMultipleHolderCert(HolderCertDataList holderCertDataList){}
    @Override
    public void onInitializeMultipleHolderCert(InputStream holderCertDataList){}

	@Override
	public void onInitializeMultipleHolderCertBatch(HolderCertDataList holderCertDataList){}
    @Override
    public void onInitializeMultipleHolderCertBatch(InputStream holderCertDataList){}

	@Override
	public void onSendHolderCertToFinantialORG(String finantialOrgCode,HolderCertData holderCertData){}

	@Override
	public void onSendMultipelHolderCertToFinantialORG(String finantialOrgCode,HolderCertDataList holderCertDataList){}
    @Override
    public void onSendMultipelHolderCertToFinantialORG(String finantialOrgCode,InputStream holderCertDataList){}

	@Override
	public void onSendMultipelHolderCertToFinantialORGBatch(String finantialOrgCode,HolderCertDataList holderCertDataList){}
    @Override
    public void onSendMultipelHolderCertToFinantialORGBatch(String finantialOrgCode,InputStream holderCertDataList){}

	@Override
	public void onSetHolderCertResult(HolderCertCertifiedData holderCertCertifiedData){}

	@Override
	public void onSetMultipleHolderCertResult(HolderCertCertifiedDataList holderCertCertifiedDataList){}
    @Override
    public void onSetMultipleHolderCertResult(InputStream holderCertCertifiedDataList){}

	@Override
	public void onSetMultipleHolderCertResultBatch(HolderCertCertifiedDataList holderCertCertifiedDataList){}
    @Override
    public void onSetMultipleHolderCertResultBatch(InputStream holderCertCertifiedDataList){}
    
    @Override
    public void onSetMultipleHolderCertPartialResult(HolderCertCertifiedDataList holderCertCertifiedDataList){}
    @Override
    public void onSetMultipleHolderCertPartialResult(InputStream holderCertCertifiedDataList){}

	@Override
	public void onSetMultipleHolderCertPartialResultBatch(HolderCertCertifiedDataList holderCertCertifiedDataList){}
    @Override
    public void onSetMultipleHolderCertPartialResultBatch(InputStream holderCertCertifiedDataList){}

	@Override
	public void onError(HolderCertInternalError holderCertInternalError){}


	/**
	 * Returns true only for a POST whose Content-Type starts with "multipart/", ignoring case. For
	 * example, POST with "Multipart/Form-Data" gives true, POST with
	 * "application/x-www-form-urlencoded" gives false, and POST with no content type gives false.
	 */
	private static final boolean _isMultipartContent(HttpServletRequest request) {
		// The method name is lowercased first, so "POST" and "post" both pass. Any other method
		// returns false before the content type is read.
		if (!"post".equals(request.getMethod().toLowerCase())) {
			return false;
		}
		// A missing Content-Type returns false before toLowerCase is called on it.
		String contentType = request.getContentType();
		if (contentType == null) {
			return false;
		}
		if (contentType.toLowerCase().startsWith("multipart/")) {
			return true;
		}
		return false;
	}	
	//--------------------------------------------------------------------------------------------------------------------------------------------------
	
  
}
