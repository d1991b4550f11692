/*
 * XML-mapped configuration object for the registry, holding only an oid.
 */
package p12f.exe.thirdsgateway.objects.config;

import p12f.exe.pasarelapagos.objects.XMLObject;

public class ThirdsRegistryConfiguration extends XMLObject {
	private static final long serialVersionUID = 1L;

	public String oid;
}
