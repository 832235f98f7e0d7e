/*
 * Builds a context whose resources follow a chosen language, by copying the caller's
 * configuration, setting its locale and wrapping the context created from that copy.
 */
package ar.com.norravex.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

public class MyContextWrapper extends ContextWrapper {

    public MyContextWrapper(Context base) {
        super(base);
    }

    /**
     * A context whose resources use the given language, e.g. "pt" for the Portuguese strings,
     * whatever the device language is. The device default locale is left unchanged.
     */
    public static ContextWrapper wrap(Context context, String language) {
        // A copy, so the caller's own resources keep their configuration.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(new Locale(language));
        return new MyContextWrapper(context.createConfigurationContext(config));
    }
}
