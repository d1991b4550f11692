/*
 * Backend events converted to and from XML as one object; the list starts empty rather than null,
 * and getObject casts the unmarshalled root.
 */
package p12f.exe.pasarelapagos.objects;

import com.ejie.r01f.xml.marshalling.XOMarshallerException;

import java.util.ArrayList;
import java.util.List;

public class BackendEventList extends XMLObject {
	private static final long serialVersionUID = 1L;

	public List<BackendEvent> backendEvents = new ArrayList<BackendEvent>();

	public static BackendEventList getObject(final String xml) throws XOMarshallerException {
		return (BackendEventList)fromXML(xml);
	}
}
