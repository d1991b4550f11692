/*
 * Payment details mapped to XML; periodosPago is a raw map that iterates its entries in the order
 * they were added.
 */
package p12f.exe.pasarelapagos.objects;

import java.util.LinkedHashMap;
import java.util.Map;

public class DatosPago extends XMLObject {
	private static final long serialVersionUID = 1L;

	public String formato;
	public String emisor;
	public String cpr;
	public int validar;
	public String tipo;
	public String referencia;
	/** Periodos de pago por id */
	public Map periodosPago = new LinkedHashMap();
}
