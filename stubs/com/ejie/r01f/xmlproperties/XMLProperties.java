/*
 * Sustituto del framework R01F: reimplementación mínima escrita a partir de sus llamadas en p12d.
 * Lee una sola vez el fichero <appCode>.xml del classpath y responde rutas XPath relativas a su
 * elemento raíz.
 */
package com.ejie.r01f.xmlproperties;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/** Propiedades de aplicación en XML */
public class XMLProperties {
	private static final Map<String,Document> _docs = new ConcurrentHashMap<String,Document>();

	/** Texto del nodo de la ruta, o null si no existe */
	public static String get(final String appCode,final String path) {
		Node node = getPropertyNode(appCode,path);
		return node != null ? node.getTextContent().trim() : null;
	}
	/** Nodo de la ruta, o null si no existe */
	public static Node getPropertyNode(final String appCode,final String path) {
		try {
			Document doc = _docs.computeIfAbsent(appCode,XMLProperties::_load);
			return (Node)XPathFactory.newInstance().newXPath().evaluate(path,doc.getDocumentElement(),XPathConstants.NODE);
		} catch (Exception ex) {
			throw new IllegalStateException("No se ha podido leer la propiedad " + path + " de " + appCode + ".xml",ex);
		}
	}
	private static Document _load(final String appCode) {
		try (InputStream is = XMLProperties.class.getClassLoader().getResourceAsStream(appCode + ".xml")) {
			if (is == null) throw new IllegalStateException("No existe " + appCode + ".xml en el classpath");
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
		} catch (IllegalStateException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new IllegalStateException("No se ha podido cargar " + appCode + ".xml",ex);
		}
	}
}
