/*
 * Admin oids kept in an XML-mapped list that starts empty, not null.
 */
package p12f.exe.pasarelapagos.objects;

import java.util.ArrayList;
import java.util.List;

public class PaymentOFFLineGenerationMetadataList extends XMLObject {
	private static final long serialVersionUID = 1L;

	/** Administraciones de los metadatos */
	public List<String> adminOids = new ArrayList<String>();
}
