/*
 * Internal error that carries a message, rebuilt from XML by getObject, which casts whatever
 * object the XML root maps to.
 */
package p12f.exe.holdercert.utils.errors;

import com.ejie.r01f.xml.marshalling.XOMarshallerException;

import p12f.exe.pasarelapagos.objects.XMLObject;

public class HolderCertInternalError extends XMLObject {
	private static final long serialVersionUID = 1L;

	public String mensaje;

	public static HolderCertInternalError getObject(final String xml) throws XOMarshallerException {
		return (HolderCertInternalError)fromXML(xml);
	}
}
