/*
 * Builds the app's settings screen from an XML preference resource and adds one checkbox per
 * notification type, driven by two parallel string arrays. On Android versions before O each
 * checkbox opens a dialog that lets the user keep the default sound or pick a ringtone; the
 * picker's answer comes back through onActivityResult using the array index as request code.
 * Changes to stored values reach onSharedPreferenceChanged, which updates dependent preferences,
 * switches theme or language and recreates the screen, and logs analytics events. The change
 * listener is registered in onCreate and removed in onDestroy, and an FCM sync is started in
 * onPause.
 */
package ar.com.norravex.activities.configuracion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;

import ar.com.norravex.activities.equipo.EquipoConfiguracionActivity;
import ar.com.norravex.activities.equipo.TorneoConfiguracionActivity;
import ar.com.norravex.activities.fixture.EncuentrosActivity;
import ar.com.norravex.core.Config;
import ar.com.norravex.core.Liga;
import ar.com.norravex.fcm.FCMClient;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.tour.TourActivity;
import ar.com.norravex.util.AppUtils;
import ar.com.norravex.util.StringUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class Preferencias extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Keys and fixed values for the default SharedPreferences; other screens may read the same
     * keys.
     */
    public static final String HOME_SCREEN = "home_screen";
    public static final String NEWS_UPDATE_TIME = "news_update_interval";
    public static final String SHOW_TORNEO_ALERT = "SHOW_TORNEO_ALERT";
    public static final String SHOW_TORNEO_ALERT_DRAWER = "SHOW_TORNEO_ALERT_DRAWER";
    public static final String SHOW_ZONA_ALERT = "SHOW_ZONA_ALERT";
    public static final String SHOW_AGREGAR_TORNEO = "SHOW_AGREGAR_TORNEO";
    public static final String SHOW_LOCATION_AVISO = "SHOW_LOCATION_AVISO";
    public static final String HOME_SCREEN_FIXTURE = "FIXTURE";
    public static final String HOME_SCREEN_ENCUENTROS = "ENCUENTROS";
    public static final String APP_THEME_DEFAULT = "APP_THEME_DEFAULT";
    public static final String ULTIMAS_NOTICIAS = "ULTIMAS_NOTICIAS";
    public static final String APP_THEME_DARK = "APP_THEME_DARK";
    public static final String CLEAR_IMAGES = "CLEAR_IMAGES";
    public static final String TOUR_ENABLED = "TOUR_ENABLED";
    public static final String WINDOW_CONFIG = "WINDOW_CONFIG";
    public static final String USER_ID = "USER_ID";
    public static final String FCM_ID = "FCM_ID";
    public static final String PAIS_USUARIO = "PAIS_USUARIO";
    public static final String EMAIL_USUARIO = "EMAIL_USUARIO";
    public static final String MENU_USUARIO = "MENU_USUARIO";
    public static final String LANGUAJE_DEVICE = "LANGUAJE_DEVICE";
    public static final String LANGUAJE_SELECTED = "languaje_selected";
    /**
     * Appended to a notification type name to form the key that stores that type's chosen ringtone
     * URI string.
     */
    public static final String SOUND_SUBFIX = "_SOUND";
    public static final String REWARDED_JSON = "REWARDED_JSON";
    public static final String FAVORITOS_EN_MENU = "FAVORITOS_EN_MENU";
    public static final String FAVORITOS_SPLIT_ENCUENTROS = "FAVORITOS_SPLIT_ENCUENTROS";
    public static final String SHOW_MODO_VERTODOS = "SHOW_MODO_VERTODOS";
    public static final String HOME_SCREEN_TORNEO_PREFERIDO = "home_screen_torneo_preferido";
    public static final String FCM_SYNC_PENDING = "FCM_SYNC_PENDING";
    public static final String SONIDO_NOTIFICATION = "sonido_notification";
    public static final String VIBRAR_NOTIFICATION = "vibrar_notification";
    /**
     * Appended to a notification type name to form the key of that type's checkbox; for a type T
     * the checkbox key is T_SOUNDKEY and its sound is stored under T_SOUND.
     */
    public static final String SOUND_KEY = "_SOUNDKEY";
    public static final String RELATORES_NOTIFICACIONES = "ar.com.norravex.activities.RelatoresActivity";
    /**
     * Language codes, compared with both the stored LANGUAJE_SELECTED value and
     * Locale.getLanguage().
     */
    public static final String ESPANOL = "es";
    public static final String PORTUGUES = "pt";
    public static final String INGLES = "en";

    /**
     * Default shared preferences of this activity, set in onCreate and read by the dialog
     * listeners and onActivityResult.
     */
    SharedPreferences sharedPreferences;

    /**
     * Index picked in the sound dialog, shared between its item listener and its Accept button;
     * reset to 0 just before each dialog is shown, so 0 (default sound) holds unless the user taps
     * another item.
     */
    int option = 0;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Ignores newBase and attaches the context held by Liga, so resources for this screen
        // resolve through that context.
        super.attachBaseContext(Liga.getInstance().getContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Poner tema
        if (Liga.getInstance().isDark()) {
            // The theme must be set before super.onCreate, or the views are inflated with the
            // previous theme.
            setTheme(R.style.Theme_Preferences_Dark);
        } else {
            setTheme(R.style.Theme_Preferences);
        }

        // Despues de poner el tema
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Cargar el valor de las preferencias
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Registered before the preferences are built so every later write reaches
        // onSharedPreferenceChanged; onDestroy removes it.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);

        //noinspection deprecation
        addPreferencesFromResource(R.xml.preferences);

        // The favourite tournaments list fills the home-screen tournament choice; if it is null or
        // empty the ListPreference keeps what the XML gives it.
        List torneosFavoritos = Config.INSTANCE.getTorneosTop();
        // Stays null when there are no favourites, which later skips the enabling step.
        ListPreference torneoPreferidoPreference = null;

        if (torneosFavoritos != null) {
            if (torneosFavoritos.size() > 0) {

                // Poner la lista de torneos favoritos
                torneoPreferidoPreference = (ListPreference) getPreferenceScreen().findPreference(HOME_SCREEN_TORNEO_PREFERIDO);

                // Labels come from StringUtils, while the stored values are the list items
                // themselves, so each item must be a CharSequence for the array copy below to
                // succeed.
                torneoPreferidoPreference.setEntries(StringUtils.getPreferencesEntries(torneosFavoritos));
                final CharSequence[] torneosFavoritosArray = (CharSequence[]) torneosFavoritos.toArray(new CharSequence[torneosFavoritos.size()]);
                torneoPreferidoPreference.setEntryValues(torneosFavoritosArray);
            }
        }

        // Crear las preferencias por tipo de notificacion
        crearPreferenciasTipoNotificacion(sharedPreferences);

        // Cuando carga las pantalla poner habilitado el torneo preferido
        if (torneoPreferidoPreference != null) {
            // The favourite tournament only matters when the home screen is the fixture, so it is
            // enabled here only for that value; onSharedPreferenceChanged keeps it in step
            // afterwards.
            if (HOME_SCREEN_FIXTURE.equals(sharedPreferences.getString(HOME_SCREEN, ""))) {
                torneoPreferidoPreference.setEnabled(true);
            }
        }

        // An empty stored language falls back to the device language; a code other than es, pt or
        // en leaves the summary as it was.
        String idiomaUsuario = sharedPreferences.getString(LANGUAJE_SELECTED, "");

        // Buscar el idioma del sistema y setear la pantalla de preferencia
        if (StringUtils.isEmpty(idiomaUsuario)) {
            idiomaUsuario =  Locale.getDefault().getLanguage();
        }

        changeLanguajeLabel(idiomaUsuario);
    }

    /**
     * Adds one CheckBoxPreference per entry of R.array.notificaciones, titled with the entry at
     * the same index of R.array.notificacionesDesc, so both arrays must have matching order and at
     * least equal length.
     */
    private void crearPreferenciasTipoNotificacion(SharedPreferences sharedPreferences) {

        // Crear las preferencias
        PreferenceScreen preferenceScreen = (PreferenceScreen) getPreferenceScreen().findPreference("notificacion_screen");

        String[] notificaciones = Liga.getInstance().getResources().getStringArray(R.array.notificaciones);
        String[] notificacionesDesc = Liga.getInstance().getResources().getStringArray(R.array.notificacionesDesc);

        for (int i = 0; i < notificaciones.length; i++) {

            final CheckBoxPreference custompref = new CheckBoxPreference(this);
            custompref.setKey(notificaciones[i] + SOUND_KEY);
            custompref.setTitle(notificacionesDesc[i]);
            custompref.setDefaultValue(true);

            // Stored ringtone URI for this type, empty when none was chosen.
            final String notificationSound = sharedPreferences.getString(notificaciones[i] + SOUND_SUBFIX, "");

            preferenceScreen.addPreference(custompref);

            // Below Android O the sound is handled per checkbox here; from O on, the sound and
            // vibrate entries are handled in onPreferenceTreeClick instead.
            if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.O ) {
                if (sharedPreferences.getBoolean((notificaciones[i] + SOUND_KEY), true)) {
                    // No stored sound, or a URI containing this app's package prefix, is shown as
                    // the default sound; otherwise the ringtone title is shown when
                    // RingtoneManager can resolve the URI.
                    if (notificationSound.length() == 0 || notificationSound.contains("ar.com.norravex")) {
                        custompref.setSummary(R.string.preferences_sonido_default);
                    } else {
                        // Obtener el ringtone
                        if (RingtoneManager.getRingtone(this, Uri.parse(notificationSound)) != null) {
                            custompref.setSummary(RingtoneManager.getRingtone(this, Uri.parse(notificationSound)).getTitle(this));
                        }
                    }
                }

                // Captured copy of the loop index, used as the picker request code and to rebuild
                // the key on Accept.
                final int index = i;

                // Cambio del estado de las notificaciones
                custompref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        final CheckBoxPreference checkPref = (CheckBoxPreference) preference;
                        // The listener runs before the value changes, so an unchecked box means
                        // the user is turning it on; that case shows the dialog and returns false,
                        // leaving the box unchecked until a dialog action checks it.
                        if (!checkPref.isChecked()) {
                            List<String> sonidoOptions = Arrays.asList(new String[]{Liga.getInstance().getContext().getString(R.string.preferences_sonido_default), Liga.getInstance().getContext().getString(R.string.preferences_sonido_select)});
                            final CharSequence[] charSequences = sonidoOptions.toArray(new CharSequence[sonidoOptions.size()]);

                            AlertDialog.Builder builder = new AlertDialog.Builder(Preferencias.this);
                            builder.setTitle(R.string.preferences_sonido)
                                    .setCancelable(true)
                                    .setSingleChoiceItems(charSequences, 0, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            Log.d("PREFERENCIA", String.valueOf(which));
                                            // Picking item 1 opens the system ringtone picker with
                                            // the current URI preselected and closes the dialog,
                                            // so Accept never runs and onActivityResult finishes
                                            // the change.
                                            option = which;

                                            if (option == 1) {

                                                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                                                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
                                                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                                                Uri uriExisting = Uri.parse(notificationSound);
                                                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uriExisting);
                                                startActivityForResult(intent, index);

                                                dialog.dismiss();
                                            }
                                        }
                                    })
                                    .setPositiveButton(R.string.accion_aceptar, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // With the default sound chosen, the stored URI for
                                            // this type is removed and the summary reset, then the
                                            // checkbox is checked in every case.
                                            if (option <= 0) {
                                                custompref.setSummary(R.string.preferences_sonido_default);

                                                // Borrar la preferencia
                                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                                editor.remove(notificaciones[index] + SOUND_SUBFIX);
                                                editor.apply();
                                            }
                                            custompref.setChecked(true);
                                        }
                                    })
                                    .setNegativeButton(R.string.accion_cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Cancel leaves the checkbox off, matching the false
                                            // returned by the change listener.
                                            checkPref.setChecked(false);
                                            dialog.dismiss();
                                        }
                                    });

                            AlertDialog alert = builder.create();
                            // Resets the shared choice so a value left from an earlier dialog
                            // cannot drive this one's Accept button.
                            option = 0;
                            alert.show();

                            return false;

                        } else {
                            // Turning the checkbox off clears the ringtone title and accepts the
                            // new value.
                            preference.setSummary(null);
                            return true;
                        }
                    }
                });
            }

        }
    }

    @SuppressLint("NewApi")
	@Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {

        // Each known key opens its own screen; cambiar_pais reopens the tour with a change_country
        // flag.
        if ("screen_acerca".equals(preference.getKey())) {
            startActivity(new Intent(this, AcercaDeActivity.class));
        } else if ("configurar_torneos".equals(preference.getKey())) {
            startActivity(new Intent(this, TorneoConfiguracionActivity.class));
        } else if ("configurar_equipos".equals(preference.getKey())) {
            startActivity(new Intent(this, EquipoConfiguracionActivity.class));
        } else if ("cambiar_pais".equals(preference.getKey())) {
            Intent intent = new Intent(this, TourActivity.class);
            intent.putExtra("change_country", true);
            startActivity(intent);
        } else if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && SONIDO_NOTIFICATION.equals(preference.getKey())) {
            ((CheckBoxPreference) preference).setChecked(true);
            // On O and later the checkbox is forced back to checked and AppUtils.configNotifO is
            // called in its place.
            AppUtils.configNotifO(this);
        } else if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && VIBRAR_NOTIFICATION.equals(preference.getKey())) {
            ((CheckBoxPreference) preference).setChecked(true);
            AppUtils.configNotifO(this);
        }

        // Always passes the click on to the superclass so its own handling, such as opening nested
        // screens, still runs.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // Cuando cambia la preferencia home_screen deberia habilitarse el torneo preferido
        if (HOME_SCREEN.equals(key)) {

            // ENCUENTROS disables the favourite tournament choice and FIXTURE enables it, each
            // logging its own analytics event; other values change nothing here.
            if (HOME_SCREEN_ENCUENTROS.equals(sharedPreferences.getString(key, ""))) {
                getPreferenceScreen().findPreference(HOME_SCREEN_TORNEO_PREFERIDO).setEnabled(false);

                FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("HOME_SCREEN_ENCUENTROS", new Bundle());
            }

            if (HOME_SCREEN_FIXTURE.equals(sharedPreferences.getString(key, ""))) {
                getPreferenceScreen().findPreference(HOME_SCREEN_TORNEO_PREFERIDO).setEnabled(true);

                FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("HOME_SCREEN_FIXTURE", new Bundle());
            }
        }

        // The default and dark theme checkboxes are kept opposite: whichever key changed, the
        // other box is set to the inverse of its stored value, then the theme is switched and the
        // screen rebuilt.
        if (APP_THEME_DARK.equals(key) || APP_THEME_DEFAULT.equals(key)) {
            if (APP_THEME_DEFAULT.equals(key)) {
                if (getPreferenceScreen() != null) {
                    if (getPreferenceScreen().findPreference(APP_THEME_DARK) != null) {
                        // If APP_THEME_DEFAULT is missing it reads as true, which unchecks the
                        // dark box.
                        if (sharedPreferences.getBoolean(APP_THEME_DEFAULT, true)) {
                            ((CheckBoxPreference) getPreferenceScreen().findPreference(APP_THEME_DARK)).setChecked(false);
                        } else {
                            ((CheckBoxPreference) getPreferenceScreen().findPreference(APP_THEME_DARK)).setChecked(true);
                        }
                    }
                }
            } else {
                if (getPreferenceScreen() != null) {
                    if (getPreferenceScreen().findPreference(APP_THEME_DEFAULT) != null) {
                        // A missing APP_THEME_DARK value also reads as true here, which unchecks
                        // the default box.
                        if (sharedPreferences.getBoolean(APP_THEME_DARK, true)) {
                            ((CheckBoxPreference) getPreferenceScreen().findPreference(APP_THEME_DEFAULT)).setChecked(false);
                        } else {
                            ((CheckBoxPreference) getPreferenceScreen().findPreference(APP_THEME_DEFAULT)).setChecked(true);
                        }
                    }
                }
            }
            // Activar el cambio de tema
            Liga.getInstance().changeTheme();

            // Recargar la pantalla
            recreate();
        }

        // Busco el intervalo modificado para reprogramar sync con el server
        if (NEWS_UPDATE_TIME.equals(key)) {
            // Only marks FCM sync as pending; the send itself is started from onPause.
            FCMClient.INSTANCE.pending();
        }

        if (LANGUAJE_SELECTED.equals(key)) {

            String idiomaSeleccionado = sharedPreferences.getString(LANGUAJE_SELECTED, "");

            // An empty value is ignored; otherwise the label, theme and app language are updated
            // and the screen is recreated so its strings reload in the new language.
            if (StringUtils.isNotEmpty(idiomaSeleccionado)) {
                changeLanguajeLabel(idiomaSeleccionado);

                Liga.getInstance().changeTheme();
                Liga.getInstance().resetIdioma(idiomaSeleccionado);

                // Recargar la pantalla de preferencias
                recreate();

                // Registrar evento en anylitics
                final Bundle param = new Bundle();
                // The language event is logged with an empty parameter bundle, so it does not
                // record which language was picked.
                FirebaseAnalytics.getInstance(Liga.getInstance().getApplicationContext()).logEvent("CHANGE_LANGUAJE", param);
            }
        }

        if (FAVORITOS_EN_MENU.equals(key)) {
            // Reloads the navigation drawer so the favourites menu setting shows at once; the
            // event name ends in the new value, for example FAVORITOS_EN_MENU_true.
            Liga.getInstance().recargarDrawer();

            // Registrar evento en analytics
            final Bundle param = new Bundle();
            FirebaseAnalytics.getInstance(Liga.getInstance().getApplicationContext()).logEvent(FAVORITOS_EN_MENU + "_" + sharedPreferences.getBoolean(FAVORITOS_EN_MENU, true), param);
        }

        if (FAVORITOS_SPLIT_ENCUENTROS.equals(key)) {
            // Registrar evento en analytics
            final Bundle param = new Bundle();
            // Logs an event named with the new value, such as FAVORITOS_SPLIT_ENCUENTROS_false;
            // nothing else reacts to this key here.
            FirebaseAnalytics.getInstance(Liga.getInstance().getApplicationContext()).logEvent(FAVORITOS_SPLIT_ENCUENTROS + "_" + sharedPreferences.getBoolean(FAVORITOS_SPLIT_ENCUENTROS, true), param);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Handles the ringtone picker started from the sound dialog; a cancelled picker leaves the
        // checkbox unchecked.
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

            // Cargar la configuracion
            String[] notificaciones = Liga.getInstance().getResources().getStringArray(R.array.notificaciones);

            // The request code is the notification type index, so the bounds check drops codes
            // outside the array.
            if (requestCode < notificaciones.length) {
                if (sharedPreferences != null) {
                    // For type T the checkbox is found under T_SOUNDKEY, the same key SOUND_KEY
                    // builds, and the URI is saved under T_SOUND.
                    String tipo = notificaciones[requestCode];

                    SharedPreferences.Editor editor = sharedPreferences.edit();

                    // Buscar el checkbox
                    CheckBoxPreference checkBoxPreference = (CheckBoxPreference) super.findPreference(tipo + "_SOUNDKEY");

                    if (checkBoxPreference != null) {
                        if (uri != null) {
                            // A null URI or one containing this app's package prefix is not stored
                            // and leaves the checkbox unchanged.
                            if (!uri.toString().contains("ar.com.norravex")) {
                                editor.putString(tipo + SOUND_SUBFIX, uri.toString());
                                editor.apply();

                                // Obtener el ringtone
                                if (RingtoneManager.getRingtone(this, uri).getTitle(this) != null) {
                                    // Shows the picked ringtone's title before the checkbox is
                                    // checked, which completes the change the dialog held back.
                                    checkBoxPreference.setSummary(RingtoneManager.getRingtone(this, uri).getTitle(this));
                                }

                                // Cambio a true
                                checkBoxPreference.setChecked(true);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // FCMClient.sendToFCM runs on a new thread each time the screen pauses, keeping it off the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FCMClient.INSTANCE.sendToFCM();
            }
        }).start();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

        // When this screen is the only activity in its task, EncuentrosActivity is started so
        // leaving settings does not close the app.
        if (isTaskRoot()) {
            startActivity(new Intent(this, EncuentrosActivity.class));
        }
        finish();
    }

    /**
     * Sets the language preference summary from a code; codes other than es, pt and en leave it
     * unchanged.
     */
    private void changeLanguajeLabel(String idioma) {
        if (ESPANOL.equals(idioma)) {
            getPreferenceScreen().findPreference(LANGUAJE_SELECTED).setSummary(R.string.espanol);
        } else if (PORTUGUES.equals(idioma)) {
            getPreferenceScreen().findPreference(LANGUAJE_SELECTED).setSummary(R.string.portugues);
        } else if (INGLES.equals(idioma)) {
            getPreferenceScreen().findPreference(LANGUAJE_SELECTED).setSummary(R.string.ingles);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the change listener added in onCreate, so writes made after the screen is
        // gone no longer call back into this activity.
        super.onDestroy();

        if (sharedPreferences != null) {
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
        }
    }
}
