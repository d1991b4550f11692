/*
 * Payment period mapped to XML; importe is in cents, so 1050 means 10.50.
 */
package p12f.exe.pasarelapagos.objects;

public class PeriodoPago extends XMLObject {
	private static final long serialVersionUID = 1L;

	public String id;
	public String identificacion;
	public String fechaFin;
	public boolean activo;
	/** Importe en céntimos */
	public long importe;
}
