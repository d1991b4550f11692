package p12f.exe.pasarelapagos.helpers;

import com.ejie.r01f.xml.marshalling.XOMarshallerException;

import p12d.exe.pasarelapagos.services.PaymentGatewayConnector;
import p12f.exe.pasarelapagos.paymentrequest.PaymentGatewayData;

/**
 * Genera las páginas HTML que envían por POST los datos a la pasarela de pagos
 */
public class SenderHelper {
	/** Página que envía los pagos con sus datos de presentación y protocolo */
	public static String getHTMLPostCode(final PaymentGatewayData gatewayData,final String url) {
		// Produces the oids in map insertion order, each followed by a comma. For example, keys A
		// and B give "A,B,", and an empty map gives "".
		StringBuilder oids = new StringBuilder();
		for (String oid : gatewayData.paymentRequestData.peticionesPago.keySet()) oids.append(oid).append(",");
		try {
			return PaymentGatewayConnector.getHTMLPostCode(_escape(oids.toString()),
														   _escape(gatewayData.presentationData.toXML()),
														   _escape(gatewayData.protocolData.toXML()),url);
		} catch (XOMarshallerException ex) {
			// On a marshalling failure the caller gets an empty page instead of an exception.
			ex.printStackTrace();
			return "";
		}
	}
	/** Página que pide a la pasarela los justificantes de los pagos */
	public static String getHTMLJustificantePostCodeByOids(final String oids,final String idioma,final String url) {
		// The form posts to the parent frame and submits itself as soon as the page loads.
		return "<html><body>" +
			   "<form name='p12FormJustificante' id='p12FormJustificante' method='POST' target=\"_parent\" action='" + url + "'>" +
			   "<input type='hidden' name='module' value='justificante'/>" +
			   "<input type='hidden' name='p12iOidsPago' value=\"" + _escape(oids) + "\"/>" +
			   "<input type='hidden' name='p12iIdioma' value=\"" + _escape(idioma) + "\"/>" +
			   "</form>" +
			   "<script language='JavaScript'>document.getElementById('p12FormJustificante').submit();</script>" +
			   "</body></html>";
	}
	/** Escapa el texto para un atributo HTML */
	private static String _escape(final String s) {
		// '&' is replaced first so that the ampersands of the entities added later are not escaped
		// again. Null becomes "".
		return s == null ? "" : s.replace("&","&amp;").replace("\"","&quot;").replace("<","&lt;").replace(">","&gt;");
	}
}
