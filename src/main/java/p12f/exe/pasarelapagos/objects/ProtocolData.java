/*
 * Protocol data holding a timestamp string; SenderHelper calls its toXML to fill the gateway POST
 * page.
 */
package p12f.exe.pasarelapagos.objects;

import com.ejie.r01f.xml.marshalling.XOMarshallerException;

public class ProtocolData extends XMLObject {
	private static final long serialVersionUID = 1L;

	public String timeStamp;

	public static ProtocolData getObject(final String xml) throws XOMarshallerException {
		return (ProtocolData)fromXML(xml);
	}
}
