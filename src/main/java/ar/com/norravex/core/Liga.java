/*
 * Acts as the process-wide application object: onCreate stores the singleton, starts Firebase and
 * ad initialisation, loads the cached image-clear list and asks for the remote Setup. The Setup is
 * fetched through HTTPService and stored in DBHelper, and the local copy is used until the fetch
 * succeeds; many feature checks read flags from it. Preferences are read and written through typed
 * helpers over the default SharedPreferences, while team and tournament lists are cached in fields
 * loaded lazily from DBHelper and dropped by the clear methods. Topic subscriptions are first
 * saved as pending sets in preferences and removed only when Firebase reports success, so
 * tratarPendientesTopic can retry whatever is left. The class also holds one-shot theme and drawer
 * flags, the radio client, a shared thread pool and a full data reset.
 */
package ar.com.norravex.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.location.Address;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.os.HandlerCompat;
import androidx.preference.PreferenceManager;

import ar.com.norravex.activities.core.SplashScreenActivity;
import ar.com.norravex.ads.sdk.liga.core.AdListener;
import ar.com.norravex.configuracion.ConfiguracionAds;
import ar.com.norravex.configuracion.KeyValue;
import ar.com.norravex.configuracion.SeccionTour;
import ar.com.norravex.configuracion.Stream;
import ar.com.norravex.core.notificaciones.NotificationUtils;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.fcm.FCMClient;
import ar.com.norravex.http.HTTPService;
import ar.com.norravex.http.Result;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.player.RadioPlayerClient;
import ar.com.norravex.servicios.dto.Partido;
import ar.com.norravex.servicios.dto.Setup;
import ar.com.norravex.util.AppUtils;
import ar.com.norravex.util.GsonUtils;
import ar.com.norravex.util.MyContextWrapper;
import ar.com.norravex.util.StringUtils;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Liga extends Application {


    private String torneoAPreparar = null;
    /**
     * Starts true so the first drawer build happens; drawerCreado clears it and recargarDrawer()
     * raises it again after wiping the menu cache.
     */
    private boolean recargarDrawer = true;
    private boolean upgrade = false;
    private boolean testAds = false;
    private String torneo;
    /**
     * One-shot flags raised together by changeTheme and each cleared by its own test-and-clear
     * method, so each screen sees a given theme change once.
     */
    boolean changeThemeEncuentros = false;
    boolean changeThemeFixture = false;
    /**
     * Image URLs persisted as a JSON list under CLEAR_IMAGES; cargarClearImages loads them,
     * isOldImage consumes them and saveClearCache writes them back.
     */
    private List<String> clearImages = new ArrayList<>();

    /**
     * Built lazily by getContext with the language from getIdioma; resetContextWapped drops it so
     * the next build picks up a new language.
     */
    private Context contextWrapped = null;
    /**
     * Lazy caches of DBHelper lists; null means "read from DBHelper on next access", and the clear
     * methods set them back to null after the database changes.
     */
    List<String> equiposNotificables = null, equiposFavoritos = null, torneosNotificables = null;
    /**
     * In-memory copy of the MATCH_NOTIFICATION list of "local-visitante" codes; writers set it to
     * null so isPartidoUnicoNotificable re-reads preferences.
     */
    ArrayList<String> partidosNotificaclesUnicos = null;
    private String country;
    private Address location;

    public static final String MATCH_NOTIFICATION = "MATCH_NOTIFICATION_2";
    /**
     * Suffix that turns a tournament code into a preference key, e.g. "abc" becomes
     * "abc_NEW_DISMISSED".
     */
    public static final String TORNEO_DISMISSED = "_NEW_DISMISSED";

    public static final int  PERMISSION_REQUEST_CODE = 3378;

    /**
     * Two-letter codes compared against the USER_COUNTRY preference by isArgentina, isChile and
     * isBrasil.
     */
    public static final String MEXICO = "mx";
    public static final String ARGENTINA = "ar";
    public static final String CHILE = "cl";
    public static final String BRASIL = "br";
    /**
     * MIS_TORNEOS holds the user's own ordered tournament list as JSON; MIS_TORNEOS_ORDEN holds an
     * order used to filter the enabled tournaments when MIS_TORNEOS is empty.
     */
    public static final String MIS_TORNEOS = "MIS_TORNEOS";
    public static final String MIS_TORNEOS_ORDEN = "MIS_TORNEOS_ORDEN";

    public String getTorneoAPreparar() {
        return torneoAPreparar;
    }

    public void setTorneoAPreparar(String torneoAPreparar) {
        this.torneoAPreparar = torneoAPreparar;
    }

    /**
     * Location data (postal code, admin area and the Address field) lives only in memory through
     * setters; nothing here persists it.
     */
    private int postalCode = 0;
    public String adminLocation = "";
    private Setup setup;
    protected SharedPreferences sharedPrefs;
    /**
     * getFecha returns fechaElegida instead of this value only when fechaElegida is positive and
     * differs from it.
     */
    private int fechaActual;
    private int fechaElegida;
    /**
     * Assigned in onCreate, so getInstance returns null for any code that runs before the
     * Application is created.
     */
    private static Liga sInstance;
    private NotificationUtils notificationUtils;
    private BillingHelper billingHelper;
    private RadioPlayerClient radioClient;
    /**
     * Core and maximum size are both the core count and the queue is an unbounded
     * LinkedBlockingQueue, so the pool never grows beyond that size and submissions are only
     * rejected (and, by DiscardOldestPolicy, dropped) once the executor is shut down. The
     * one-second keep-alive applies to threads above core size, which cannot exist here.
     */
    private static final int NUMBER_OF_CORES =
            Runtime.getRuntime().availableProcessors();
    private final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
    private static final int KEEP_ALIVE_TIME = 1;
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
    ThreadPoolExecutor threadPoolExecutor =
            new ThreadPoolExecutor(
                    NUMBER_OF_CORES,       // Initial pool size
                    NUMBER_OF_CORES,       // Max pool size
                    KEEP_ALIVE_TIME,
                    KEEP_ALIVE_TIME_UNIT,
                    workQueue,
                    new ThreadPoolExecutor.DiscardOldestPolicy());

    public static Liga getInstance(){
        return sInstance;
    }

    /**
     * The main-thread handler is built in the constructor so it exists before onCreate;
     * HandlerCompat.createAsync makes its messages asynchronous, which lets them run past
     * synchronization barriers on the main looper.
     */
    public Liga() {
        mainThreadHandler = HandlerCompat.createAsync(Looper.getMainLooper());
    }
    /**
     * Tracks whether an interstitial is on screen; toggled by setITTShowed and setITTHide and read
     * by isShowingITT.
     */
    private boolean ittShowed = false;

    /**
     * sInstance must be set before anything else because the Firebase start and the preference
     * read below both go through getInstance. Crashlytics gets a user id only when USER_ID is
     * stored and non-empty, and any failure during Firebase start is recorded rather than thrown.
     * Ad SDK start goes through AsyncExecution, and getSetup is called last to begin the remote
     * fetch and load the stored copy.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;

        try {
            FirebaseApp.initializeApp(getInstance());
            final String userID = getStringPreference("USER_ID", "");
            if (StringUtils.isNotEmpty(userID)) {
                FirebaseCrashlytics.getInstance().setUserId(userID);
            }
        }catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        new AsyncExecution<Void>() {
            @Override
            public Void execute() {
                MobileAds.initialize(Liga.getInstance());
                return null;
            }
        }.run();
        cargarClearImages();
        this.getNotificationUtils();
        this.getSetup();

    }

    /**
     * The first call creates and initializes the helper; later calls reuse it and only restart its
     * store connection.
     */
    public void initializeBillingHelper(){
        if(this.billingHelper==null){
            this.billingHelper = new BillingHelper().initialize();
        }else{
            this.billingHelper.startConnection();
        }
    }

    /**
     * A subscription counts as active when any of the three stored flags (permanent, annual or
     * promotional) is true; all default to false.
     */
    public boolean isSuscripcionActiva(){
        return getInstance().getBooleanPreferenceDefaultFalse("ADS_FOREVER") ||
               getInstance().getBooleanPreferenceDefaultFalse("ADS_ANUAL")||
               getInstance().getBooleanPreferenceDefaultFalse("PROMO_ADS_ACTIVA_FLAG");
    }

    public NotificationUtils getNotificationUtils() {
        if (notificationUtils == null)
            notificationUtils = new NotificationUtils(this);
        return notificationUtils;
    }

    /**
     * The value is kept as a decimal string and parsed on every read, so a stored non-numeric
     * string makes Integer.parseInt throw NumberFormatException.
     */
    public int getTiempoActualizacionesNews() {
        getPreferences();
        // default: three hours in milliseconds
        return Integer.parseInt(getPreferences().getString("NEWS_UPDATE_TIME", "10800000"));
    }

    /**
     * Writes the number as a string, e.g. 3600000 becomes "3600000", matching the parse in the
     * getter.
     */
    public void setTiempoActualizacionesNews(int milisegundos) {
        if (getPreferences() != null)
            getPreferences().edit().putString("NEWS_UPDATE_TIME", milisegundos + "").apply();
    }

    /**
     * Uses the stored LANGUAJE value; when none is stored, the device language is kept only if it
     * is es, pt or fr, otherwise en, and that choice is saved so later calls agree. For example a
     * device in "de" stores and returns "en". The result is cut to its first two characters.
     */
    public String getIdioma() {
        String idioma = getPreferences().getString("LANGUAJE", "");
        if (StringUtils.isEmpty(idioma)) {
            idioma = Locale.getDefault().getLanguage();
            if(!"es".equals(idioma) && !"pt".equals(idioma) && !"fr".equals(idioma))
                idioma = "en";
            getInstance().setStringPreference("LANGUAJE", idioma);
        }
        return idioma.substring(0, 2);
    }

    /**
     * The order matters: the new language is saved first, so the rebuilt context, the Config
     * reload and the theme-change flags all see it.
     */
    public void resetIdioma(String lang){
        getInstance().setStringPreference("LANGUAJE", lang);
        resetContextWapped();
        Config.INSTANCE.forceReloadAsync();
        changeTheme();
    }

    /**
     * Both notification switches default to true when the user never set them.
     */
    public boolean notificacionActiva() {
        return getBooleanPreferenceDefaultTrue("NOTIFICACION");
    }

    public boolean notificacionSonora() {
        return getBooleanPreferenceDefaultTrue("SONORA");
    }

    /**
     * Reads versionCode from the package info; if the lookup throws, the error is recorded and 0
     * is returned.
     */
    public Integer getAppVersion() {
        Integer versionNumber = 0;
        try {
            versionNumber = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception ex){
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return versionNumber;
    }

    /**
     * Example: actual 5 and chosen 0 gives 5; chosen 7 gives 7; chosen 5 gives 5 because equal
     * values fall back to the actual round.
     */
    public int getFecha() {
        int fecha = getFechaActual();
        if (this.fechaElegida > 0 && this.fechaElegida != this.fechaActual)
            fecha = getFechaElegida();
        return fecha;
    }

    /**
     * Returns the default itself when no preferences object is available; otherwise the stored
     * boolean or that same default.
     */
    public boolean getBooleanPreferenceDefaultTrue (String key) {
        boolean flag = true;
        if (getPreferences() != null)
            flag = getPreferences().getBoolean(key, true);

        return flag;
    }

    public boolean getBooleanPreferenceDefaultFalse (String key) {
        boolean flag = false;
        if (getPreferences() != null)
            flag = getPreferences().getBoolean(key, false);

        return flag;
    }

    /**
     * A type counts as enabled only when the Setup has an ads entry of that type with a sample
     * rate above zero; a missing entry means disabled.
     */
    public boolean isConfigEnabled(String tipo) {
        if (getPreferences() != null) {
            ConfiguracionAds configuracionTipo = getConfiguracionAds(tipo);
            if (configuracionTipo != null && configuracionTipo.getSampleRate() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike isConfigEnabled, a missing BET_ADS entry means bets are shown; only an entry with a
     * sample rate of zero or less hides them.
     */
    public boolean showBet() {
        ConfiguracionAds configuracionTipo = getConfiguracionAds("BET_ADS");
        return (configuracionTipo == null || configuracionTipo.getSampleRate() > 0);
    }

    public void setBooleanPreference(String key, boolean value) {
        if (getPreferences() != null)
            getPreferences().edit().putBoolean(key, value).apply();
    }

    /**
     * Unlike the other helpers this one does not check getPreferences for null.
     */
    public String getStringPreference(String key, String def) {
        return getPreferences().getString(key, def);
    }


    public int getIntPreference(String key) {
        if (getPreferences() != null)
            return getPreferences().getInt(key, 0);
        return 0;
    }

    /**
     * String.valueOf turns a null value into the text "null", so a null argument is stored as that
     * string. Each save is logged with its key and value.
     */
    public void setStringPreference(String key, String value) {
        if (getPreferences() != null) {
            value = String.valueOf(value);
            Log.d("STRPREFS", "SAVE " + key + ": " + value);
            getPreferences().edit().putString(key, value).apply();
        }
    }

    public void setIntegerPreference(String key, Integer value) {
        if (getPreferences() != null)
            getPreferences().edit().putInt(key, value).apply();
    }

    /**
     * Created on first use from PreferenceManager's default preferences and reused afterwards.
     */
    public SharedPreferences getPreferences() {
        if (sharedPrefs == null)
            sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        return sharedPrefs;
    }

    public int getFechaActual() {
        return this.fechaActual;
    }

    public void setFechaActual(int fecha) {
        this.fechaActual = fecha;
    }

    public int getFechaElegida() {
        return this.fechaElegida;
    }

    public void setFechaElegida(int fecha) {
        Log.d("FECHA", "SetFechaElegida: " + fecha);
        this.fechaElegida = fecha;
    }


    public String getTorneo() {
        return torneo;
    }

    public void setTorneo(String torneo) {
        this.torneo = torneo;
    }

    /**
     * While no Setup is held, each call starts a new remote fetch and, in the meantime, fills the
     * field from the DBHelper copy, so the first callers get the stored Setup or null. When the
     * fetch succeeds it overwrites the field and stores its JSON in DBHelper for the next start; a
     * failed fetch is only recorded. Once the field is set, later calls start no fetch.
     */
    public Setup getSetup() {
        if(this.setup == null) {
            HTTPService.INSTANCE.getSetupAsync(new AsyncCallBack<Setup>() {
                @Override
                public void onComplete(Result<Setup> result) {
                    if(result instanceof Result.Success) {
                        setup = ((Result.Success<Setup>) result).data;
                        Log.d("SETUP", "TERMINA CARGAR");
                        DBHelper.INSTANCE.setSetup(GsonUtils.newInstance().toJson(setup));
                    }else {
                        Exception e = ((Result.Error) result).exception;
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            });
        }
        if(this.setup==null) {
            this.setup = DBHelper.INSTANCE.getSetup();
        }

        return this.setup;
    }

    public void setSetup(Setup setup) {
        this.setup = setup;
    }

    /**
     * Requires the UPDATES ads entry to be enabled and a Setup to be present; the Setup then
     * decides from the app version code and the device SDK level.
     */
    public boolean mustUpdate() {
        return isConfigEnabled("UPDATES") && this.setup!=null && this.setup.mustUpdate(getAppVersion(), android.os.Build.VERSION.SDK_INT);
    }

    /**
     * Returns the first ads entry whose type equals tipo; an empty tipo, no Setup or no ads list
     * gives null.
     */
    public ConfiguracionAds getConfiguracionAds(String tipo) {
        Setup s = getSetup();
        if (s != null && s.getAds() != null && StringUtils.isNotEmpty(tipo))
            for (ConfiguracionAds conf : s.getAds())
                if (tipo.equals(conf.getAdsTipo()))
                    return conf;
        return null;
    }

    /**
     * The Setup flag; false while no Setup is available.
     */
    public boolean isMopubMediation() {
        Setup s = getSetup();
        return s != null && s.isMopubMediation();
    }

    /**
     * Extra days for the matches screen come from the Setup, or 0 when none is loaded.
     */
    public int getExtraDaysEncuentros() {
        Setup s = getSetup();
        return (s != null) ? s.getExtraDiasEncuentro() : 0;
    }

    /**
     * Images stay visible when no Setup is loaded; with one, they are hidden while the Setup marks
     * this version as under approval.
     */
    public boolean isImagenesVisibles() {
        Setup s = getSetup();
        return s == null || !s.isAprobacion(getAppVersion());
    }

    /**
     * The matches screen is home unless the user chose to open in a tournament.
     */
    public boolean isEncuentrosHomeScreen() {
        return !getBooleanPreferenceDefaultFalse("OPEN_IN_TOURNAMENT");
    }

    /**
     * Dark mode wins over country; Argentina and any unrecognised country share the same theme.
     */
    public int getActiveTheme() {
        if (isDark()) {
            return R.style.Theme_LigaTheme_Dark;
        }
        if(isArgentina()) {
            return R.style.Theme_LigaTheme_ar;
        }else if(isChile()) {
            return R.style.Theme_LigaTheme_cl;
        }else if (isBrasil()) {
            return R.style.Theme_LigaTheme_verde;
        }else {
            return R.style.Theme_LigaTheme_ar;
        }
    }

    private boolean isNightMode() {
        // Only the night bits of uiMode are compared, so other UI mode bits do not affect the
        // result.
        return getResources() != null && getResources().getConfiguration() != null &&  Configuration.UI_MODE_NIGHT_YES == (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }

    /**
     * An explicit dark choice always wins; otherwise the system night mode is followed unless the
     * user picked a theme. Example: dark false, user-selected false, system night on gives dark.
     */
    public boolean isDark() {
        return getBooleanPreferenceDefaultFalse("APP_THEME_DARK") || (!getBooleanPreferenceDefaultFalse("APP_THEME_USER_SELECTED") && isNightMode());
    }

    /**
     * Test-and-clear: returns true once after changeTheme, then false until the next changeTheme.
     */
    public boolean changeThemeEncuentros() {
        if (changeThemeEncuentros) {
            changeThemeEncuentros = false;
            return true;
        }
        return false;
    }

    public boolean changeThemeFixture() {
        if (changeThemeFixture) {
            changeThemeFixture = false;
            return true;
        }
        return false;
    }

    public void changeTheme() {
        this.changeThemeEncuentros = true;
        this.changeThemeFixture = true;
    }

    public boolean isRecargarDrawer() {
        return recargarDrawer;
    }

    public void drawerCreado() {
        recargarDrawer = false;
    }

    /**
     * Clearing the stored menu makes getMenuCache return null, so the drawer must be rebuilt from
     * scratch.
     */
    public void recargarDrawer() {
        setMenuCache(null);
        recargarDrawer = true;
    }

    public boolean isArgentina() {
        return Liga.ARGENTINA.equals(getUserCountry());
    }

    public boolean isBrasil() {
        return Liga.BRASIL.equals(getUserCountry());
    }

    public boolean isChile() {
        return Liga.CHILE.equals(getUserCountry());
    }

    /**
     * The tournament key itself is the preference name with a boolean value; either change forces
     * a drawer rebuild.
     */
    public void addTorneo(String key) {
        if (getPreferences() != null)
            getPreferences().edit().putBoolean(key, true).apply();
        recargarDrawer();
    }

    public void removeTorneo(String key) {
        if (getPreferences() != null)
            getPreferences().edit().putBoolean(key, false).apply();
        recargarDrawer();
    }

    /**
     * Parses MENU_USUARIO as a list of KeyValue; an empty or missing value returns null rather
     * than an empty list.
     */
    public List<KeyValue> getMenuCache() {
        List<KeyValue> menu = null;
        String str_menu = getStringPreference("MENU_USUARIO", "");
        if (StringUtils.isNotEmpty(str_menu)) {
            Type listKeyValues = new TypeToken<ArrayList<KeyValue>>() {
            }.getType();
            menu = GsonUtils.newInstance().fromJson(str_menu, listKeyValues);
        }

        return menu;
    }

    /**
     * A null menu is ignored here, whereas setMenuCache treats null as "clear the cache".
     */
    public void saveMenuCache(List<KeyValue> menu) {
        if (menu != null)
            setStringPreference("MENU_USUARIO", GsonUtils.newInstance().toJson(menu));
    }

    private void setMenuCache(List<KeyValue> menu) {
        if (menu != null)
            getInstance().setStringPreference("MENU_USUARIO", GsonUtils.newInstance().toJson(menu));
        else
            getInstance().setStringPreference("MENU_USUARIO", "");
    }

    public boolean isUpgrade() {
        return upgrade;
    }

    public void setUpgrade(boolean upgrade) {
        this.upgrade = upgrade;
    }

    /**
     * Built once with the current language; getIdioma may store a default language on this first
     * call.
     */
    public Context getContext() {
        if (contextWrapped == null) {
            contextWrapped = MyContextWrapper.wrap(getInstance(), getInstance().getIdioma());
        }
        return contextWrapped;
    }

    /**
     * Returns "" when no context is available, when the resource is empty or when it is the
     * literal marker "EMPTY_TEXT", so callers can test for emptiness alone.
     */
    public String getStringTranslated(int stringId) {
        Context c = getContext();
        if (c != null) {
            String str = c.getString(stringId);
            if (StringUtils.isNotEmpty(str) && !"EMPTY_TEXT".equals(str)) {
                return str;
            }
        }
        return "";
    }

    /**
     * Building the context right away means the next getContext caller does not pay for it.
     */
    private void resetContextWapped () {
        contextWrapped = null;
        getContext();
    }

    /**
     * The list is replaced only when CLEAR_IMAGES holds JSON; otherwise the field keeps its
     * current list.
     */
    public void cargarClearImages(){
        final String json = getInstance().getStringPreference("CLEAR_IMAGES","");
        if(StringUtils.isNotEmpty(json)){
            Type listType = new TypeToken<List<String>>() {}.getType();
            clearImages = GsonUtils.newInstance().fromJson(json,listType);
        }
    }

    /**
     * Returns true at most once per stored URL: a match is removed and the list saved, so the next
     * call with the same URL returns false. A fixed placeholder entry is dropped from memory only,
     * without saving.
     */
    public Boolean isOldImage(String url) {
        if(clearImages!=null && clearImages.contains(url)) {
            clearImages.remove(url);
            saveClearCache();
            return true;
        }else if(clearImages!=null && clearImages.contains("http://www.images-host.example/fake.png")){
            clearImages.remove("http://www.images-host.example/fake.png");
        }
        return false;
    }

    /**
     * An empty list is stored as "", which cargarClearImages skips instead of parsing.
     */
    private void saveClearCache(){
        if (clearImages != null && clearImages.size() > 0) {
            setStringPreference("CLEAR_IMAGES", GsonUtils.newInstance().toJson(clearImages));
        } else {
            setStringPreference("CLEAR_IMAGES", "");
        }
    }
    /**
     * With an existing list the URL is appended and the whole list saved again.
     */
    public void addClearCache(String url) {
        if (clearImages == null) {
            clearImages = new ArrayList<>();
        } else {
            clearImages.add(url);
            saveClearCache();
        }
    }

    /**
     * Gson gives null for an empty preference, so callers must treat null as "nothing pending";
     * the set is deserialized from a JSON array of topic names.
     */
    private Set<String> getTopicsPendientesSuscribir() {
        final String json = getInstance().getStringPreference(Liga.PENDING_SUBS_TOPIC_SYNC,"");
        return  GsonUtils.newInstance().fromJson(json,HashSet.class);
    }
    private void guardarTopicsPendientesSuscribir(Set<String> notificaciones) {
        setStringPreference(Liga.PENDING_SUBS_TOPIC_SYNC,GsonUtils.newInstance().toJson(notificaciones));
    }
    private Set<String> getTopicsPendientesDesuscribir() {
        final String json = getInstance().getStringPreference(Liga.PENDING_UNSUBS_TOPIC_SYNC,"");
        return GsonUtils.newInstance().fromJson(json,HashSet.class);
    }
    private void guardarTopicsPendientesDesuscribir(Set<String> notificaciones) {
        setStringPreference(Liga.PENDING_UNSUBS_TOPIC_SYNC,GsonUtils.newInstance().toJson(notificaciones));
    }

    /**
     * Preference keys of the pending subscribe and unsubscribe sets kept by subscribe and
     * unsubscribe.
     */
    public static final String PENDING_SUBS_TOPIC_SYNC = "PENDING_SUBS_TOPIC_SYNC_2";
    public static final String PENDING_UNSUBS_TOPIC_SYNC = "PENDING_UNSUBS_TOPIC_SYNC_2";

    /**
     * Synchronized so two callers do not replay the pending sets at once. After an upgrade, every
     * notification team and tournament is subscribed again before the flag is cleared, then
     * pending subscriptions and unsubscriptions are retried.
     */
    public synchronized void tratarPendientesTopic() {
        if (this.isUpgrade()) {
            agregarEquiposATopicMigracion();
            this.upgrade = false;
        }

        tratarSubs();
        tratarUnsubs();
    }
    /**
     * Each stored topic goes back through subscribe, which leaves it in the pending set until
     * Firebase reports success.
     */
    private void tratarSubs() {
        final Set<String> subs = this.getTopicsPendientesSuscribir();
        if(subs!=null && subs.size()>0) {
            final Set<String> clon = new HashSet<>();
            clon.addAll(subs);
            for (final String s:clon) {
                subscribe(s);
            }
        }
    }

    private void tratarUnsubs() {
        final Set<String> unsubs = this.getTopicsPendientesDesuscribir();
        if(unsubs!=null && unsubs.size()>0) {
            final Set<String> clon = new HashSet<>();
            clon.addAll(unsubs);
            for (final String s:clon) {
                unsubscribe(s);
            }
        }
    }
    /**
     * Empty topics and names outside letters, digits and - _ . ~ % are ignored without error; for
     * example "aaa-bbb" passes and "aaa bbb" does not. The topic is saved as pending before the
     * Firebase call, so a failed or interrupted call leaves it for tratarPendientesTopic to retry.
     * On success the completion listener re-reads the stored set and removes it.
     */
    public void subscribe(final String topic) {
        if (StringUtils.isNotEmpty(topic) && topic.matches("[a-zA-Z0-9-_.~%]*")) {
            try {

                Set<String> subs = this.getTopicsPendientesSuscribir();
                if(subs==null){
                   subs = new HashSet<String>();
                }
                subs.add(topic);
                this.guardarTopicsPendientesSuscribir(subs);

                FirebaseMessaging.getInstance().subscribeToTopic(topic)
                        .addOnCompleteListener(task -> {
                            if (task.isSuccessful()) {
                                final Set<String> topics = Liga.this.getTopicsPendientesSuscribir();
                                topics.remove(topic);
                                Liga.this.guardarTopicsPendientesSuscribir(topics);
                            }
                        });
            }catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }
    /**
     * Same pending-then-confirm scheme as subscribe, but the topic name is not validated.
     */
    public void unsubscribe(final String topic) {
        try {
            Set<String> subs = this.getTopicsPendientesDesuscribir();
            if(subs==null){
                subs = new HashSet<String>();
            }
            subs.add(topic);
            this.guardarTopicsPendientesDesuscribir(subs);

            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            final Set<String> topics = Liga.this.getTopicsPendientesDesuscribir();
                            topics.remove(topic);
                            Liga.this.guardarTopicsPendientesDesuscribir(topics);
                        }
                    });
        }catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Called from tratarPendientesTopic after an upgrade; teams come straight from DBHelper and
     * tournaments through the cached getter.
     */
    private void agregarEquiposATopicMigracion() {
        Log.d("TOPIC", "agregarEquiposATopicMigracion");
        final List<String> equipos = DBHelper.INSTANCE.getEquiposNotificacionList();
        for (String equipo:equipos) {
            subscribe(equipo);
        }
        final List<String> torneos = Liga.getInstance().getTorneosNotificables();
        for (String torneo:torneos) {
            subscribe(torneo);
        }
    }

    /**
     * The match code "local-visitante" is both stored in MATCH_NOTIFICATION and used as the topic
     * name. The list is appended without a duplicate check, and the in-memory copy is reset so
     * readers reload it.
     */
    public synchronized void addPartidoNotificables(Partido partido) {
        ArrayList<String> notificacionesPrevias = getPartidosNotificaclesUnicos();
        if (notificacionesPrevias == null)
            notificacionesPrevias = new ArrayList<String>();
        notificacionesPrevias.add(getPartidoCodigo(partido));
        this.partidosNotificaclesUnicos = null;
        setStringPreference(MATCH_NOTIFICATION, GsonUtils.newInstance().toJson(notificacionesPrevias));

        subscribe(getPartidoCodigo(partido));
    }

    /**
     * Never returns null: an empty or missing preference yields a new empty list.
     */
    public ArrayList<String> getPartidosNotificaclesUnicos() {
        final String json = getInstance().getStringPreference(MATCH_NOTIFICATION,"");
        ArrayList<String> arrayList = GsonUtils.newInstance().fromJson(json,ArrayList.class);
        if(arrayList==null)
            arrayList = new ArrayList<>();
        return arrayList;
    }

    /**
     * Builds the same "local-visitante" code as getPartidoCodigo and delegates to the string
     * overload.
     */
    public synchronized void removePartidooNotificable(Partido partido) {
        removePartidooNotificable(partido.getEquipoLocal() + "-" + partido.getEquipoVisitante());
    }

    /**
     * ArrayList.remove drops only the first matching code, so a code added twice stays listed
     * once. The topic is unsubscribed whether or not the code was stored.
     */
    public synchronized void removePartidooNotificable(String codigoPartido) {
        ArrayList<String> notificacionesPrevias = getPartidosNotificaclesUnicos();
        if (notificacionesPrevias != null) {
            notificacionesPrevias.remove(codigoPartido);
            this.partidosNotificaclesUnicos = null;
            setStringPreference(MATCH_NOTIFICATION, GsonUtils.newInstance().toJson(notificacionesPrevias));
        }

        unsubscribe(codigoPartido);
    }

    /**
     * Example: local "aaa" and visitante "bbb" give "aaa-bbb".
     */
    private String getPartidoCodigo(Partido partido) {
        return partido.getEquipoLocal() + "-" + partido.getEquipoVisitante();
    }

    /**
     * Loaded from DBHelper on first use and reused until clearEquiposNotificables.
     */
    public List<String> getEquiposNotificables() {
        if (this.equiposNotificables == null) {
            this.equiposNotificables = DBHelper.INSTANCE.getEquiposNotificacionList();
        }
        return this.equiposNotificables;
    }

    /**
     * False for an empty team code or when the list is unavailable.
     */
    public boolean isEquipoNotificable(String equipo) {
        List<String> notificables = getEquiposNotificables();
        return notificables != null && StringUtils.isNotEmpty(equipo) && notificables.contains(equipo);
    }

    /**
     * Loaded from DBHelper on first use and reused until clearEquiposFavoritos.
     */
    public List<String> getEquiposFavoritos() {
        if (this.equiposFavoritos == null) {
            this.equiposFavoritos = DBHelper.INSTANCE.getEquiposFavoritos();
        }
        return this.equiposFavoritos;
    }

    public boolean isEquipoFavorito(String equipo) {
        List<String> favoritos = getEquiposFavoritos();
        return favoritos != null && StringUtils.isNotEmpty(equipo) && favoritos.contains(equipo);
    }

    /**
     * Loaded from DBHelper on first use and reused until clearTorneosNotificables.
     */
    public List<String> getTorneosNotificables() {
        if (this.torneosNotificables == null) {
            this.torneosNotificables = DBHelper.INSTANCE.getTorneosNotificables();
        }
        return this.torneosNotificables;
    }

    /**
     * Example: tournament "abc" reads the boolean "abc_NEW_DISMISSED", false until
     * setTorneoNewDismissed stores true.
     */
    public boolean isTorneoNewDismissed(String torneo) {
        return getBooleanPreferenceDefaultFalse(torneo + TORNEO_DISMISSED);
    }

    public void setTorneoNewDismissed(String torneo) {
        setBooleanPreference(torneo + TORNEO_DISMISSED, true);
    }

    public boolean isTorneoNotificable(String torneo) {
        List<String> notificables = getTorneosNotificables();
        return notificables != null && StringUtils.isNotEmpty(torneo) && notificables.contains(torneo);
    }

    public void clearEquiposNotificables() {
        this.equiposNotificables = null;
    }

    public void clearEquiposFavoritos() {
        this.equiposFavoritos = null;
    }

    public void clearTorneosNotificables() {
        this.torneosNotificables = null;
    }

    /**
     * A match notifies when either team is followed for notifications or the exact pair was added
     * as a single match.
     */
    public boolean isPartidoNotificable(Partido partido) {
        if (partido == null)
            return false;
        List<String> notificables = getEquiposNotificables();
        return notificables.contains(partido.getEquipoLocal()) || notificables.contains(partido.getEquipoVisitante()) || isPartidoUnicoNotificable(partido.getEquipoLocal(), partido.getEquipoVisitante());
    }

    /**
     * The stored list is read once and reused until resetPartidosNotificablesUnicos or a writer
     * resets the field.
     */
    public boolean isPartidoUnicoNotificable(String local, String visitante) {
        if (partidosNotificaclesUnicos == null) {
            partidosNotificaclesUnicos = getPartidosNotificaclesUnicos();
        }
        return partidosNotificaclesUnicos != null && partidosNotificaclesUnicos.contains(local + "-" + visitante);
    }

    public void resetPartidosNotificablesUnicos() {
        this.partidosNotificaclesUnicos = null;
    }

    /**
     * When the field is empty, AppUtils.getCountry is called with no callback and the method still
     * returns whatever the field holds at that moment, which may be null or empty.
     */
    public String getCountry() {
        if (StringUtils.isEmpty(this.country)) {
            AppUtils.getCountry(null);
        }
        return this.country;
    }

    public Address getLocation() {
        return this.location;
    }

    public void setLocation(Address location) {
        this.location = location;
    }

    public Integer getPostalCode() {
        return this.postalCode;
    }

    public void setPostalCode(int postalCode) {
        this.postalCode = postalCode;
    }

    public String getAdminLocation() {
        return this.adminLocation;
    }

    public void setAdminLocation(String adminLocation) {
        this.adminLocation = adminLocation;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Both endpoints can be replaced through preferences; the built-in defaults apply otherwise.
     */
    public String getBalancer() {
        return getStringPreference("BALANCER", "https://balancer.app-host.example/");
    }

    public String getFcmURL() {
        return getStringPreference("FCM_URL", "https://fcm.app-host.example/");
    }

    /**
     * In-app billing counts as available once the store has listed products to buy.
     */
    public boolean isIABEnabled() {
        return billingHelper != null && !billingHelper.getProducts().isEmpty();
    }

    public BillingHelper getBillingHelper() {
        return billingHelper;
    }


    /**
     * Only the first stream creates a client; later calls are ignored until eliminarServicioRadio
     * clears it.
     */
    public void crearRadioService(Stream stream,Activity activity){
        if(radioClient==null && stream!=null && activity!=null){
            radioClient = new RadioPlayerClient(activity,stream);
        }
    }

    /**
     * Radio calls do nothing when no client has been created.
     */
    public void playStopRadio() {
        if(this.radioClient!=null)
            this.radioClient.playStop();
    }
    public void playRadio() {
        if(this.radioClient!=null)
            this.radioClient.play();
    }
    /**
     * Tears down the player service and drops the client so crearRadioService can build a new one.
     */
    public void eliminarServicioRadio(){
        if(this.radioClient!=null){
            this.radioClient.eliminarServicio();
            radioClient = null;
        }
    }

    /**
     * Returns the Setup's channel only for Spanish and only when it is non-empty; every other case
     * gives "".
     */
    public String isTelegramChannel() {
        final Setup s = this.getSetup();
        if (s != null && StringUtils.isNotEmpty(s.getTl()) && "es".equals(getIdioma())) {
            return s.getTl();
        }
        return "";
    }

    public ExecutorService getThreadPoolExecutor() {
        return threadPoolExecutor;
    }

    Handler mainThreadHandler;

    /**
     * Overrides the platform accessor to return the handler built in the constructor.
     */
    @Override
    public Handler getMainThreadHandler() {
        return mainThreadHandler;
    }

    /**
     * True only when the user has saved an own tournament list.
     */
    public boolean tieneOrdenTorneos() {
        String torneos = getStringPreference(MIS_TORNEOS, "");
        if (StringUtils.isNotEmpty(torneos)) {
            return true;
        }
        return false;
    }

    /**
     * With a saved MIS_TORNEOS list, that list is returned as stored. Without one, the enabled
     * tournaments from Config are filtered and ordered by MIS_TORNEOS_ORDEN, or returned as is
     * when no order is saved. Example: enabled [A,B,C] and order [C,X,A] give [C,A]. Any exception
     * falls back to the enabled list from Config.
     */
    public List<String> getTorneosHabiliadosOrdenados() {
        List<String> estadosHabilitados = null;
        try {
            String torneosUser = getStringPreference(MIS_TORNEOS, "");
            Type linkedList = new TypeToken<LinkedList<String>>(){}.getType();
            if(StringUtils.isEmpty(torneosUser)) {
                final List<String> torneosDisponibles =  Config.INSTANCE.getTorneosHabilitados();
                estadosHabilitados = new ArrayList<>();
                String json = getInstance().getStringPreference(MIS_TORNEOS_ORDEN,"");
                if(StringUtils.isNotEmpty(json)) {
                    final List<String> orden = (List<String>) GsonUtils.newInstance().fromJson(json, linkedList);
                    for (final String codigo : orden) {
                        if (torneosDisponibles.contains(codigo)) {
                            estadosHabilitados.add(codigo);
                        }
                    }
                }else {
                    estadosHabilitados =  Config.INSTANCE.getTorneosHabilitados();
                }
                return estadosHabilitados;
            }else {
                estadosHabilitados = (List<String>) GsonUtils.newInstance().fromJson(torneosUser, linkedList);
            }
        } catch(Exception ex) {
            estadosHabilitados = Config.INSTANCE.getTorneosHabilitados();
        }
        return estadosHabilitados;

    }

    /**
     * The app data directory is taken as the parent of the cache directory; every entry but "lib"
     * is deleted recursively, then the app restarts through triggerRebirth.
     */
    public void clearApplicationData() {
        File cache = getCacheDir();
        File appDir = new File(cache.getParent());
        if(appDir.exists()){
            String[] children = appDir.list();
            for(String s : children){
                if(!s.equals("lib")){
                    deleteDir(new File(appDir, s));
                    Log.i("TAG", "File /data/data/APP_PACKAGE/" + s +" DELETED");
                }
            }
        }
        triggerRebirth(this);
    }

    /**
     * Deletes depth-first and stops at the first child that fails, returning false; a plain file
     * is deleted directly.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * The splash activity starts in a new, cleared task before the process exits with status 0, so
     * the app comes back from a fresh process.
     */
    public static void triggerRebirth(Context context) {
        Intent intent = new Intent(context, SplashScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        Runtime.getRuntime().exit(0);
    }

    public void setITTHide() {
        ittShowed = false;
    }
    public void setITTShowed() {
        ittShowed = true;
    }
    public boolean isShowingITT(){
        return ittShowed;
    }

    /**
     * The country is persisted, so the isArgentina-style checks survive restarts.
     */
    public void setUserCountry(String pais) {
        setStringPreference("USER_COUNTRY", pais);
    }

    public String getUserCountry() {
        return getStringPreference("USER_COUNTRY", "");
    }
    /**
     * Runs only while no country is stored. On a successful lookup, a country other than "ar"
     * drops the "argentina" team from favourites and notifications, a first team is made favourite
     * and notifiable, and every tournament in the country's "top" section is enabled. The country
     * is then saved, the drawer and theme are flagged for rebuild and FCM is synced. An error
     * result saves nothing, so a later call tries again.
     */
    public void checkUserCountry() {
        if(StringUtils.isEmpty(getUserCountry())){
            Log.d("CHECKUSER", "Sin USUARIO");
            AppUtils.getCountry(new AsyncCallBack<String>() {
                @Override
                public void onComplete(Result result) {
                    if (result instanceof Result.Success) {
                        try {
                            String user_country = (String) ((Result.Success) result).data;
                            if(!"ar".equals(user_country)) {
                               DBHelper.INSTANCE.removeEquipoFavorito("argentina");
                               DBHelper.INSTANCE.removeEquipoNotificacion("argentina");
                            }
                            List<SeccionTour> secciones = Config.INSTANCE.getEquiposPorPais(user_country);
                            // only the first team of the first section becomes favourite
                            for (SeccionTour seccion : secciones) {
                                for (String codigo:seccion.datos) {
                                    DBHelper.INSTANCE.setEquipoFavorito(codigo);
                                    DBHelper.INSTANCE.setEquipoNotificacion(codigo);
                                    break;
                                }
                                break;
                            }
                            final List<SeccionTour> torneosPais = Config.INSTANCE.getTorneosPorPais(user_country);
                            if(torneosPais != null) {
                                for (SeccionTour seccion : torneosPais) {
                                    // Each tournament in the "top" section is enabled by storing
                                    // its code as a true boolean preference, the same way
                                    // addTorneo does.
                                    if("top".equals(seccion.codigo)) {
                                        for (String codigo:seccion.datos) {
                                            if (getPreferences() != null) {
                                                getPreferences().edit().putBoolean(codigo, true).apply();
                                                Log.d("CHECKUSER", "ADD TORNEO " + codigo);
                                            }
                                        }
                                    }
                                }
                            }
                            Liga.getInstance().setUserCountry(user_country);
                            Liga.getInstance().recargarDrawer();
                            Liga.getInstance().changeTheme();
                            FCMClient.INSTANCE.syncNow();
                            Log.d("CHECKUSER", user_country + " TERMINI DE ACTUALIZARLO:" + Liga.getInstance().getUserCountry());

                        } catch (Exception ex) {
                            FirebaseCrashlytics.getInstance().recordException(ex);
                            // Storing "xx" makes the country non-empty, so checkUserCountry does
                            // not repeat the lookup after this failure.
                            Liga.getInstance().setUserCountry("xx");

                        }
                    }
                }
            });

        }
    }

    /**
     * Custom interstitial listener, held until clearCustomITTListener sets it back to null.
     */
    AdListener ittListener;
    public AdListener getIttListener() {
        return ittListener;
    }
    public void setCustomITTListener(AdListener adListener) {
        this.ittListener = adListener;
    }
    public void clearCustomITTListener() {
        this.ittListener = null;
    }


}
