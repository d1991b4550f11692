/*
 * Sustituto del framework R01F: reimplementación mínima escrita a partir de sus llamadas en p12d.
 * Forma XML: <rpcCall module='..'><function name='..'><param name='..' type='..'>valor</param></function></rpcCall>
 * (un parámetro de tipo XML lleva el XML del objeto como elementos).
 */
package com.ejie.r01f.rpcdispatcher;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/** Llamada RPC a un módulo */
public class RPCCall {
	public String module;
	public final List<RPCFunction> functions = new ArrayList<RPCFunction>();

	public RPCCall() {
		super();
	}
	public RPCCall(final String module) {
		this.module = module;
	}
	public void addFunction(final RPCFunction function) {
		functions.add(function);
	}

	public String toXML() {
		StringBuilder sb = new StringBuilder("<rpcCall module='").append(_escape(module)).append("'>");
		for (RPCFunction f : functions) {
			sb.append("<function name='").append(_escape(f.name)).append("'>");
			for (RPCParameter p : f.parameters) {
				sb.append("<param name='").append(_escape(p.name)).append("' type='").append(_escape(p.type)).append("'>");
				sb.append("XML".equals(p.type) ? p.value : _escape(p.value));
				sb.append("</param>");
			}
			sb.append("</function>");
		}
		return sb.append("</rpcCall>").toString();
	}

	public void loadFromXML(final InputStream is) throws SAXException, IOException {
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is).getDocumentElement();
			module = root.getAttribute("module");
			functions.clear();
			NodeList fns = root.getElementsByTagName("function");
			for (int i = 0; i < fns.getLength(); i++) {
				Element fn = (Element)fns.item(i);
				RPCFunction function = new RPCFunction(fn.getAttribute("name"));
				NodeList params = fn.getElementsByTagName("param");
				for (int j = 0; j < params.getLength(); j++) {
					Element param = (Element)params.item(j);
					String type = param.getAttribute("type");
					function.putParameter(new RPCParameter(param.getAttribute("name"),type,
														   "XML".equals(type) ? _innerXML(param) : param.getTextContent()));
				}
				addFunction(function);
			}
		} catch (ParserConfigurationException ex) {
			throw new SAXException(ex);
		}
	}

	private static String _innerXML(final Element param) throws SAXException {
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION,"yes");
			StringWriter sw = new StringWriter();
			for (Node n = param.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n.getNodeType() == Node.ELEMENT_NODE) t.transform(new DOMSource(n),new StreamResult(sw));
			}
			return sw.toString();
		} catch (Exception ex) {
			throw new SAXException(ex);
		}
	}
	private static String _escape(final String s) {
		if (s == null) return "";
		return s.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("'","&apos;").replace("\"","&quot;");
	}
}
