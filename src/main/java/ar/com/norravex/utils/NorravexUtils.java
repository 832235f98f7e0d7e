/*
 * Formats dates as localized day-name headers and tests text for blankness; both date formatters
 * go through one private helper that builds the formatter and capitalizes its output.
 */
package ar.com.norravex.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NorravexUtils {

    /**
     * Day name, day and month, e.g. "sábado 14/09" for Spanish. A null date gives "".
     */
    public static String getFechaAsStringSinAnio(Date fecha, Locale locale) {
        return formatear(fecha, "EEEE dd/MM", locale);
    }

    /**
     * Same as getFechaAsStringSinAnio with the year, e.g. "sábado 14/09/2024".
     */
    public static String getFechaAsString(Date fecha, Locale locale) {
        return formatear(fecha, "EEEE dd/MM/yyyy", locale);
    }

    // A new formatter on each call, because SimpleDateFormat is not thread-safe. The first letter
    // is upper-cased, so the text can start a header.
    private static String formatear(Date fecha, String formato, Locale locale) {
        if (fecha == null) {
            return "";
        }
        // A null locale falls back to the device default, for both the day names and the
        // capitalization.
        Locale l = (locale != null) ? locale : Locale.getDefault();
        String texto = new SimpleDateFormat(formato, l).format(fecha);
        // The day name comes first, so its first letter is raised with the locale's case rules:
        // "sábado 14/09" becomes "Sábado 14/09".
        return texto.substring(0, 1).toUpperCase(l) + texto.substring(1);
    }

    /**
     * Null, "" and whitespace-only text are blank.
     */
    public static boolean isBlank(String texto) {
        return texto == null || texto.trim().length() == 0;
    }

    public static boolean isNotBlank(String texto) {
        return !isBlank(texto);
    }
}
