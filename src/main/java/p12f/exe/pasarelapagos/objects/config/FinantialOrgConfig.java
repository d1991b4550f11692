/*
 * Configuration entry with an oid and a raw description map, keyed by language, that iterates in
 * insertion order.
 */
package p12f.exe.pasarelapagos.objects.config;

import java.util.LinkedHashMap;
import java.util.Map;

import p12f.exe.pasarelapagos.objects.XMLObject;

public class FinantialOrgConfig extends XMLObject {
	private static final long serialVersionUID = 1L;

	public String oid;
	/** Descripción por idioma */
	public Map descripcion = new LinkedHashMap();
}
