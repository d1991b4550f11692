package p12f.exe.pasarelapagos.objects;

import com.ejie.r01f.xml.marshalling.XOManager;
import com.ejie.r01f.xml.marshalling.XOMarshallerException;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * Base de los objetos de la pasarela que se pasan a XML y se obtienen de XML con el fichero de
 * mapeo XO_MAP_FILE
 */
public abstract class XMLObject implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Fichero de mapeo XML <> Objetos de la pasarela */
	public static final String XO_MAP_FILE = "p12fXOMap.xml";

	/** Pasa el objeto a XML */
	public String toXML() throws XOMarshallerException {
		// Every subclass uses the same mapping file, so a new subclass must be declared in it.
		return XOManager.getXML(XO_MAP_FILE,this);
	}
	/** Obtiene el objeto que nombra el elemento raíz del XML */
	protected static Object fromXML(final String xml) throws XOMarshallerException {
		// Rejects null up front, so callers get XOMarshallerException rather than
		// NullPointerException.
		if (xml == null) throw new XOMarshallerException("XML nulo");
		// The text is always encoded as UTF-8 before parsing. The root element decides which class
		// is returned.
		return XOManager.getObject(XO_MAP_FILE,new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}
}
