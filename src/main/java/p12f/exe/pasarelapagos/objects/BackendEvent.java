/*
 * XML-mapped event carrying a payment id; getObject rebuilds it from XML and casts the mapped root
 * object.
 */
package p12f.exe.pasarelapagos.objects;

import com.ejie.r01f.xml.marshalling.XOMarshallerException;

public class BackendEvent extends XMLObject {
	private static final long serialVersionUID = 1L;

	/** Id del pago */
	public String oid;

	public static BackendEvent getObject(final String xml) throws XOMarshallerException {
		return (BackendEvent)fromXML(xml);
	}
}
