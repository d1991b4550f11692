/*
 * Sustituto del framework R01F: reimplementación mínima escrita a partir de sus llamadas en p12d.
 * Construye el business delegate que <appCode>.xml configura para un OID:
 *   businessDelegatesConfig/businessDelegate[@oid]/bzdLocal/className: una clase local, instanciada
 *   businessDelegatesConfig/businessDelegate[@oid]/bzdRemote/invocationHandler: un proxy dinámico del
 *   interfaz bzdInterface cuyo InvocationHandler se construye con el OID
 */
package com.ejie.r01f.businessdelegate;

import com.ejie.r01f.xmlproperties.XMLProperties;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/** Base de las API que delegan en un BZD */
public class BaseAPI {

	public BaseAPI() {
		super();
	}

	/** Devuelve el BZD configurado para el OID */
	public Object getBzd(final String appCode,final String oid) throws BzdConfigException {
		String base = "businessDelegatesConfig/businessDelegate[@oid='" + oid + "']/";
		String localClass = XMLProperties.get(appCode,base + "bzdLocal/className");
		String handlerClass = XMLProperties.get(appCode,base + "bzdRemote/invocationHandler");
		try {
			if (localClass != null) return Class.forName(localClass).getDeclaredConstructor().newInstance();
			if (handlerClass == null) throw new BzdConfigException("No hay ningun BZD configurado en " + appCode + ".xml con el oid " + oid);
			Class<?> bzdInterface = Class.forName(XMLProperties.get(appCode,base + "bzdInterface"));
			InvocationHandler handler = (InvocationHandler)Class.forName(handlerClass).getConstructor(String.class).newInstance(oid);
			return Proxy.newProxyInstance(bzdInterface.getClassLoader(),new Class[] {bzdInterface},handler);
		} catch (BzdConfigException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new BzdConfigException("No se ha podido construir el BZD " + oid + " de " + appCode + ".xml",ex);
		}
	}
}
