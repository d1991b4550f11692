/*
 * Payment counts by key, in a raw map that iterates in insertion order.
 */
package p12f.exe.search;

import java.util.LinkedHashMap;
import java.util.Map;

import p12f.exe.pasarelapagos.objects.XMLObject;

public class PaymentStatsResultMap extends XMLObject {
	private static final long serialVersionUID = 1L;

	/** Número de pagos por clave */
	public Map results = new LinkedHashMap();
}
