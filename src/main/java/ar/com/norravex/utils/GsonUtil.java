/*
 * Factory for Gson instances using the "yyyyMMdd HH:mmZ" date pattern, either compact or
 * pretty-printed. FCMSDKClient uses the compact one to serialize events.
 */
package ar.com.norravex.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtil {
    public static Gson newInstance() {
        return new GsonBuilder()
                .setDateFormat("yyyyMMdd HH:mmZ")
                .create();
    }
    public static Gson newInstancePretty() {
        return new GsonBuilder().setPrettyPrinting()
                .setDateFormat("yyyyMMdd HH:mmZ")
                .create();
    }
}
