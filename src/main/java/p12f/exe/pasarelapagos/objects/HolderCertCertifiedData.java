/*
 * XML-mapped result holding one string; getObject casts the unmarshalled root, so XML mapped to
 * another class fails with ClassCastException.
 */
package p12f.exe.pasarelapagos.objects;

import com.ejie.r01f.xml.marshalling.XOMarshallerException;

public class HolderCertCertifiedData extends XMLObject {
	private static final long serialVersionUID = 1L;

	public String resultado;

	public static HolderCertCertifiedData getObject(final String xml) throws XOMarshallerException {
		return (HolderCertCertifiedData)fromXML(xml);
	}
}
