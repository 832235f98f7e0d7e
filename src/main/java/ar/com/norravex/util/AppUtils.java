/*
 * Static helpers shared by the app's screens, all built on the Liga singleton for preferences,
 * language, translated strings and the image host. The public image loaders choose between a
 * network image and the placeholder, then call cargar, which adds the cache bypass and the error
 * image for Picasso. Dialogs that use the alert_checkbox layout call noMostrarMas from both
 * buttons, so a ticked box clears their SHOW_* preference for good. getCountry and the feedback
 * dialog do their network work through AsyncExecution and touch the UI only through runOnUiThread.
 * Two static flags hold state for the whole process.
 */
package ar.com.norravex.util;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import ar.com.norravex.activities.partido.PartidoActivity;
import ar.com.norravex.configuracion.BookMaker;
import ar.com.norravex.configuracion.Configuracion;
import ar.com.norravex.configuracion.Stream;
import ar.com.norravex.core.AsyncCallBack;
import ar.com.norravex.core.AsyncExecution;
import ar.com.norravex.core.Config;
import ar.com.norravex.core.Liga;
import ar.com.norravex.fcm.FCMClient;
import ar.com.norravex.http.AdminRequest;
import ar.com.norravex.http.HTTPService;
import ar.com.norravex.http.Result;
import ar.com.norravex.ligaargentina.BuildConfig;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.Partido;
import ar.com.norravex.utils.GsonUtil;
import ar.com.norravex.utils.HashUtils;
import ar.com.norravex.utils.NorravexUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

    /**
     * Preference key of the user's email. getEmail reads it with an empty default, and the
     * feedback dialog writes it only after the address passes validation.
     */
    public static final String EMAIL_USUARIO = "EMAIL_USUARIO";
    /**
     * The SHOW_* keys are read with true as default and set to false by noMostrarMas. Once false,
     * the matching dialog is never offered again.
     */
    public static final String SHOW_TELEGRAM = "SHOW_TELEGRAM";
    public static final String SHOW_ZONA_ALERT = "SHOW_ZONA_ALERT";
    public static final String SHOW_NOTIFICACION_ALERT = "SHOW_NOTIFICACION_ALERT";
    /**
     * Holds the last day, as yyyyMMdd, on which the daily visit was logged.
     */
    public static final String INGRESO_DIARIO = "INGRESO_DIARIO";

    /**
     * Request codes of the account picker. MainActivity and EncuentrosActivity store the picked
     * account for both, and open the feedback dialog again for 1999.
     */
    private static final int EMAIL_PICKER_OPINION = 1999;
    private static final int EMAIL_PICKER = 2000;

    /**
     * The notifications alert is offered once per process, not on every menu rebuild.
     */
    private static boolean alertNotificacionMostrada = false;
    /**
     * Set only by muteAudio, so unMuteAudio never unmutes a stream the user muted.
     */
    private static boolean audioSilenciado = false;

    // ############################## Imágenes

    /**
     * Crest or flag "static/{codigo}.png" of the balancer. While images are hidden (approval
     * mode) only the placeholder is shown.
     */
    public static void loadImageView(ImageView imageView, String codigo, int placeholder) {
        if (Liga.getInstance().isImagenesVisibles()) {
            loadImageViewNoCheckVisibles(imageView, codigo, placeholder);
        } else if (imageView != null) {
            imageView.setImageResource(placeholder);
        }
    }

    /**
     * Like loadImageView, also in approval mode. Used for country flags.
     */
    public static void loadImageViewNoCheckVisibles(ImageView imageView, String codigo, int placeholder) {
        if (imageView == null) {
            return;
        }
        // An empty code shows the placeholder without any request, so no URL "static/.png" is ever
        // built.
        if (StringUtils.isEmpty(codigo)) {
            imageView.setImageResource(placeholder);
            return;
        }
        // For example, the code "boc" loads the balancer base followed by "static/boc.png", with
        // the placeholder as the error image.
        cargar(Liga.getInstance().getBalancer() + "static/" + codigo + ".png", placeholder).into(imageView);
    }

    /**
     * A full image URL (news, video thumbnails). The placeholder stays on error.
     */
    public static void loadImageViewUrl(ImageView imageView, String url, int placeholder) {
        if (imageView == null) {
            return;
        }
        // Both hidden images and an empty URL fall back to the placeholder, set straight away.
        if (Liga.getInstance().isImagenesVisibles() && StringUtils.isNotEmpty(url)) {
            cargar(url, placeholder).into(imageView);
        } else {
            imageView.setImageResource(placeholder);
        }
    }

    /**
     * Like loadImageViewUrl, with the placeholder also shown while the image loads, so a recycled
     * row does not keep the previous image meanwhile.
     */
    public static void loadImageViewLoadingUrl(ImageView imageView, String url, int placeholder) {
        if (imageView == null) {
            return;
        }
        if (Liga.getInstance().isImagenesVisibles() && StringUtils.isNotEmpty(url)) {
            cargar(url, placeholder).placeholder(placeholder).into(imageView);
        } else {
            imageView.setImageResource(placeholder);
        }
    }

    /**
     * Tournament icon, chosen as DrawerFactory does: the flag of the tournament's country, or the
     * tournament's own image when the country is empty or "xx".
     */
    public static void cargarIconoTorneo(String codigoTorneo, ImageView imageView) {
        String pais = Config.INSTANCE.getPaisTorneo(codigoTorneo);
        // A tournament whose country is "ar" loads static/ar.png. One whose country is "xx" or
        // empty loads static/{codigoTorneo}.png, with torneo_default on error.
        String image = StringUtils.isEmpty(pais) || "xx".equals(pais) ? codigoTorneo : pais;
        loadImageViewNoCheckVisibles(imageView, image, R.drawable.torneo_default);
    }

    /**
     * Bookmaker logo "static/{codigo}.png" of the balancer; callers pass the code with the "sq"
     * suffix for the square variant.
     */
    public static void loadBetLogo(ImageView imageView, String codigo) {
        // Unlike the other loaders, this does not check isImagenesVisibles and has no placeholder
        // or error image. A null view or an empty code does nothing, so the view keeps whatever it
        // showed.
        if (imageView != null && StringUtils.isNotEmpty(codigo)) {
            cargar(Liga.getInstance().getBalancer() + "static/" + codigo + ".png", 0).into(imageView);
        }
    }

    /**
     * A URL that Liga lists as changed is fetched again once, skipping the memory and disk caches.
     */
    private static RequestCreator cargar(String url, int error) {
        // Every image load in this class goes through here, so cache and error rules change in one
        // place.
        RequestCreator request = Picasso.get().load(url);
        if (Liga.getInstance().isOldImage(url)) {
            request = request.memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE);
        }
        // Picasso rejects a zero resource id for error(), so 0 serves as the "no error image"
        // marker that loadBetLogo passes.
        if (error != 0) {
            request = request.error(error);
        }
        return request;
    }

    // ############################## Iconos y colores

    public static int getIconNuevo() {
        // Picks the language-specific "new" badge for es, pt and fr. Any other language gets the
        // generic one.
        switch (Liga.getInstance().getIdioma()) {
            case "es":
                return R.drawable.ic_nuevo_diag_es;
            case "pt":
                return R.drawable.ic_nuevo_diag_pt;
            case "fr":
                return R.drawable.ic_nuevo_diag_fr;
            default:
                return R.drawable.ic_nuevo_diag;
        }
    }

    /**
     * The dark-theme set of getIconNuevo, keyed by the same languages, so light and dark badges
     * always match.
     */
    public static int getIconNuevoDark() {
        switch (Liga.getInstance().getIdioma()) {
            case "es":
                return R.drawable.ic_nuevo_diag_es_dark;
            case "pt":
                return R.drawable.ic_nuevo_diag_pt_dark;
            case "fr":
                return R.drawable.ic_nuevo_diag_fr_dark;
            default:
                return R.drawable.ic_nuevo_diag_dark;
        }
    }

    /**
     * Spanish and French have their own live badges; other languages use the default one.
     */
    public static int getIconvVivoOn() {
        switch (Liga.getInstance().getIdioma()) {
            case "es":
                return R.drawable.live_on_es;
            case "fr":
                return R.drawable.live_on_fr;
            default:
                return R.drawable.live_on;
        }
    }

    /**
     * Covers the same languages as getIconvVivoOn, so the on and off badges of a match always come
     * from the same set.
     */
    public static int getIconvVivoOff() {
        switch (Liga.getInstance().getIdioma()) {
            case "es":
                return R.drawable.live_off_es;
            case "fr":
                return R.drawable.live_off_fr;
            default:
                return R.drawable.live_off;
        }
    }

    /**
     * Colour resource of the notification accent: the primary colour of the user's country
     * theme, with Argentina's for every other country.
     */
    public static int getColorNotificacion() {
        if (Liga.getInstance().isBrasil()) {
            return R.color.colorPrimaryBr;
        } else if (Liga.getInstance().isChile()) {
            return R.color.colorPrimaryCl;
        }
        return R.color.colorPrimaryAr;
    }

    // ############################## Fechas

    /**
     * "HH:mm" in the device time zone; a null date gives "".
     */
    public static String getHora(Date fecha) {
        if (fecha == null) {
            return "";
        }
        // A new SimpleDateFormat on every call. That class is not thread-safe, so a shared
        // instance would break when called from background threads.
        return new SimpleDateFormat("HH:mm", getLocale()).format(fecha);
    }

    public static String getFechaSinAnio(Date fecha) {
        // Formatted with the app's language, not the device's, through getLocale.
        return NorravexUtils.getFechaAsStringSinAnio(fecha, getLocale());
    }

    /**
     * Tab label of the day that is dias days after today, e.g. 2 on a Thursday gives
     * "Sábado 14/09" in Spanish.
     */
    public static String getDiaEncuentros(int dias) {
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_YEAR addition rolls over months and years, so 2 days after 31 December gives 2
        // January. A negative dias gives a past day.
        calendar.add(Calendar.DAY_OF_YEAR, dias);
        return NorravexUtils.getFechaAsStringSinAnio(calendar.getTime(), getLocale());
    }

    /**
     * The playing time of Partido.getTiempo, with half time ("ET") in the app language.
     */
    public static String transformTiempoJuego(String tiempo) {
        if (tiempo == null) {
            return "";
        }
        // Trimmed first, so " ET" also matches. Any other value, such as a minute, is returned as
        // it came.
        if ("ET".equals(tiempo.trim())) {
            return Liga.getInstance().getStringTranslated(R.string.tiempo_vivo_et);
        }
        return tiempo;
    }

    private static Locale getLocale() {
        // A new Locale from the app's language code on every call, so a change of language in Liga
        // takes effect on the next format.
        return new Locale(Liga.getInstance().getIdioma());
    }

    // ############################## Sistema

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getAppVersionCode() {
        // Taken from Liga rather than asked of the package manager here.
        return Liga.getInstance().getAppVersion();
    }

    /**
     * From Android 6 on the intents are immutable, which Android 12 and later require.
     */
    public static int getPendingIntentFlag() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.FLAG_UPDATE_CURRENT;
    }

    /**
     * True when this code runs under another package than the one it was built for, so the
     * update has to go to the app of BuildConfig.APPLICATION_ID.
     */
    public static boolean isDistintoAppPackage() {
        // Compares the build's id with the package name the process actually runs under.
        return !BuildConfig.APPLICATION_ID.equals(Liga.getInstance().getPackageName());
    }

    public static String getAppPackageForUpdate() {
        // Always the build's id, even when isDistintoAppPackage is true. That is the package an
        // update has to target.
        return BuildConfig.APPLICATION_ID;
    }

    public static String getEmail() {
        // Never null as called here: a missing email gives the empty default, which callers test
        // with StringUtils.isEmpty.
        return Liga.getInstance().getStringPreference(EMAIL_USUARIO, "");
    }

    /**
     * The vote id: the user id and the match id, both padded with zeros to the same length, mixed
     * by HashUtils.makeHash. HashUtils.getPartidoId and getId take them back out.
     */
    public static String getHash(String idPartido) {
        // "0" stands in for a user who has no USER_ID stored yet.
        String idUsuario = Liga.getInstance().getStringPreference("USER_ID", "0");
        // The shorter id is padded to the longer one. For example, user "42" and match "12345"
        // become "00042" and "12345".
        int largo = Math.max(idUsuario.length(), idPartido.length());
        return HashUtils.makeHash(completarConCeros(idUsuario, largo), completarConCeros(idPartido, largo));
    }

    private static String completarConCeros(String texto, int largo) {
        StringBuilder sb = new StringBuilder();
        // Adds zeros only on the left and never cuts a longer text. A text already at largo comes
        // back unchanged.
        for (int i = texto.length(); i < largo; i++) {
            sb.append('0');
        }
        return sb.append(texto).toString();
    }

    public static Uri getUrlFromBookMaker(BookMaker bookMaker) {
        String pais = Liga.getInstance().getCountry();
        // The country is upper-cased, so "ar" is sent as "AR", and an unknown country is sent as
        // "XX". The postal code is whatever getCountry last stored in Liga.
        return Uri.parse(bookMaker.getApuesteURL(StringUtils.isNotEmpty(pais) ? pais.toUpperCase() : "XX",
                Liga.getInstance().getPostalCode()));
    }

    /**
     * Asks for POST_NOTIFICATIONS (Android 13 and later) when not granted yet, with the request
     * code that the activities' onRequestPermissionsResult expect.
     */
    public static void checkNotificacionPermission(Activity activity) {
        // Before API 33 there is no runtime notification permission to request, so nothing is
        // asked there.
        if (Build.VERSION.SDK_INT >= 33
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, Liga.PERMISSION_REQUEST_CODE);
        }
    }

    public static void muteAudio(Activity activity) {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The process-wide flag makes a second call a no-op, so one unMuteAudio undoes it. Only
        // the music stream is touched.
        if (audioManager != null && !audioSilenciado) {
            audioSilenciado = true;
            // ADJUST_MUTE exists from API 23. Older versions use setStreamMute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
            } else {
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            }
        }
    }

    public static void unMuteAudio(Activity activity) {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Acts only when this class did the muting, and clears the flag so a later muteAudio works
        // again.
        if (audioManager != null && audioSilenciado) {
            audioSilenciado = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
            } else {
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            }
        }
    }

    /**
     * The Twitter timeline is not loaded in this version (TwitterTimelineFragment.refrescarTweets
     * is empty) and no Twitter kit is part of the app, so there is nothing to set up.
     */
    public static void initTwitter() {
    }

    // ############################## País y ubicación

    /**
     * Finds the user's country in the background: from the last known location through Geocoder
     * when location is allowed, which also sets Liga's location, postal code and admin area;
     * otherwise, or when that gives nothing, through AdminRequest.getPais. A code that is not one
     * of the app's countries becomes "xx". The code is set as Liga's country and passed to
     * callBack (which may be null) on the background thread.
     */
    public static void getCountry(AsyncCallBack<String> callBack) {
        // The body runs on AsyncExecution's background thread. That thread is needed for the
        // blocking Geocoder and AdminRequest calls.
        new AsyncExecution<String>(callBack) {
            @Override
            public String execute() throws Exception {
                Liga liga = Liga.getInstance();
                String pais = null;
                // Any failure of the location path, such as a Geocoder I/O error, is recorded and
                // treated as "no country", so the server lookup still runs.
                try {
                    pais = getPaisPorUbicacion(liga);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                if (StringUtils.isEmpty(pais)) {
                    pais = AdminRequest.INSTANCE.getPais();
                }
                if (StringUtils.isNotEmpty(pais)) {
                    List<String> paises = Config.INSTANCE.getPaisesEncuentrosCodigo();
                    // When the configured list is missing or empty, any code is kept. For example,
                    // with a list of [ar, br, cl], a detected "uy" becomes "xx".
                    if (paises != null && paises.size() > 0 && !paises.contains(pais)) {
                        pais = "xx";
                    }
                    // Only a non-empty code is stored, so a failed lookup leaves Liga's previous
                    // country in place and returns null or empty to the callback.
                    liga.setCountry(pais);
                }
                return pais;
            }
        }.run();
    }

    private static String getPaisPorUbicacion(Liga liga) throws Exception {
        // Either fine or coarse location is enough. Without a Geocoder backend or either
        // permission, this returns null before touching the location service.
        if (!Geocoder.isPresent()
                || (ContextCompat.checkSelfPermission(liga, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(liga, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return null;
        }
        LocationManager locationManager = (LocationManager) liga.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }
        // The most accurate of the last positions the enabled providers know.
        Location location = null;
        // Only enabled providers are asked, and each gives its cached position. No new fix is
        // requested, so a device that has never located returns null.
        for (String provider : locationManager.getProviders(true)) {
            Location l = locationManager.getLastKnownLocation(provider);
            // getAccuracy is a radius in metres, so the smaller value wins. For example, a 20 m
            // network fix beats a 150 m passive one.
            if (l != null && (location == null || l.getAccuracy() < location.getAccuracy())) {
                location = l;
            }
        }
        if (location == null) {
            return null;
        }
        // A blocking lookup of at most one address from the device's default-locale Geocoder.
        List<Address> addresses = new Geocoder(liga, Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        if (addresses == null || addresses.isEmpty()) {
            return null;
        }
        Address address = addresses.get(0);
        // Liga's location and admin area are set before the postal code is parsed and the country
        // code is checked, so they stay set even if a later step fails.
        liga.setLocation(address);
        if (StringUtils.isNotEmpty(address.getAdminArea())) {
            liga.setAdminLocation(address.getAdminArea());
        }
        // The numeric part of the postal code, e.g. "C1425DKG" gives 1425.
        if (StringUtils.isNotEmpty(address.getPostalCode())) {
            Matcher matcher = Pattern.compile("\\d+").matcher(address.getPostalCode());
            if (matcher.find()) {
                // Only the first run of digits counts. A run too long for an int makes parseInt
                // throw, and getCountry then falls back to the server for the country.
                liga.setPostalCode(Integer.parseInt(matcher.group()));
            }
        }
        // Locale.ROOT lower-cases "AR" to "ar" whatever the device language, matching the app's
        // lower-case country codes.
        return StringUtils.isNotEmpty(address.getCountryCode()) ? address.getCountryCode().toLowerCase(Locale.ROOT) : null;
    }

    // ############################## Eventos

    /**
     * An ad shown, e.g. "BANNER_IMPRESSION", with the user's country.
     */
    public static void logAdLocation(String tipo) {
        Bundle bundle = new Bundle();
        bundle.putString("action", tipo);
        // sub_action carries getUserCountry, which is a different getter from the one
        // getUrlFromBookMaker reads.
        bundle.putString("sub_action", Liga.getInstance().getUserCountry());
        FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("ADS", bundle);
    }

    /**
     * A tap on an odd or on the bookmaker panel; ubicacion says which, e.g. "PREMATCH_LOCAL".
     */
    public static void logBetClick(String ubicacion, String bookMaker) {
        Bundle bundle = new Bundle();
        bundle.putString("action", ubicacion);
        bundle.putString("sub_action", bookMaker);
        FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("BET_CLICK", bundle);
    }

    /**
     * The bookmaker panel came into view. The bookmaker is appended to the place, so "LIVE_" and
     * "BET" give "LIVE_BET".
     */
    public static void logBetImpression(String ubicacion, String bookMaker) {
        Bundle bundle = new Bundle();
        bundle.putString("action", ubicacion + bookMaker);
        FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("BET_IMPRESSION", bundle);
    }

    /**
     * On the first call of each day: logs the visit, then compares the FCM token with FCM_ID and,
     * when it changed, stores it and syncs the user with the push server.
     */
    public static void logIngresoDiarioYcheckfcmid() {
        final Liga liga = Liga.getInstance();
        // Locale.US keeps the digits plain ASCII. The day follows the device clock and zone, so it
        // changes at local midnight.
        String hoy = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (hoy.equals(liga.getStringPreference(INGRESO_DIARIO, ""))) {
            return;
        }
        // The day is marked before the asynchronous token check, so a failed token request is not
        // retried until the next day.
        liga.setStringPreference(INGRESO_DIARIO, hoy);
        Bundle bundle = new Bundle();
        bundle.putString("action", "DAILY_ACCESS");
        FirebaseAnalytics.getInstance(liga).logEvent("USERACTION", bundle);
        try {
            // getToken returns a Task. The listener runs later, after this method has returned,
            // and does nothing when the task fails.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    String token = task.getResult();
                    // An empty token or the one already stored in FCM_ID causes no sync. Only a
                    // new token is stored and triggers FCMClient.syncNow.
                    if (StringUtils.isNotEmpty(token) && !token.equals(liga.getStringPreference("FCM_ID", ""))) {
                        liga.setStringPreference("FCM_ID", token);
                        FCMClient.INSTANCE.syncNow();
                    }
                }
            });
        } catch (Exception e) {
            // Catches only what is thrown while asking for the token. Failures inside the Task are
            // dropped by the isSuccessful check.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    // ############################## Alertas

    /**
     * Confirms, then deletes the app's data; Liga.clearApplicationData restarts the app when done.
     */
    public static void alertEliminarDatos(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(texto(R.string.eliminar_datos))
                .setMessage(texto(R.string.confirmacion_datos))
                .setPositiveButton(texto(R.string.accion_aceptar), (dialog, which) -> {
                    // The progress dialog cannot be cancelled, so the user cannot act on data that
                    // is being deleted.
                    final AlertDialog progreso = new AlertDialog.Builder(activity)
                            .setMessage(texto(R.string.eliminando_datos))
                            .setCancelable(false)
                            .show();
                    new AsyncExecution<Boolean>(new AsyncCallBack<Boolean>() {
                        @Override
                        public void onComplete(Result<Boolean> value) {
                            // Only an error is handled: it closes the progress dialog and shows a
                            // toast. On success nothing here touches the dialog.
                            if (value instanceof Result.Error) {
                                // onComplete is not assumed to run on the UI thread, so the dialog
                                // and the toast are handled through runOnUiThread.
                                activity.runOnUiThread(() -> {
                                    progreso.dismiss();
                                    Toast.makeText(activity, texto(R.string.eliminando_fallo), Toast.LENGTH_LONG).show();
                                });
                            }
                        }
                    }) {
                        @Override
                        public Boolean execute() {
                            Liga.getInstance().clearApplicationData();
                            return true;
                        }
                    }.run();
                })
                .setNegativeButton(texto(R.string.accion_cancel), null)
                .show();
    }

    /**
     * After a purchase; accepting closes the purchase screen.
     */
    public static void alertGraciasCompra(Activity activity) {
        // Posted to the UI thread so callers on any thread can use it. The dialog cannot be
        // cancelled, so only the button closes it and ends the activity.
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setTitle(texto(R.string.alert_gracias_compra))
                .setMessage(texto(R.string.alert_gracias_compra_message))
                .setCancelable(false)
                .setPositiveButton(texto(R.string.ok_entendido), (dialog, which) -> activity.finish())
                .show());
    }

    /**
     * While the user wants notifications (pref NOTIFICACION) but Android blocks them, offers once
     * per process to turn them on, until "don't show again" is ticked. Accepting asks for
     * POST_NOTIFICATIONS; the activity's onRequestPermissionsResult opens the system settings on a
     * denial where the system shows no dialog.
     */
    public static void alertNotificacionDesactivada(Activity activity) {
        Liga liga = Liga.getInstance();
        // No alert when it was already offered, when the user turned notifications off in the app,
        // when the user opted out, or when the system already allows them.
        if (alertNotificacionMostrada || !liga.notificacionActiva()
                || !liga.getBooleanPreferenceDefaultTrue(SHOW_NOTIFICACION_ALERT)
                || NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            return;
        }
        // Set before the dialog is shown, so even a dismissed alert is not offered again until the
        // process restarts.
        alertNotificacionMostrada = true;
        new AlertDialog.Builder(activity)
                .setTitle(texto(R.string.alert_notificaciones_tittle))
                .setMessage(texto(R.string.alert_notificaciones_message))
                .setView(R.layout.alert_checkbox)
                .setPositiveButton(texto(R.string.habilitar_notificacion), (dialog, which) -> {
                    // The checkbox is read while the dialog still holds its view, and before the
                    // permission request takes the screen.
                    noMostrarMas(dialog, SHOW_NOTIFICACION_ALERT);
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, Liga.PERMISSION_REQUEST_CODE);
                })
                .setNegativeButton(texto(R.string.accion_cancel), (dialog, which) -> noMostrarMas(dialog, SHOW_NOTIFICACION_ALERT))
                .show();
    }

    /**
     * Tells the user that, as their tournaments have no matches, the other tournaments are shown.
     */
    public static void alertOtrosTorneosAuto(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(texto(R.string.otros_torneos))
                .setMessage(texto(R.string.alert_vertodos_auto_message))
                .setPositiveButton(texto(R.string.ok_entendido), null)
                .show();
    }

    /**
     * Invites to the Telegram channel; accepting opens it. Ticking "don't show again" clears
     * SHOW_TELEGRAM, after which MainActivity opens the channel directly.
     */
    public static void alertTelegram(Activity activity, String grupo) {
        new AlertDialog.Builder(activity)
                .setTitle(texto(R.string.alert_telegram))
                .setMessage(texto(R.string.alert_telegram_message))
                .setView(R.layout.alert_checkbox)
                .setPositiveButton(texto(R.string.accion_aceptar), (dialog, which) -> {
                    noMostrarMas(dialog, SHOW_TELEGRAM);
                    Bundle bundle = new Bundle();
                    bundle.putString("action", "TELEGRAM");
                    FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("USERACTION", bundle);
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(grupo)));
                })
                .setNegativeButton(texto(R.string.accion_cancel), (dialog, which) -> noMostrarMas(dialog, SHOW_TELEGRAM))
                .show();
    }

    /**
     * Match times are shown in the device time zone, so a zone set by hand may show them wrong.
     * Offers the date settings while the zone is not automatic, until "don't show again" is
     * ticked.
     */
    public static void validarZonaHoraria(Activity activity) {
        if (!Liga.getInstance().getBooleanPreferenceDefaultTrue(SHOW_ZONA_ALERT)
                || Settings.Global.getInt(activity.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1) != 0) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(texto(R.string.alert_zona_titulo))
                .setMessage(texto(R.string.alert_zona_message))
                .setView(R.layout.alert_checkbox)
                .setPositiveButton(texto(R.string.alert_zona_positive), (dialog, which) -> {
                    noMostrarMas(dialog, SHOW_ZONA_ALERT);
                    activity.startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                })
                .setNegativeButton(texto(R.string.accion_cancel), (dialog, which) -> noMostrarMas(dialog, SHOW_ZONA_ALERT))
                .show();
    }

    /**
     * From Android 8 on, sound and vibration belong to the notification channels: explains that
     * and opens the app's notification settings.
     */
    public static void configNotifO(Activity activity) {
        // Below API 26 the method does nothing at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            new AlertDialog.Builder(activity)
                    .setTitle(texto(R.string.alert_sonido_tittle))
                    .setMessage(texto(R.string.alert_sonido_message_v26))
                    .setPositiveButton(texto(R.string.accion_aceptar), (dialog, which) -> {
                        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        // EXTRA_APP_PACKAGE opens this app's own notification page rather than the
                        // general list.
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                        activity.startActivity(intent);
                    })
                    .setNegativeButton(texto(R.string.accion_cancel), null)
                    .show();
        }
    }

    /**
     * Leaving the app for a video or a match stream: confirms, then opens the link.
     */
    public static void salirAVideo(Activity activity, String url) {
        // Without an activity or a link, no dialog is shown.
        if (activity == null || StringUtils.isEmpty(url)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(texto(R.string.alert_salirapartido_tittle))
                .setMessage(texto(R.string.alert_salirapartido_message))
                .setPositiveButton(texto(R.string.alert_salirapartido_positive), (dialog, which) ->
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))))
                .setNegativeButton(texto(R.string.accion_cancel), null)
                .show();
    }

    /**
     * The match's narration is played by another app: confirms, then opens its stream link.
     */
    public static void relatoresExterno(PartidoActivity activity) {
        Partido partido = activity.getPartido();
        // A missing match, radio or stream URL shows no dialog.
        final Stream stream = (partido != null) ? partido.getRadio() : null;
        if (stream == null || StringUtils.isEmpty(stream.getUrl())) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(texto(R.string.alert_relatores_externo_tittle))
                .setMessage(texto(R.string.alert_relatores_externo_message))
                .setPositiveButton(texto(R.string.alert_relatores_externo_ok), (dialog, which) -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("action", "RADIO_EXTERNAL");
                    FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("USERACTION", bundle);
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(stream.getUrl())));
                })
                .setNegativeButton(texto(R.string.alert_relatores_externo_ko), null)
                .show();
    }

    private static void noMostrarMas(DialogInterface dialog, String preferencia) {
        // Looks up the alert_checkbox view inside the shown dialog. When the view is absent or
        // unticked, the preference stays as it was.
        View skip = ((AlertDialog) dialog).findViewById(R.id.skip);
        if (skip instanceof CompoundButton && ((CompoundButton) skip).isChecked()) {
            Liga.getInstance().setBooleanPreference(preferencia, false);
        }
    }

    private static String texto(int id) {
        // Strings are taken in the app's chosen language from Liga, not from the activity's
        // resources.
        return Liga.getInstance().getStringTranslated(id);
    }

    // ############################## Email y opinión

    /**
     * The system account picker; the caller stores the picked account in onActivityResult (2000).
     */
    public static void showEmailPicker(Activity activity) {
        showEmailPicker(activity, EMAIL_PICKER);
    }

    private static void showEmailPicker(Activity activity, int requestCode) {
        // Only accounts of type com.google are offered. The result goes back to the activity's
        // onActivityResult with requestCode.
        Intent intent = AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"},
                false, null, null, null, null);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void crearTuOpinion(Activity activity) {
        // The default path asks for an account first whenever no email is stored.
        crearTuOpinion(activity, true);
    }

    /**
     * The feedback dialog. With pedirEmail and no stored email, the account picker comes first
     * (1999), and the activity opens this dialog again with the picked account. The comment goes
     * through HTTPService.enviarFeedback with the email as subject; the dialog stays open while the
     * comment is empty or the email is not valid.
     */
    public static void crearTuOpinion(Activity activity, boolean pedirEmail) {
        if (pedirEmail && StringUtils.isEmpty(getEmail())) {
            showEmailPicker(activity, EMAIL_PICKER_OPINION);
            return;
        }
        // Inflated with no parent because the view is handed to the dialog, which attaches it.
        View view = LayoutInflater.from(activity).inflate(R.layout.activity_feedback, null);
        final EditText email = view.findViewById(R.id.email);
        final EditText feedback = view.findViewById(R.id.feedback);
        // The stored email is prefilled. The user may edit or clear it, and an empty email still
        // passes validation.
        email.setText(getEmail());

        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(texto(R.string.feedback_titulo))
                .setMessage(texto(R.string.feedback_mensaje))
                .setView(view)
                .setPositiveButton(texto(R.string.accion_aceptar), null)
                .setNegativeButton(texto(R.string.accion_cancel), null)
                .create();
        // The button's own listener would always close the dialog, so it is replaced once shown.
        dialog.setOnShowListener(d -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            final String comentario = feedback.getText().toString().trim();
            final String correo = email.getText().toString().trim();
            // The comment is checked first, so with both fields wrong only the comment error shows
            // until it is fixed.
            if (StringUtils.isEmpty(comentario)) {
                feedback.setError(texto(R.string.tu_opinion_validation_error));
            } else if (StringUtils.isNotEmpty(correo) && !Patterns.EMAIL_ADDRESS.matcher(correo).matches()) {
                email.setError(texto(R.string.tu_opinion_email_validation_error));
            } else {
                // Only a non-empty, valid address overwrites the stored email, so clearing the
                // field keeps the previous one.
                if (StringUtils.isNotEmpty(correo)) {
                    Liga.getInstance().setStringPreference(EMAIL_USUARIO, correo);
                }
                // The dialog closes before sending, so the request never holds up the UI. The only
                // later feedback is the failure toast.
                dialog.dismiss();
                new AsyncExecution<Boolean>(new AsyncCallBack<Boolean>() {
                    @Override
                    public void onComplete(Result<Boolean> value) {
                        // Both an error and a false reply from enviarFeedback count as failure and
                        // show the connection toast.
                        if (!(value instanceof Result.Success) || !((Result.Success<Boolean>) value).data) {
                            activity.runOnUiThread(() -> Toast.makeText(activity, texto(R.string.verifique_su_conexion), Toast.LENGTH_LONG).show());
                        }
                    }
                }) {
                    @Override
                    public Boolean execute() {
                        return HTTPService.INSTANCE.enviarFeedback(comentario, correo);
                    }
                }.run();
            }
        }));
        dialog.show();
    }

    // ############################## Varios

    /**
     * Adapter of the tournament spinner in the action bar. The closed spinner shows titulo with the
     * selected tournament under it; the list shows the tournament names. Null without an action
     * bar or without tournaments.
     */
    public static ArrayAdapter<String> crearDropdownAdapter(final List<String> torneos, ActionBar actionBar, final String titulo) {
        // An empty list is not null, so it gives an adapter with no items.
        if (actionBar == null || torneos == null) {
            return null;
        }
        ArrayList<String> items = new ArrayList<>();
        for (String id : torneos) {
            // Descriptions are added in the order of the ids, so a spinner position is also the
            // index into torneos.
            items.add(Config.INSTANCE.getDescripcionTorneo(id));
        }
        // Only getView is replaced. The opened list keeps ArrayAdapter's own rows from
        // simple_spinner_item, showing the descriptions.
        return new ArrayAdapter<String>(actionBar.getThemedContext(), android.R.layout.simple_spinner_item, android.R.id.text1, items) {
            @Override
            @NonNull
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                DropdownItemHolder holder;
                // Recycled rows keep their holder in the tag, so findViewById runs only when a row
                // is inflated.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.action_bar_spinner, parent, false);
                    holder = new DropdownItemHolder();
                    holder.titleView = convertView.findViewById(R.id.title);
                    holder.subtitleView = convertView.findViewById(R.id.subtitle);
                    convertView.setTag(holder);
                } else {
                    holder = (DropdownItemHolder) convertView.getTag();
                }
                // The title is the same on every row; only the subtitle follows the position.
                holder.titleView.setText(titulo);
                holder.subtitleView.setText(getItem(position));
                return convertView;
            }
        };
    }

    private static class DropdownItemHolder {
        TextView titleView;
        TextView subtitleView;
    }

    /**
     * Debug tool (long press on the version in "about"): writes the configuration the server
     * serves now as config.json, the format of the bundled asset that Config falls back to, into
     * the app's external files folder (or its files folder). Runs the request on the calling
     * thread.
     */
    public static void crearConfiguracion() {
        try {
            Configuracion configuracion = HTTPService.INSTANCE.getConfiguracion();
            if (configuracion != null) {
                // getExternalFilesDir gives null when shared storage is not available, hence the
                // fallback to the internal files folder.
                File carpeta = Liga.getInstance().getExternalFilesDir(null);
                if (carpeta == null) {
                    carpeta = Liga.getInstance().getFilesDir();
                }
                File archivo = new File(carpeta, "config.json");
                // try-with-resources closes the stream even when the write fails. An existing
                // config.json is overwritten.
                try (FileOutputStream out = new FileOutputStream(archivo)) {
                    // Pretty-printed JSON in UTF-8.
                    out.write(GsonUtil.newInstancePretty().toJson(configuracion).getBytes(StandardCharsets.UTF_8));
                }
                Log.d("CONFIG_LG", "Configuracion escrita en " + archivo.getAbsolutePath());
            }
        } catch (Exception e) {
            // Any failure, from the request to the write, is only recorded. Nothing is shown to
            // the user and no file is left when the request gives null.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
