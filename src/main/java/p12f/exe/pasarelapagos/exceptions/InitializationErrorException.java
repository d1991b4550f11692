package p12f.exe.pasarelapagos.exceptions;

import com.ejie.r01f.exceptions.R01FBaseException;

import java.util.ArrayList;
import java.util.List;

/** Error de inicialización de un pago: los errores de validación de la petición */
public class InitializationErrorException extends R01FBaseException {
	private static final long serialVersionUID = 1L;

	private final List<String> errorValidations = new ArrayList<String>();

	/** El mensaje lleva los errores de validación separados por ';' */
	public InitializationErrorException(final String msg) {
		super(msg);
		// Splits on ';', trims each piece and drops blank ones. For example, "a; ;b;" gives [a,
		// b]. A null message throws NullPointerException.
		for (String error : msg.split(";")) {
			if (!error.trim().isEmpty()) errorValidations.add(error.trim());
		}
	}

	/**
	 * Returns the internal list itself, so changes made by callers are visible here.
	 */
	public List<String> getErrorValidations() {
		return errorValidations;
	}
}
