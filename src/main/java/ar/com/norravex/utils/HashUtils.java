package ar.com.norravex.utils;

public class HashUtils {


    // Intercala los caracteres de suma y pId y luego los reordena con transpose.
    public static String makeHash(String pId, String suma) {
        // Interleaves suma[0], pId[0], suma[1], pId[1] and so on. Extra characters of the longer
        // string follow in order. For example, pId "AB" and suma "12" give "1A2B", which
        // transposes to "1BA2".
        String encriptado = "";
        int cont = pId.length() + suma.length();
        for (int i = 0; i < cont; i++) {
            if (suma.length() > i)
                encriptado += suma.substring(i, i + 1);
            if (pId.length() > i)
                encriptado += pId.substring(i, i + 1);
        }
        // Alterna caracteres desde el inicio y el final de la cadena
        return transpose(encriptado);
    }

    /**
     * Takes the first and last characters, then recurses inward, so "abcde" becomes "aebdc".
     * Recursion depth is about half the length.
     */
    public static String transpose(String id) {
        int len = id.length();

        if (len >= 2)
            id = id.substring(0, 1) + id.substring(len - 1, len) + transpose(id.substring(1, len - 1));

        return id;
    }

    /**
     * Inverse of transpose: "aebdc" gives back "abcde".
     */
    public static String untranspose(String id) {
        int len = id.length();
        if (len >= 2)
            id = id.substring(0, 1) + untranspose(id.substring(2, len)) + id.substring(1, 2);

        return id;
    }

    //Getting suma
    public static String getPartidoId(String hash) {
        // Toma los caracteres de las posiciones pares de la cadena original.
        String unhash = untranspose(hash);
        String id = "";
        // Even positions hold suma only while both inputs have equal length. Otherwise the tail of
        // the longer one shifts positions.
        for (int i = 0; i < unhash.length(); i = i + 2) {
            id = id + unhash.substring(i, i + 1);
        }
        return id;
    }


    //Getting id
    public static String getId(String hash) {
        // Toma los caracteres de las posiciones impares, sin los ceros iniciales.
        String unhash = untranspose(hash);
        String id = "";
        for (int i = 1; i < unhash.length(); i = i + 2) {
            // Only leading zeros are dropped, so "00000ABCDR0FHIJ" yields "ABCDR0FHIJ".
            // getPartidoId keeps its leading zeros.
            if (id.length()!=0 || !unhash.substring(i,i+1).equals("0") )
                id = id + unhash.substring(i, i + 1);
        }
        return id;
    }


    public static void main(String[] args) {
        String hash,id,suma;
        suma="000001234576789";
        id="00000ABCDR0FHIJ";
        hash=makeHash(id,suma);
        System.out.println(hash);

        suma=getPartidoId(hash);
        System.out.println(suma);

        id=getId(hash);
        System.out.println(id);
    }
}
