/*
 * Creates a fresh Gson that reads and writes dates with the pattern "yyyyMMdd HH:mmZ": year,
 * month, day, time and numeric zone offset.
 */
package ar.com.norravex.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtils {
    public static Gson newInstance() {
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("yyyyMMdd HH:mmZ");
        return builder.create();
    }
}
