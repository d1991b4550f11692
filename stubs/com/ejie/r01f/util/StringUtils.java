/*
 * Sustituto del framework R01F: reimplementación mínima escrita a partir de sus llamadas en p12d.
 */
package com.ejie.r01f.util;

/** Utilidades de cadenas */
public class StringUtils {
	/** Rellena la cadena por la derecha con el carácter hasta la longitud indicada */
	public static String rPadWithChar(final String str,final char ch,final int length) {
		StringBuilder sb = new StringBuilder(str == null ? "" : str);
		while (sb.length() < length) sb.append(ch);
		return sb.toString();
	}
}
