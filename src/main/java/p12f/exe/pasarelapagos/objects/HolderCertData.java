/*
 * XML-mapped object holding an oid; getObject unmarshals the XML and casts the root to this class.
 */
package p12f.exe.pasarelapagos.objects;

import com.ejie.r01f.xml.marshalling.XOMarshallerException;

public class HolderCertData extends XMLObject {
	private static final long serialVersionUID = 1L;

	public String oid;

	public static HolderCertData getObject(final String xml) throws XOMarshallerException {
		return (HolderCertData)fromXML(xml);
	}
}
