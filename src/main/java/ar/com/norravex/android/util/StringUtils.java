/*
 * Null-tolerant text checks; isNotEmpty is the exact negation of isEmpty.
 */
package ar.com.norravex.android.util;

/**
 * Utilidades de texto.
 */
public class StringUtils {

	/**
	 * Null or "" is empty; a blank " " is not.
	 */
	public static boolean isEmpty(String texto) {
		return texto == null || texto.length() == 0;
	}

	public static boolean isNotEmpty(String texto) {
		return !isEmpty(texto);
	}

	/**
	 * Null becomes an empty string; any other text, blank included, is returned unchanged.
	 */
	public static String nullToEmpty(String texto) {
		return texto == null ? "" : texto;
	}
}
