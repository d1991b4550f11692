package p12d.exe.pasarelapagos.communications;

import java.io.InputStream;

import p12d.exe.pasarelapagos.communications.exceptions.GatewayConnectorException;

/**
 * Interfaz para conectar con la Pasarela de pagos
 */
public  interface GatewayConnectorInterface {
/**
 * Realiza una llamada a la Pasarela de pago
 * @param servletURL
 * @param requestXML
 * @return El XML de respuesta
 * @throws p12d.exe.pasarelapagos.communications.exceptions.GatewayConnectorException
 */
	public InputStream send(String servletURL,String requestXML) throws GatewayConnectorException;
}
