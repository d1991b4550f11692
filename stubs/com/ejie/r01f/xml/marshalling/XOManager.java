/*
 * Sustituto del framework R01F: reimplementación mínima escrita a partir de sus llamadas en p12d.
 * Pasa objetos a XML y XML a objetos con XStream, según un fichero de mapeo del classpath:
 *   <xoMap><class name='paquete.Clase' element='elemento' attributes='campo1,campo2'/>...</xoMap>
 * Cada clase se escribe con el nombre de su elemento y cada campo con su nombre (como atributo si
 * está en attributes). Un Map de objetos mapeados se escribe como un elemento por valor, cuya clave
 * es su primer atributo; un Map de textos, como un elemento por clave (<entry key='..'> si la clave no
 * vale como nombre de elemento). Los elementos que la clase no
 * tiene se ignoran, y los campos que el XML no trae conservan el valor que les da la clase.
 * Un texto con '&', '<' o '>' se escribe en una sección CDATA.
 */
package com.ejie.r01f.xml.marshalling;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.reflection.PureJavaReflectionProvider;
import com.thoughtworks.xstream.core.util.QuickWriter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.naming.NoNameCoder;
import com.thoughtworks.xstream.io.xml.CompactWriter;
import com.thoughtworks.xstream.io.xml.XppDriver;

import java.io.InputStream;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Marshaller XML <> Objetos */
public class XOManager {
	private static final Map<String,XStream> _xstreams = new ConcurrentHashMap<String,XStream>();

	/** Pasa el objeto a XML */
	public static String getXML(final String xoMapFile,final Object obj) throws XOMarshallerException {
		try {
			StringWriter sw = new StringWriter();
			_getXStream(xoMapFile).marshal(obj,new CompactWriter(sw) {
				@Override
				protected void writeText(final QuickWriter writer,final String text) {
					if (text.matches("(?s).*[&<>].*")) {
						writer.write("<![CDATA[" + text.replace("]]>","]]]]><![CDATA[>") + "]]>");
					} else {
						super.writeText(writer,text);
					}
				}
			});
			return sw.toString();
		} catch (Exception ex) {
			throw new XOMarshallerException("No se ha podido pasar a XML un " + (obj != null ? obj.getClass().getName() : null) + ": " + ex.getMessage(),ex);
		}
	}
	/** Pasa el XML a un objeto de la clase que nombra su elemento raíz */
	public static Object getObject(final String xoMapFile,final InputStream xml) throws XOMarshallerException {
		try {
			return _getXStream(xoMapFile).fromXML(xml);
		} catch (Exception ex) {
			throw new XOMarshallerException("No se ha podido pasar el XML a objeto: " + ex.getMessage(),ex);
		}
	}

	private static XStream _getXStream(final String xoMapFile) {
		return _xstreams.computeIfAbsent(xoMapFile,XOManager::_load);
	}
	private static XStream _load(final String xoMapFile) {
		XStream xs = new XStream(new PureJavaReflectionProvider(),new XppDriver(new NoNameCoder()));
		xs.allowTypesByWildcard(new String[] {"p12f.**","p12d.**","p12m.**","com.ejie.**"});
		xs.ignoreUnknownElements();
		xs.alias("marshallerArrayContainer",MarshallerArrayContainer.class);
		// Mismo nombre para los Map de los campos: no se escribe su clase
		xs.alias("map",HashMap.class);
		xs.alias("map",LinkedHashMap.class);
		Map<String,Class<?>> keyedClasses = new HashMap<String,Class<?>>();
		Map<Class<?>,String> keys = new HashMap<Class<?>,String>();
		try (InputStream is = XOManager.class.getClassLoader().getResourceAsStream(xoMapFile)) {
			if (is == null) throw new IllegalStateException("No existe el fichero de mapeo " + xoMapFile);
			NodeList classes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is).getElementsByTagName("class");
			for (int i = 0; i < classes.getLength(); i++) {
				Element el = (Element)classes.item(i);
				Class<?> cls = Class.forName(el.getAttribute("name"));
				xs.alias(el.getAttribute("element"),cls);
				String attributes = el.getAttribute("attributes");
				if (!attributes.isEmpty()) {
					for (String attr : attributes.split(",")) xs.useAttributeFor(cls,attr.trim());
					keyedClasses.put(el.getAttribute("element"),cls);
					keys.put(cls,attributes.split(",")[0].trim());
				}
			}
			MapConverter mapConverter = new MapConverter(xs,keyedClasses,keys);
			for (int i = 0; i < classes.getLength(); i++) {
				Class<?> cls = Class.forName(((Element)classes.item(i)).getAttribute("name"));
				for (Field f : cls.getDeclaredFields()) {
					if (Map.class.isAssignableFrom(f.getType())) xs.registerLocalConverter(cls,f.getName(),mapConverter);
				}
			}
		} catch (RuntimeException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new IllegalStateException("No se ha podido leer el fichero de mapeo " + xoMapFile,ex);
		}
		return xs;
	}

	/** Map de objetos mapeados (un elemento por valor) o de textos (un elemento por clave) */
	private static class MapConverter implements Converter {
		private final XStream xs;
		private final Map<String,Class<?>> keyedClasses;
		private final Map<Class<?>,String> keys;

		MapConverter(final XStream xs,final Map<String,Class<?>> keyedClasses,final Map<Class<?>,String> keys) {
			this.xs = xs;
			this.keyedClasses = keyedClasses;
			this.keys = keys;
		}
		@Override
		public boolean canConvert(final Class type) {
			return type != null && Map.class.isAssignableFrom(type);
		}
		@Override
		public void marshal(final Object source,final HierarchicalStreamWriter writer,final MarshallingContext context) {
			for (Map.Entry<?,?> entry : ((Map<?,?>)source).entrySet()) {
				Object value = entry.getValue();
				if (value != null && keys.containsKey(value.getClass())) {
					writer.startNode(xs.getMapper().serializedClass(value.getClass()));
					context.convertAnother(value);
				} else {
					// Una clave que no vale como nombre de elemento va en <entry key='..'>
					String key = String.valueOf(entry.getKey());
					boolean named = key.matches("[A-Za-z_][\\w.-]*");
					writer.startNode(named ? key : "entry");
					if (!named) writer.addAttribute("key",key);
					if (value instanceof String) {
						writer.setValue((String)value);
					} else if (value != null) {
						writer.addAttribute("class",xs.getMapper().serializedClass(value.getClass()));
						context.convertAnother(value);
					}
				}
				writer.endNode();
			}
		}
		@Override
		public Object unmarshal(final HierarchicalStreamReader reader,final UnmarshallingContext context) {
			Map<Object,Object> map = new LinkedHashMap<Object,Object>();
			while (reader.hasMoreChildren()) {
				reader.moveDown();
				Class<?> cls = keyedClasses.get(reader.getNodeName());
				if (cls != null) {
					String key = reader.getAttribute(keys.get(cls));
					map.put(key,context.convertAnother(map,cls));
				} else {
					String key = "entry".equals(reader.getNodeName()) && reader.getAttribute("key") != null ? reader.getAttribute("key") : reader.getNodeName();
					String type = reader.getAttribute("class");
					map.put(key,type != null ? context.convertAnother(map,xs.getMapper().realClass(type)) : reader.getValue());
				}
				reader.moveUp();
			}
			return map;
		}
	}
}
