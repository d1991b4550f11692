/*
 * List of certified-data entries converted to and from XML together; the list starts empty rather
 * than null, and getObject casts whatever object the XML root maps to.
 */
package p12f.exe.pasarelapagos.objects;

import com.ejie.r01f.xml.marshalling.XOMarshallerException;

import java.util.ArrayList;
import java.util.List;

public class HolderCertCertifiedDataList extends XMLObject {
	private static final long serialVersionUID = 1L;

	public List<HolderCertCertifiedData> holderCertCertifiedDatas = new ArrayList<HolderCertCertifiedData>();

	public static HolderCertCertifiedDataList getObject(final String xml) throws XOMarshallerException {
		return (HolderCertCertifiedDataList)fromXML(xml);
	}
}
