/*
 * Sustituto del framework R01F: reimplementación mínima escrita a partir de sus llamadas en p12d.
 */
package com.ejie.r01f.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Utilidades de fechas */
public class DateUtils {
	/** Formatea la fecha con el patrón (SimpleDateFormat) */
	public static String getDateFormated(final Date date,final String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
	/** Obtiene la fecha de una cadena con el patrón (SimpleDateFormat) */
	public static Date getDateFromFormatedString(final String date,final String pattern) throws ParseException {
		return new SimpleDateFormat(pattern).parse(date);
	}
}
