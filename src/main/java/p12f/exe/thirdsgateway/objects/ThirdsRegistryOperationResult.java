/*
 * Registry items returned by an operation, in a list that starts empty, not null.
 */
package p12f.exe.thirdsgateway.objects;

import java.util.ArrayList;
import java.util.List;

import p12f.exe.pasarelapagos.objects.XMLObject;

public class ThirdsRegistryOperationResult extends XMLObject {
	private static final long serialVersionUID = 1L;

	public List<RegistryItem> registryItems = new ArrayList<RegistryItem>();
}
