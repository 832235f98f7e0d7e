package ar.com.norravex.ligaargentina;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean(null);
    public static final String APPLICATION_ID = "ar.com.norravex.ligaargentina";
    public static final String BUILD_TYPE = "release";
    // Field from default config.
    public static final int VERSION_CODE = 275;
    // Field from default config.
    public static final String VERSION_NAME = "12.2.0";
    // Field from default config.
    public static final String LINK_DOWN = "https://play.google.com/store/apps/details?id=ar.com.norravex.ligaargentina";
}
