/*
 * XML-mapped registry entry pairing an id with a value.
 */
package p12f.exe.thirdsgateway.objects;

import p12f.exe.pasarelapagos.objects.XMLObject;

public class RegistryItem extends XMLObject {
	private static final long serialVersionUID = 1L;

	public String id;
	public String valor;
}
