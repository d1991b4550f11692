/*
 * Entries converted to and from XML as one list, which starts empty rather than null; getObject
 * fails with ClassCastException if the XML root maps elsewhere.
 */
package p12f.exe.pasarelapagos.objects;

import com.ejie.r01f.xml.marshalling.XOMarshallerException;

import java.util.ArrayList;
import java.util.List;

public class HolderCertDataList extends XMLObject {
	private static final long serialVersionUID = 1L;

	public List<HolderCertData> holderCertDatas = new ArrayList<HolderCertData>();

	public static HolderCertDataList getObject(final String xml) throws XOMarshallerException {
		return (HolderCertDataList)fromXML(xml);
	}
}
