/*
 * XMLObject subclass that adds no fields or methods of its own.
 */
package p12f.exe.pasarelapagos.objects;

public class Url extends XMLObject {
	private static final long serialVersionUID = 1L;

}
