/*
 * Exception that only passes its message on to the R01F base exception.
 */
package p12f.exe.pasarelapagos.exceptions;

import com.ejie.r01f.exceptions.R01FBaseException;

public class AdminException extends R01FBaseException {
	private static final long serialVersionUID = 1L;

	public AdminException(final String msg) {
		super(msg);
	}
}
