/*
 * Sustituto del framework R01F: reimplementación mínima escrita a partir de sus llamadas en p12d.
 */
package com.ejie.r01f.reflection;

import java.lang.reflect.Constructor;

/** Utilidades de reflexión */
public class ReflectionUtils {
	/**
	 * Crea una instancia de la clase con el constructor de los tipos indicados
	 * @param accessible si se permite usar un constructor no público
	 */
	public static Object getObjectInstance(final String className,final Class[] types,final Object[] args,final boolean accessible) throws ReflectionException {
		try {
			Constructor<?> ctor = Class.forName(className).getDeclaredConstructor(types);
			if (accessible) ctor.setAccessible(true);
			return ctor.newInstance(args);
		} catch (Exception ex) {
			throw new ReflectionException("No se ha podido instanciar " + className,ex);
		}
	}
}
