/*
 * Static string helpers: an emptiness test and a list-to-labels conversion for preference screens.
 */
package ar.com.norravex.util;

import java.util.List;

public class StringUtils {

    /**
     * Null and "" are empty; whitespace is not.
     */
    public static boolean isEmpty(String texto) {
        return texto == null || texto.length() == 0;
    }

    public static boolean isNotEmpty(String texto) {
        return !isEmpty(texto);
    }

    /**
     * The list items as the labels of a ListPreference, in the same order as the entry values
     * built from the same list.
     */
    public static CharSequence[] getPreferencesEntries(List<?> lista) {
        CharSequence[] entries = new CharSequence[lista.size()];
        for (int i = 0; i < lista.size(); i++) {
            // String.valueOf uses each item's toString and turns a null item into the text "null";
            // an empty list gives an empty array.
            entries[i] = String.valueOf(lista.get(i));
        }
        return entries;
    }
}
