/*
 * Thrown by getOldOIDFormat when a payment id doesn't match the expected pattern.
 */
package p12f.exe.pasarelapagos.transformer;

import com.ejie.r01f.exceptions.R01FBaseException;

public class ObjectTransformerException extends R01FBaseException {
	private static final long serialVersionUID = 1L;

	public ObjectTransformerException(final String msg) {
		super(msg);
	}
}
