package p12f.exe.pasarelapagos.transformer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Transformaciones entre los formatos de la pasarela de pagos versión 1 y versión 2
 */
public class ObjectTransformer {
	/** Id de pago de la versión 2: cpr (7) + emisor + '-' + sufijo (3) + referencia */
	private static final Pattern OID_V2 = Pattern.compile("^(\\d{7})(\\d+)-(\\d{3})(\\w+)$");

	/**
	 * Pasa un id de pago de la versión 2 al formato de la versión 1 (sin el guión entre emisor y sufijo)
	 * @throws ObjectTransformerException si el id no tiene el formato de la versión 2
	 */
	public String getOldOIDFormat(final String oid) throws ObjectTransformerException {
		// A null oid is rejected by the same exception as a malformed one.
		Matcher m = oid != null ? OID_V2.matcher(oid) : null;
		if (m == null || !m.matches()) throw new ObjectTransformerException("El id de pago '" + oid + "' no tiene el formato cpr+emisor-sufijo+referencia");
		// Drops only the hyphen. For example, "1234567890-123ABC" becomes "1234567890123ABC". The
		// referencia part may contain letters, digits and '_'.
		return m.group(1) + m.group(2) + m.group(3) + m.group(4);
	}
}
