/*
 * Builds a one-line description of the display (pixel size, density in dpi, screen size bucket and
 * system font scale), and show displays it as a long toast.
 */
package ar.com.norravex.util;

import android.content.ContentResolver;
import android.content.res.Configuration;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import ar.com.norravex.core.Liga;
import ar.com.norravex.ligaargentina.R;

public class EnviromentVariables {


    public static void show(WindowManager window) {
        // Passing a null resolver means the toast always reports a font scale of 0.0.
        String setting = get(window,null);
        Toast.makeText(Liga.getInstance(),setting ,Toast.LENGTH_LONG).show();
    }


    public static String get(WindowManager window, ContentResolver res) {

        DisplayMetrics dm = new DisplayMetrics();
        window.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // density is a multiplier of 160 dpi, so 2.0 gives 320 and 3.0 gives 480.
        int density = (int) (dm.density * 160);
        // Masking screenLayout keeps only the size bits, which the switch maps to a word or to
        // "undefined".
        int screenSize = Liga.getInstance().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;

        String size = "";
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                size = "large";
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                size = "normal";
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                size = "small";
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                size = "xlarge";
                break;
            default:
                size = "undefined";
        }
        float fontScale=0.0f;
        // Without a resolver, or if the setting can't be read, fontScale stays 0.0.
        if (null!=res)
            try {
                fontScale = Settings.System.getFloat(res, Settings.System.FONT_SCALE);
            } catch (Exception ex) {
                // font scale not available, keep 0
            }

        // Example for a 1080x1920 screen at density 3.0 and font scale 1.0: the dpi_size string,
        // then " Size : 1080x1920 DPI: 480 / normal - Font Scale:1.0".
        StringBuilder sb = new StringBuilder();
        sb.append(Liga.getInstance().getString(R.string.dpi_size)+" Size : ");
        sb.append(width);
        sb.append("x");
        sb.append(height);
        sb.append(" DPI: ");
        sb.append(density);
        sb.append(" / ");
        sb.append(size);
        sb.append(" - Font Scale:");
        sb.append(fontScale);
        return sb.toString();
    }
}
