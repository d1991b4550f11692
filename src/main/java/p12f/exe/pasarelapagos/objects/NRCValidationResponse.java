/*
 * Pairs an NRC string with a flag saying whether it is valid.
 */
package p12f.exe.pasarelapagos.objects;

public class NRCValidationResponse extends XMLObject {
	private static final long serialVersionUID = 1L;

	public String nrc;
	public boolean valido;
}
