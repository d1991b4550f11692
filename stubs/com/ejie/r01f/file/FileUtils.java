/*
 * Sustituto del framework R01F: reimplementación mínima escrita a partir de sus llamadas en p12d.
 */
package com.ejie.r01f.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Utilidades de ficheros */
public class FileUtils {
	/** Borra un fichero o una carpeta (vacía); no hace nada si no existe */
	public static void delete(final File file) throws IOException {
		Files.deleteIfExists(file.toPath());
	}
}
