/*
 * Exception holding just a message, which the constructor hands unchanged to the R01F base class.
 */
package p12f.exe.pasarelapagos.exceptions;

import com.ejie.r01f.exceptions.R01FBaseException;

public class PaymentRequestException extends R01FBaseException {
	private static final long serialVersionUID = 1L;

	public PaymentRequestException(final String msg) {
		super(msg);
	}
}
