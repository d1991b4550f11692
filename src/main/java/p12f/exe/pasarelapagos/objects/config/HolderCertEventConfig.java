/*
 * XML-mapped configuration holding a single event bit map string.
 */
package p12f.exe.pasarelapagos.objects.config;

import p12f.exe.pasarelapagos.objects.XMLObject;

public class HolderCertEventConfig extends XMLObject {
	private static final long serialVersionUID = 1L;

	public String eventBitMap;
}
