/*
 * One payment request: id, payment details, application, file record and a raw description map by
 * language, kept in insertion order.
 */
package p12f.exe.pasarelapagos.paymentrequest;

import java.util.LinkedHashMap;
import java.util.Map;

import p12f.exe.pasarelapagos.objects.DatosPago;
import p12f.exe.pasarelapagos.objects.Expediente;
import p12f.exe.pasarelapagos.objects.XMLObject;

public class PeticionPago extends XMLObject {
	private static final long serialVersionUID = 1L;

	public String id;
	public DatosPago datosPago;
	public Aplicacion aplicacion;
	/** Descripción por idioma */
	public Map descripcion = new LinkedHashMap();
	public Expediente expediente;
}
