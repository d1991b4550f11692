/*
 * Sustituto (stand-in) de la pasarela de pagos: un servidor HTTP (com.sun.net.httpserver) en el
 * puerto de localhost que nombra p12dt.xml. No es la pasarela real: su servlet RPC lee una llamada
 * <rpcCall>, llama al método del mismo nombre y parámetros en el BZD sustituto del módulo y responde
 * un <rpcCallResult> en ISO-8859-1, sin cabecera XML, como el que lee RPCPaymentGatewayProxyHandler.
 * Atiende también, en el mismo puerto, el TPV de una entidad financiera (/p12gtWar/tpv) y el alta
 * de pagos de los móviles (/p12gtWar/initialiceAndRegister), que responden un OperationResult.
 *   Arranque: mvn -q compile exec:java -Dexec.mainClass=gatewaystub.GatewayStubServer
 */
package gatewaystub;

import com.ejie.r01f.rpcdispatcher.RPCCall;
import com.ejie.r01f.rpcdispatcher.RPCFunction;
import com.ejie.r01f.rpcdispatcher.RPCParameter;
import com.ejie.r01f.xml.marshalling.MarshallerArrayContainer;
import com.ejie.r01f.xml.marshalling.XOManager;
import com.ejie.r01f.xml.marshalling.XOMarshallerException;
import com.ejie.r01f.xmlproperties.XMLProperties;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import p12f.exe.pasarelapagos.cancellation.CancellationData;
import p12f.exe.pasarelapagos.objects.CreditCardData;
import p12f.exe.pasarelapagos.objects.OperationResult;
import p12f.exe.pasarelapagos.objects.PaymentData;
import p12f.exe.pasarelapagos.objects.PresentationData;
import p12f.exe.pasarelapagos.objects.ProtocolData;
import p12f.exe.pasarelapagos.objects.XMLObject;
import p12f.exe.pasarelapagos.paymentrequest.PaymentRequestData;

public class GatewayStubServer {
	/** BZD sustituto de cada módulo RPC */
	static final Map<String,Object> MODULES = new HashMap<String,Object>();
	static {
		MODULES.put("rpcCoreDaemon",new PaymentManagerBzdStub());
		MODULES.put("filesManager",new FilesManagerBzdStub());
		MODULES.put("holderCertManager",new HolderCertManagerBzdStub());
		MODULES.put("statsManager",new StatsManagerBzdStub());
		MODULES.put("thirdsGateway",new ThirdsGatewayManagerBzdStub());
	}
	private static HttpServer server;

	public static void main(final String[] args) throws IOException {
		start();
		System.out.println("Pasarela sustituta escuchando en " + _rpcServletURL());
	}

	/** Arranca el servidor (una sola vez por JVM) en el puerto y ruta del servlet RPC de p12dt.xml */
	public static synchronized void start() throws IOException {
		if (server != null) return;
		URI rpcServlet = URI.create(_rpcServletURL());
		server = HttpServer.create(new InetSocketAddress("localhost",rpcServlet.getPort()),0);
		server.createContext(rpcServlet.getPath(),GatewayStubServer::_rpc);
		server.createContext("/p12gtWar/tpv",GatewayStubServer::_tpv);
		server.createContext("/p12gtWar/initialiceAndRegister",GatewayStubServer::_initialiceAndRegister);
		server.start();
	}

	private static String _rpcServletURL() {
		return XMLProperties.get("p12dt","businessDelegatesConfig/businessDelegate[@oid='paymentManagerBZD']/bzdRemote/rpcServlet");
	}

	/** Servlet RPC: ejecuta la primera función de la llamada en el BZD del módulo */
	private static void _rpc(final HttpExchange exchange) throws IOException {
		String answer;
		try {
			RPCCall call = new RPCCall();
			call.loadFromXML(new ByteArrayInputStream(_params(exchange).get("rpcCall").getBytes(StandardCharsets.UTF_8)));
			Object module = MODULES.get(call.module);
			if (module == null) throw new IllegalArgumentException("Modulo RPC desconocido: " + call.module);
			answer = _result(_invoke(module,call.functions.get(0)));
		} catch (InvocationTargetException ex) {
			answer = _answer(16,ex.getCause().getClass().getName(),_escape(ex.getCause().getMessage()));
		} catch (Exception ex) {
			answer = _answer(16,ex.getClass().getName(),_escape(ex.getMessage()));
		}
		_send(exchange,"text/xml; charset=ISO-8859-1",answer);
	}

	/** TPV de la entidad financiera (module=EF): pago o anulación con la tarjeta recibida */
	private static void _tpv(final HttpExchange exchange) throws IOException {
		OperationResult result = new OperationResult();
		try {
			Map<String,String> params = _params(exchange);
			result.operationData.function = params.get("function");
			String card = CreditCardData.class.cast(_xml(params.get("creditCardData"))).encryptedData;
			if (!"EF".equals(params.get("module"))) {
				result.resultado.returnValue = "Modulo desconocido: " + params.get("module");
			} else if ("doTPVPayment".equals(result.operationData.function)) {
				result.resultado.resultadoOK = true;
				result.resultado.returnValue = "Pago " + PaymentData.class.cast(_xml(params.get("paymentData"))).oid + " con la tarjeta " + card;
			} else if ("cancelTPVPayment".equals(result.operationData.function)) {
				result.resultado.resultadoOK = true;
				result.resultado.returnValue = "Anulacion " + CancellationData.class.cast(_xml(params.get("cancellationData"))).oid + " con la tarjeta " + card;
			} else {
				result.resultado.returnValue = "Funcion desconocida: " + result.operationData.function;
			}
		} catch (Exception ex) {
			result.resultado.resultadoOK = false;
			result.resultado.returnValue = ex.getMessage();
		}
		_sendResult(exchange,result);
	}
	/** Inicializa y registra el pago en el BZD de pagos sustituto */
	private static void _initialiceAndRegister(final HttpExchange exchange) throws IOException {
		OperationResult result = new OperationResult();
		result.operationData.function = "initialiceAndRegisterPayment";
		try {
			Map<String,String> params = _params(exchange);
			result.resultado.returnValue = ((PaymentManagerBzdStub)MODULES.get("rpcCoreDaemon")).doExecInitializeAndRegisterPayment(
					(PaymentRequestData)_xml(params.get("paymentRequestData")),(ProtocolData)_xml(params.get("protocolData")),(PresentationData)_xml(params.get("presentationData"))).toXML();
			result.resultado.resultadoOK = true;
		} catch (Exception ex) {
			result.resultado.resultadoOK = false;
			result.resultado.returnValue = ex.getMessage();
		}
		_sendResult(exchange,result);
	}
	private static void _sendResult(final HttpExchange exchange,final OperationResult result) throws IOException {
		try {
			_send(exchange,"text/xml; charset=UTF-8",result.toXML());
		} catch (XOMarshallerException ex) {
			throw new IOException(ex);
		}
	}
	private static Object _xml(final String xml) throws XOMarshallerException {
		return XOManager.getObject(XMLObject.XO_MAP_FILE,new ByteArrayInputStream(String.valueOf(xml).getBytes(StandardCharsets.UTF_8)));
	}

	/** Llama al método del mismo nombre cuyos parámetros admiten los valores de la llamada */
	private static Object _invoke(final Object module,final RPCFunction function) throws Exception {
		Object[] values = new Object[function.parameters.size()];
		for (int i = 0; i < values.length; i++) values[i] = _value(function.parameters.get(i));
		for (Method m : module.getClass().getMethods()) {
			if (!m.getName().equals(function.name) || m.getParameterCount() != values.length) continue;
			Object[] args = _args(m.getParameterTypes(),values);
			if (args != null) return m.invoke(module,args);
		}
		throw new NoSuchMethodException("El modulo no tiene el metodo " + function.name + " con esos parametros");
	}
	/** Valores de los parámetros adaptados a los tipos del método, o null si no encajan */
	private static Object[] _args(final Class<?>[] types,final Object[] values) {
		Object[] args = new Object[values.length];
		for (int i = 0; i < values.length; i++) {
			Object value = values[i];
			if (types[i].isArray() && value instanceof MarshallerArrayContainer) {
				Object[] array = ((MarshallerArrayContainer)value).array;
				value = Array.newInstance(types[i].getComponentType(),array.length);
				System.arraycopy(array,0,value,0,array.length);
			}
			Class<?> type = types[i].isPrimitive() ? Array.get(Array.newInstance(types[i],1),0).getClass() : types[i];
			if (value != null && !type.isInstance(value)) return null;
			args[i] = value;
		}
		return args;
	}
	/** Valor Java de un parámetro RPC */
	private static Object _value(final RPCParameter param) throws Exception {
		switch (param.type) {
			case "int": return Integer.valueOf(param.value);
			case "long": return Long.valueOf(param.value);
			case "double": return Double.valueOf(param.value);
			case "float": return Float.valueOf(param.value);
			case "Boolean": return Boolean.valueOf(param.value);
			case "Date": return new SimpleDateFormat("dd/MM/yyyy-HH:mm:ss:SSS").parse(param.value);
			case "XML": return _xml(param.value);
			case "null": return null;
			default: return param.value;
		}
	}
	/** <rpcCallResult> del valor devuelto por el método */
	private static String _result(final Object value) throws Exception {
		if (value == null) return "<rpcCallResult><dataType code='-1'>null</dataType></rpcCallResult>";
		if (value instanceof String) return _answer(-1,"java.lang.String",_escape((String)value));
		if (value instanceof Integer) return _answer(4,"int",value.toString());
		if (value instanceof Long) return _answer(6,"long",value.toString());
		if (value instanceof Double) return _answer(8,"double",value.toString());
		if (value instanceof Float) return _answer(10,"float",value.toString());
		if (value instanceof Boolean) return _answer(12,"boolean",value.toString());
		if (value instanceof Date) return _answer(14,"date",new SimpleDateFormat("dd/MM/yyyy").format((Date)value));
		if (value instanceof List) return _answer(3,"list",XOManager.getXML(XMLObject.XO_MAP_FILE,value));
		if (value.getClass().isArray()) return _answer(3,"array",XOManager.getXML(XMLObject.XO_MAP_FILE,new MarshallerArrayContainer((Object[])value)));
		return _answer(2,value.getClass().getName(),XOManager.getXML(XMLObject.XO_MAP_FILE,value));
	}
	private static String _answer(final int code,final String type,final String value) {
		return "<rpcCallResult><dataType code='" + code + "'>" + type + "</dataType><returnValue>" + value + "</returnValue></rpcCallResult>";
	}

	/** Parámetros de la query y, en un POST, del cuerpo form-urlencoded */
	static Map<String,String> _params(final HttpExchange exchange) throws IOException {
		Map<String,String> params = new HashMap<String,String>();
		String query = exchange.getRequestURI().getRawQuery();
		String body = new String(exchange.getRequestBody().readAllBytes(),StandardCharsets.UTF_8);
		for (String pair : ((query != null ? query : "") + "&" + body).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) params.put(URLDecoder.decode(pair.substring(0,eq),StandardCharsets.UTF_8),URLDecoder.decode(pair.substring(eq + 1),StandardCharsets.UTF_8));
		}
		return params;
	}
	static void _send(final HttpExchange exchange,final String contentType,final String body) throws IOException {
		byte[] bytes = body.getBytes(Charset.forName(contentType.substring(contentType.indexOf("charset=") + 8)));
		exchange.getResponseHeaders().set("Content-Type",contentType);
		exchange.sendResponseHeaders(200,bytes.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(bytes);
		}
	}
	static String _escape(final String s) {
		return s == null ? "" : s.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;");
	}
}
