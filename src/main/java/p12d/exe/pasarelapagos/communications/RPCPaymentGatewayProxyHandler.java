package p12d.exe.pasarelapagos.communications;

import com.ejie.r01f.reflection.ReflectionException;
import com.ejie.r01f.reflection.ReflectionUtils;
import com.ejie.r01f.rpcdispatcher.RPCCall;
import com.ejie.r01f.rpcdispatcher.RPCFunction;
import com.ejie.r01f.rpcdispatcher.RPCParameter;
import com.ejie.r01f.util.DateUtils;
import com.ejie.r01f.xml.marshalling.MarshallerArrayContainer;
import com.ejie.r01f.xml.marshalling.XOManager;
import com.ejie.r01f.xml.marshalling.XOMarshallerException;
import com.ejie.r01f.xmlproperties.XMLProperties;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

/*
 * Este clase implementa el InvocationHandler necesario para la implementación dinámica
 * del dispatcher que envia los datos al servlet RPC remoto que implementa los BZD usando el patrón
 * proxy dinámico de Java
 */
public class RPCPaymentGatewayProxyHandler
	implements InvocationHandler{
	private static final Logger log = LoggerFactory.getLogger(RPCPaymentGatewayProxyHandler.class);
/////////////////////////////////////////////////////////////////////////////////////////
//  TRACING
/////////////////////////////////////////////////////////////////////////////////////////
	private static boolean DEBUG = true;
/////////////////////////////////////////////////////////////////////////////////////////
//  Atributos
/////////////////////////////////////////////////////////////////////////////////////////
		// Indica si los atributos ya se han inicializado
		public static boolean hasBeenInitailized = false;
		
		// Directivas de cabecera XML
		public static final String xmlHeaderDirective = "<?xml version='1.0' encoding='ISO-8859-1'?>";
		public static final String xmlHeaderDirective2 = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>";
		public static final String xmlHeaderDirective3 = "<?xml version=\"1.0\" encoding='UTF-8'?>";
		public static final String xmlHeaderDirective4 = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
		
	
		// oid del bzdRemoto que se va a usar (null es el bzd activo)
		private String bzdOid = null;
		
		// URL del servlet RPC que actúa de interfaz con el BZD remoto
		private String rpcServletURL = null;
		
		// Modulo que implementa el BZD
		private String rpcModule = null;
		
		// Fichero de mapeo XML <> Objetos
		private String xoMapFile = null;
		
		// Clase a utilizar para realizar la conexión con la Pasarela de pagos
		private String gatewayConectorClass = null;
/////////////////////////////////////////////////////////////////////////////////////////
//   CONSTRUCTORES
/////////////////////////////////////////////////////////////////////////////////////////
		/**
		 * Constructor por defecto
		 */
		public RPCPaymentGatewayProxyHandler() {
			super();
		}
		public RPCPaymentGatewayProxyHandler(final String bzdOid) {
			super();
			this.bzdOid = bzdOid;
		}
		/**
		 * Constructor para montar las propiedades de la clase
		 */
		public RPCPaymentGatewayProxyHandler(String newRPCServletURL,String newRPCModule,String newXOMapFile){
			super();
			
			if (newRPCServletURL == null || newRPCModule == null) {
				log.error("Es necesario especificar la url del servlet RPC y el modulo que implementa el interfaz BZD!!!");
			} else {
				rpcServletURL = newRPCServletURL;
				rpcModule = newRPCModule;
				xoMapFile = newXOMapFile;
			}
		}
/////////////////////////////////////////////////////////////////////////////////////////
//  INICIALIZACION
/////////////////////////////////////////////////////////////////////////////////////////
		/**
		 * Inicializa los atributos necesarios para esta clase (url del servlet, modulo,
		 * fichero de mapeo XML <> Objetos)
		 */
		private void _initialize() {
			// Si el constructor se ha invocado sin oid se lee el activo del p12dt.xml
			String activeBZD = null;
			if (bzdOid != null) {
				activeBZD = bzdOid;
			} else {
				// With no oid, the active delegate comes from the "active" attribute of
				// businessDelegatesConfig; every later lookup is keyed by that oid.
				activeBZD = XMLProperties.getPropertyNode("p12dt","businessDelegatesConfig/@active").getNodeValue();
			}
			// La url, el modulo y el fichero de mapeo dados en el constructor no se sobreescriben
			if (rpcServletURL == null) {
				rpcServletURL = XMLProperties.get("p12dt","businessDelegatesConfig/businessDelegate[@oid='" + activeBZD + "']/bzdRemote/rpcServlet");
				rpcModule = XMLProperties.get("p12dt","businessDelegatesConfig/businessDelegate[@oid='" + activeBZD + "']/bzdRemote/module");
				xoMapFile = XMLProperties.get("p12dt","businessDelegatesConfig/businessDelegate[@oid='" + activeBZD + "']/bzdRemote/xoMapFile");
			}
			gatewayConectorClass = XMLProperties.get("p12dt","businessDelegatesConfig/businessDelegate[@oid='" + activeBZD + "']/bzdRemote/gatewayConnector/className");
			
			// Static flag shared by every handler instance; it is set but never read in this
			// class.
			hasBeenInitailized = true;
		}
/////////////////////////////////////////////////////////////////////////////////////////
//  IMPLEMENTACION DEL InvocationHandler
/////////////////////////////////////////////////////////////////////////////////////////
		/**
		 * Invocación de métodos
		 */
		@Override
		public Object invoke(final Object proxy,final Method method,final Object[] args)
		throws Throwable {
			// Lee los parametros de configuración de la clase
			_initialize();
			
			if (DEBUG) log.debug("Invocando el metodo (" + method + ") en modulo " + 
					  rpcModule + " del RPCServlet " + rpcServletURL);
			
			// Crea la llamada remota a función (con los parametros necesarios)
			RPCCall rpcCall = new RPCCall(this.rpcModule); 
			RPCFunction function = new RPCFunction(method.getName());
			
			// Coloca los parámetroes en la llamada
			if (args != null) {
				// Parameters are named by position (param0, param1, ...), so the remote module
				// must match them by order, not by the Java parameter names. A null argument goes
				// as a parameter of type null.
				for (int i=0; i<args.length; i++) {
					if (args[i] == null) {
						function.putParameter(new RPCParameter("param" + i,"null",null));
					} else if (args[i].getClass().equals(String.class)) {
						function.putParameter(new RPCParameter("param" + i,"String",args[i].toString()));	
					} else if (args[i].getClass().equals(Integer.class)) {
						function.putParameter(new RPCParameter("param" + i,"int",args[i].toString()));	
					} else if (args[i].getClass().equals(Long.class)) {
						function.putParameter(new RPCParameter("param" + i,"long",args[i].toString()));	
					} else if (args[i].getClass().equals(Double.class)) {
						function.putParameter(new RPCParameter("param" + i,"double",args[i].toString()));	
					} else if (args[i].getClass().equals(Float.class)) {
						function.putParameter(new RPCParameter("param" + i,"float",args[i].toString()));	
					} else if (args[i].getClass().equals(Boolean.class)) {
						function.putParameter(new RPCParameter("param" + i,"Boolean",args[i].toString()));
					} else if (args[i].getClass().equals(Date.class) || 
							   args[i].getClass().equals(java.sql.Date.class)) {
						// Dates go out as day/month/year-hour:min:sec:millis on a 24-hour clock,
						// but returned dates are parsed with the day only.
						function.putParameter(new RPCParameter("param" + i,"Date",DateUtils.getDateFormated((Date)args[i],"dd/MM/yyyy-HH:mm:ss:SSS")));
					} else if (args[i].getClass().isArray()) {
						// El objeto es un array... se encapsula y se pasa a XML utilizando el fichero de mapeo	
						try {
							if (DEBUG) log.info("El parametro es de tipo array... se encapsula el array en un objeto MarshallerArrayContainer y se pasa a XML utilizando el fichero de mapeo " + xoMapFile);
							// Only object arrays fit this cast; a primitive array fails here and
							// the call is not made.
							MarshallerArrayContainer mac = new MarshallerArrayContainer((Object[])args[i]);
							String xml = XOManager.getXML(xoMapFile,mac);
							function.putParameter(new RPCParameter("param" + i,"XML",xml));
						} catch (Exception ex) {
							ex.printStackTrace();
							throw ex;
						}
					} else {
						// El objeto es un dato complejo... se pasa a XML utilizando el fichero de mapeo
						if (DEBUG) log.info("El parametro es de tipo complejo... se convierte a XML utilizando el fichero de mapeo " + xoMapFile);
						String xml = XOManager.getXML(xoMapFile,args[i]);
						function.putParameter(new RPCParameter("param" + i,"XML",xml));
					}
				}
			}
			rpcCall.addFunction(function);
		
			// Realiza la llamada al servlet RPC
			String resultXML = null;
			// toXML is called again for the log and again for the send, so the logged text and the
			// sent text are built separately.
			if (DEBUG) log.debug("\n\nHaciendo llamada al servlet RPC Remoto " + rpcServletURL + "\r\n" + rpcCall.toXML());	
			
			// Creo una instancia de la clase de conexion
			GatewayConnectorInterface gatewayConnector =(GatewayConnectorInterface) Class.forName(gatewayConectorClass).newInstance();
			
			InputStream is = null;
			// Any failure, including a null stream, is printed and rethrown unchanged to the proxy
			// caller.
			try {
				is = gatewayConnector.send(rpcServletURL,rpcCall.toXML());
				resultXML = IOUtils.toString(is,StandardCharsets.ISO_8859_1);
			} catch (Throwable tr) {
				tr.printStackTrace();
				throw tr;
			} finally {
				IOUtils.closeQuietly(is);
			}
			
			// Si el metodo no devuelve nada se devuelve null
			if (method.getReturnType().equals(Void.class)) {
				return null;
			} else if (method.getReturnType().equals(Void.class) ||
					   method.getReturnType().equals(String.class) ||
					   method.getReturnType().equals(Integer.class) ||
					   method.getReturnType().equals(Long.class) ||
					   method.getReturnType().equals(Double.class) ||
					   method.getReturnType().equals(Float.class) ||
				 	   method.getReturnType().equals(Boolean.class) ||
					   method.getReturnType().equals(Date.class) ||
					   method.getReturnType().equals(java.sql.Date.class)) {
				
			}
			
			// El resultado de la invocación viene como un XML con el tipo y el valor de retorno
			Object returnValue = null;
			// Void.class is the wrapper type, so a method declared as returning void does not
			// match and falls through to response parsing.
			IncommingCallResult callResult = null;
			try {
				// Se añade la cabecera XML si no viene en la respuesta
				if (!resultXML.startsWith(xmlHeaderDirective) && !resultXML.startsWith(xmlHeaderDirective2) &&
					!resultXML.startsWith(xmlHeaderDirective3) && !resultXML.startsWith(xmlHeaderDirective4))
					resultXML = xmlHeaderDirective + resultXML;
				
				// The answer is read and turned back into bytes in ISO-8859-1, so the parser gets
				// the bytes as they came and decodes them as their header declares.
				callResult = new IncommingCallResult(new ByteArrayInputStream(resultXML.getBytes(StandardCharsets.ISO_8859_1)));
				
				if (DEBUG) log.debug("Respuesta recibida del RPCServlet:\r\n" + callResult.composeDebugInfo());
			} catch (SAXException saxEx) {
				saxEx.printStackTrace(System.out);
				
				// Si no se ha podido parsear el XML de respuesta se devuelve null
				log.warn("No se ha podido parsear el XML de respuesta del servlet RPC. Se devuelve null!!!");
				// A response that cannot be parsed never reaches the caller as an error; the call
				// silently yields null.
				return null;
			}
			
			// En callResult tendremos el tipo de retorno y el resultado de la llamada en XML
			// Hay que distinguir entre las distintas posibilidades de valor de retorno
			if (callResult.resultTypeCode == 16) {  // El modulo ha lanzado una excepcion
				if (callResult.resultType != null) {
					Throwable ex = null;
					try {
						// Trata de instanciar la excepcion del tipo que corresponde a la excepcion
						ex = (Throwable)ReflectionUtils.getObjectInstance(callResult.resultType,
																						   new Class[] { String.class },
																						   new Object[] { ((callResult.resultValue!=null)
																						   				   ? callResult.resultValue.toString()
																										   : "R01F: Unknown Exception")
																						   },
																						   true);
					} catch (ReflectionException refEx) {
						refEx.printStackTrace(System.out);
						
						log.warn("No se ha podido instanciar la excepcion de tipo '" + callResult.resultType + "'. Se lanza una excepcion normal!!!");
						throw new Exception((callResult.resultValue!=null ? callResult.resultValue.toString() : "R01F: Unknown Exception"));
					}
						
					throw ex;
				} else { // Aún siendo una excepcion no sabemos el tipo concreto
					log.warn("No se conoce el tipo concreto de excepcion. Se lanza una excepcion normal!!!");
					throw new Exception("R01F: Unknown Exception");
				}
			} else if (callResult.resultValue != null) {
				// -1 is the default code left when the response had no dataType code.
				if (callResult.resultTypeCode == -1) {
					// Si el tipo es UNKNOWN
					// se devuelve el resultado sin parsear
					log.warn("El tipo de retorno devuelto por el servlet RPC es UNKNOWN. Si el metodo devuelve un tipo String, se devuelve el valor devuelto, en otro caso se devuelve null!!!");
					if (method.getReturnType().equals(String.class)) {
						returnValue = callResult.resultValue.toString(); 
					} else {
						returnValue = null;
					}
				} else if (callResult.resultTypeCode == 2) {
					// Si el tipo es COMPLEX se devuelve el resultado pasado a objeto
					if (!callResult.resultType.equals(method.getReturnType().getName())) {
						throw new Exception("El tipo de objeto " + method.getReturnType().getName() + " devuelto por el metodo " + method.getName() + " NO coincide con el devuelto por el método correspondiente en el modulo RPC");
					} else {
						// Pasa a objeto el resultado
						try {
							// The fragment is prefixed with the header so the mapper reads it as a
							// full document; a mapping failure returns null instead of throwing.
							returnValue = XOManager.getObject(xoMapFile,new ByteArrayInputStream((xmlHeaderDirective + callResult.resultValue.toString()).getBytes(StandardCharsets.ISO_8859_1)));
						} catch (XOMarshallerException xoEx) {
							xoEx.printStackTrace(System.out);
							log.warn("No se ha podido pasar a objeto el resultado de la llamada RPC: " + callResult.resultValue.toString() + "\r\n" + xoEx.getMessage() + "\r\nSe devuelve null!!!!!");
							
							returnValue = null;
						}
					}
				} else if (callResult.resultTypeCode == 3) {
					// Si el tipo es ARRAY se devuelve el resultado pasado a objeto
					if (!method.getReturnType().equals(String.class)) {
						// Pasa a objeto el resultado
						try {
							returnValue = XOManager.getObject(xoMapFile,new ByteArrayInputStream((xmlHeaderDirective + callResult.resultValue.toString()).getBytes(StandardCharsets.ISO_8859_1)));
						} catch (XOMarshallerException xoEx) {
							xoEx.printStackTrace(System.out);
							log.warn("No se ha podido pasar a objeto el resultado de la llamada RPC: " + callResult.resultValue.toString() + "\r\n" + xoEx.getMessage() + "\r\nSe devuelve null!!!!!");

							// Se devuelve null
							returnValue = null;
						}
					} else {  
						returnValue = callResult.resultValue.toString();
					} 
				} else if (callResult.resultTypeCode == 4) {
					// Si el tipo es INT se devuelve el valor pasado a un Integer
					if (!method.getReturnType().equals(Integer.class)) {
						throw new Exception("El metodo RPC remoto ha devuelto un java.lang.Integer sin embargo, el BZD establece que devuelve un " + method.getReturnType().getName());
					} else {
						returnValue = new Integer(callResult.resultValue.toString());
					}
				} else if (callResult.resultTypeCode == 6) {
					// Si el tipo es LONG se devuelve el valor pasado a un Long
					if (!method.getReturnType().equals(Long.class)) {
						throw new Exception("El metodo RPC remoto ha devuelto un java.lang.Long sin embargo, el BZD establece que devuelve un " + method.getReturnType().getName());
					} else {
						returnValue = new Long(callResult.resultValue.toString());
					}
				} else if (callResult.resultTypeCode == 8) {
					// Si el tipo es DOUBLE se devuelve el valor pasado a un Double
					if (!method.getReturnType().equals(Double.class)) {
						throw new Exception("El metodo RPC remoto ha devuelto un java.lang.Double sin embargo, el BZD establece que devuelve un " + method.getReturnType().getName());
					} else {
						returnValue = new Double(callResult.resultValue.toString());
					}
				} else if (callResult.resultTypeCode == 10) {
					// Si el tipo es FLOAT se devuelve el valor pasado a un Float
					if (!method.getReturnType().equals(Float.class)) {
						throw new Exception("El metodo RPC remoto ha devuelto un java.lang.Float sin embargo, el BZD establece que devuelve un " + method.getReturnType().getName());
					} else {
						returnValue = new Float(callResult.resultValue.toString());
					}
				} else if (callResult.resultTypeCode == 12) {
					// Si el tipo es BOOL se devuelve el valor pasado a un Boolean
					if (!method.getReturnType().equals(Boolean.class)) {
						throw new Exception("El metodo RPC remoto ha devuelto un java.lang.Boolean sin embargo, el BZD establece que devuelve un " + method.getReturnType().getName());
					} else {
						// Only true or false, in any case, are accepted; anything else, such as 1
						// or yes, is an error.
						String booleanVal = callResult.resultValue.toString();
						if (booleanVal.equalsIgnoreCase("true")) {
				 			returnValue = new Boolean(true);
				 		} else if (booleanVal.equalsIgnoreCase("false")) { 
				 			returnValue = new Boolean(false);
				 		} else { 
				 			throw new Exception("Valor incorrecto para un tipo de retorno boolean: " + booleanVal);
				 		}
					}
				} else if (callResult.resultTypeCode == 14) {
					// Si el tipo es DATE se devuelve el valor pasado a un Date
					if (!method.getReturnType().equals(Date.class) &&
						!method.getReturnType().equals(java.sql.Date.class)) {
						throw new Exception("El metodo RPC remoto ha devuelto un java.util.Date sin embargo, el BZD establece que devuelve un " + method.getReturnType().getName());
					} else {
						// Parsed with the day only, so any time part sent back is not kept.
						returnValue = DateUtils.getDateFromFormatedString(callResult.resultValue.toString(),"dd/MM/yyyy");
					}
				}
			}
			return returnValue;
		}
/////////////////////////////////////////////////////////////////////////////////////////
//  IMPLEMENTACION DEL DefaultHandler para parsear el XML de respuesta
/////////////////////////////////////////////////////////////////////////////////////////	
		private class IncommingCallResult
		extends DefaultHandler
		implements LexicalHandler {
			
			// Tipo de resultado (-1: UNKNOWN)
			public int resultTypeCode = -1;
			public String resultType = null;
			
			// Resultado de la llamada
			public StringBuffer resultValue = null;
			
			public IncommingCallResult(InputStream newIs)
			throws SAXException {
				super();
				
				try {  
					// External general and parameter entities are switched off before the parser
					// is created, so the response cannot pull in external content.
					SAXParserFactory factory = SAXParserFactory.newInstance();
					// No se resuelven entidades externas del XML de respuesta
					factory.setFeature("http://xml.org/sax/features/external-general-entities",false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
					
					SAXParser saxParser = factory.newSAXParser();
					// Registering as lexical handler is what makes the CDATA callbacks fire, so
					// CDATA markers stay in the rebuilt result.
					saxParser.getXMLReader().setProperty("http://xml.org/sax/properties/lexical-handler",
														this);
					saxParser.parse(newIs,this);
				} catch (ParserConfigurationException pcEx) {
					throw new SAXException("Error en la configuración del parser: " + pcEx.getMessage());
				}  catch (IOException ioEx) { 
					throw new SAXException("Error de IO " + ioEx.getMessage());  
				}	
			}
			
			/**
			 * Genera una ultrabeautiful cadena con la información de la llamada para poder depurar
			 * el código
			 */
			public String composeDebugInfo() {
				StringBuffer sb = new StringBuffer();
				
				sb.append("<rpcCallResult>");
				sb.append("\r\n\t<dataType code='" + resultTypeCode + "'>" + resultType + "</dataType>");
				sb.append("\r\n\t<returnValue>");
				sb.append(resultValue);
				sb.append("\r\n\t</returnValue>");
				sb.append("\r\n</rpcCallResult>\r\n");
				return sb.toString();
			}
		
			// Stack con los nodos al recorrer el XML
			private Stack tagStack = new java.util.Stack();
		
			@Override
			public void startDocument() { };
		
			@Override
			public void endDocument() { };
			
			private boolean loadingResult=false;
		
			/**
			 * Gestiona el inicio de etiqueta: lee el código del tipo en <dataType>
			 * y, dentro de <returnValue>, copia las etiquetas al resultado
			 * -------------------------------------------------------------------------
			 * @see org.xml.sax.ContentHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
			 */
			public void startElement (String namespaceURI,
									  String lName,
									  String qName,
		 							  Attributes attrs) {
				String eName = lName; // element name 
				// Without namespace awareness the local name is empty, so the qualified name is
				// used.
				if ("".equals(eName)) eName=qName; // namespaceAware=false
				
				// Si está cargando el resultado todo pasa a ser ese resultado devuelto

				if (loadingResult) {
					// Elements inside returnValue are not pushed on the stack, so text in nested
					// elements still goes to returnValue through peek. Attribute values are escaped
					// again, as they came.
					resultValue.append("<" + eName);
					if (attrs != null) {
						for (int i=0;i<attrs.getLength();i++) {
							resultValue.append(" " + attrs.getQName(i) + "='");
							resultValue.append(attrs.getValue(i).replace("&","&amp;").replace("<","&lt;").replace("'","&apos;") + "'");
						}
					}
					resultValue.append(">");
				} else {
					// Mete el tag en la pila de tags
					tagStack.push(eName);
					
					// Analiza el tag
					if (eName.equals("dataType")) {
						if (attrs != null) {
							// Lee el código del tipo
							String resultTypeStr = attrs.getValue("code");
							// A dataType element without a code attribute makes parseInt throw
							// here.
							resultTypeCode = Integer.parseInt(resultTypeStr);
						}
					} else if (eName.equals("returnValue")) {
						loadingResult = true;
						resultValue = new StringBuffer();
					}
				}
		   	}
		
			/**
			 * Acumula el texto del tipo de dato o del valor de retorno
			 * -------------------------------------------------------------------------
			 * @see org.xml.sax.ContentHandler#characters(char[], int, int)
			 */  
			public void characters(char buf [], int offset, int len) {
				// Obtiene el texto
				String s = new String(buf, offset, len);
		
				// Dependiendo de cual es el tag actual almacena el texto de un modo u otro
				String currentTag = (String)tagStack.peek();
				
				// Text can arrive in several chunks, so the type name is joined rather than
				// replaced.
				if (currentTag.equals("dataType")) {
					if (resultType == null)
						resultType = new String(s);
					else
						resultType = resultType + s;
				} else if (currentTag.equals("returnValue")) {
						resultValue.append(s);
				}
			}
		
			/**
			 * Gestiona el fin de etiqueta  
			 * -------------------------------------------------------------------------
			 * @see org.xml.sax.ContentHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
			 */  
			public void endElement(String namespaceURI, String sName, String qName) {
				String eName = sName; // element name 
				if ("".equals(eName)) eName=qName; // namespaceAware=false
				
				// Analiza el tag
				if (eName.equals("dataType")) {
					tagStack.pop();
				} else if (eName.equals("returnValue")) {
					loadingResult = false;
					tagStack.pop();
				} else {
					// Closing tags are written only for nested elements, so the rebuilt text holds
					// what is inside returnValue but not the returnValue tag itself.
					if (loadingResult)
						resultValue.append("</" + eName + ">");
				}
		
			}
			
			/**
			 * Comienzo de un CDATA: lo añado al texto ya analizado si se está cargando el resultado
			 * Para que lo pase a objeto luego ya se encargara el XOManager
			 * -------------------------------------------------------------------------
			 * @see org.xml.sax.ext.LexicalHandler#startCDATA()
			 */  
			public void startCDATA() {
				if (loadingResult) resultValue.append("<![CDATA[");
			}
	
			/**
			 * Coloca en el texto del resultado este final de CDATA
			 * Fin de un CDATA
			 * -------------------------------------------------------------------------
			 * @see org.xml.sax.ext.LexicalHandler#endCDATA()
			 */  
			public void endCDATA() {
				if (loadingResult) resultValue.append("]]>");
			}
	
			// Resto de métodos que no se usan pero no se puede omitir su implementación
			public void comment(char[] ch, int start,int length) {  };
			public void startEntity(String name)  {  };
			public void endEntity(String name) {  };
			public void endDTD() { };
			public void startDTD(String name,String publicId,String systemId) { };
		} // Fin de la clase IncomminCallResult
}
