/*
 * Query result whose raw results map holds configurations by oid in insertion order; getObject
 * unmarshals the XML and casts the root, failing with ClassCastException if it maps to another
 * class.
 */
package p12f.exe.pasarelapagos.objects.config.query;

import com.ejie.r01f.xml.marshalling.XOMarshallerException;

import java.util.LinkedHashMap;
import java.util.Map;

import p12f.exe.pasarelapagos.objects.XMLObject;

public class BaseConfigQueryResult extends XMLObject {
	private static final long serialVersionUID = 1L;

	/** Configuraciones por oid */
	public Map results = new LinkedHashMap();

	public static BaseConfigQueryResult getObject(final String xml) throws XOMarshallerException {
		return (BaseConfigQueryResult)fromXML(xml);
	}
}
