/*
 * Runs the first-launch tour: intro slides where the user picks a country, tournaments and teams,
 * then hands off to MainActivity. Reaching the country slide requests location permission and
 * locks forward swiping. The permission result triggers a country lookup, and its answer is pushed
 * into the country, tournament and team slides through setPais before swiping is unlocked. The
 * fragment fields are shared by slide setup, setPais and grabarPreferencias, which reads the
 * choices back when Done is pressed.
 */
package ar.com.norravex.tour;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import ar.com.norravex.activities.fixture.MainActivity;
import ar.com.norravex.core.AsyncCallBack;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.http.Result;
import ar.com.norravex.util.AppUtils;
import ar.com.norravex.util.StringUtils;

import com.github.paolorotolo.appintro.AppIntro2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class TourActivity extends AppIntro2 {

    /**
     * Once set through setPaisSelected, a later permission result skips the country lookup and
     * only unlocks swiping.
     */
    boolean paisSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // These three slides are kept in fields before being added so setPais and
        // grabarPreferencias can reach them later.
        torneosFragment = new TorneosTourFragment();
        equiposFragment = new EquiposTourFragment();
        paisTourFragment = new PaisTourFragment();

        addSlide(new BienvenidaTourFragment());

        // PERMISO DE NOTIFICACIONES PARA ANDROID 13+
        if (Build.VERSION.SDK_INT >= 33) {
            addSlide(new NotificacionTourFragment());
        }

        addSlide(new PrePaisTourFragment());
        addSlide(paisTourFragment);
        addSlide(torneosFragment);
        addSlide(equiposFragment);

        // EMAIL DE LA CUENTA
        if (StringUtils.isEmpty(AppUtils.getEmail()))
            addSlide(new EmailTourFragment());

        setVibrate(true);
        setVibrateIntensity(30);
        showSkipButton(false);
        setIndicatorColor(Color.GRAY, Color.DKGRAY);
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        // Preferences are saved first. MainActivity then starts with NEW_TASK and CLEAR_TASK,
        // which removes the tour from the back stack so Back cannot return to it.
        super.onDonePressed(currentFragment);
        grabarPreferencias();
        Intent intent = new Intent(TourActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);

        // Entering the country slide asks for fine location and blocks swiping ahead until
        // onRequestPermissionsResult unlocks it. 3378 is the request code that the result is
        // matched against.
        if ((newFragment != null) && (newFragment.getClass() == PaisTourFragment.class)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 3378);
            setNextPageSwipeLock(true);
        } else if ((oldFragment != null) && (oldFragment.getClass() == NotificacionTourFragment.class) && (newFragment != null) && (newFragment.getClass() == PrePaisTourFragment.class)) {
            AppUtils.checkNotificacionPermission(this);
        }
    }

    PaisTourFragment paisTourFragment;
    TorneosTourFragment torneosFragment;
    EquiposTourFragment equiposFragment;

    /**
     * Pushes one country code to the country slide, reloads the tournament and team lists for it,
     * and stores it as the current country in the Liga singleton.
     */
    public void setPais(String pais) {
        if (paisTourFragment != null)
            paisTourFragment.setPais(pais);

        if (torneosFragment != null)
            torneosFragment.actualizarTorneos(pais, this);

        if (equiposFragment != null)
            equiposFragment.actualizarEquipos(pais, this);

        Liga.getInstance().setCountry(pais);
    }

    private void grabarPreferencias() {
        if (paisTourFragment != null) {
            String paisSeleccionado = paisTourFragment.getPais();
            // With no country chosen, setPais switches the slides and Liga to "ar".
            if (StringUtils.isEmpty(paisSeleccionado))
                setPais("ar");
            Liga.getInstance().setUserCountry(paisSeleccionado);
        }

        if (torneosFragment != null) {
            // Selected tournaments are added to Liga, while those marked for notification go to
            // the database; favourite and notified teams follow the same pattern below.
            for (String torneo : torneosFragment.getTorneosSeleccionados())
                Liga.getInstance().addTorneo(torneo);

            for (String torneo : torneosFragment.getNotificables())
                DBHelper.INSTANCE.setTorneoNotificacion(torneo);
        }

        if (equiposFragment != null) {
            for (String equipo : equiposFragment.getFavoritos())
                DBHelper.INSTANCE.setEquipoFavorito(equipo);
            for (String equipo : equiposFragment.getNotificables())
                DBHelper.INSTANCE.setEquipoNotificacion(equipo);
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (!paisSelected) {
            // The lookup runs whether or not the permission was granted. Any other request code
            // leaves swiping locked.
            if (requestCode == 3378)
                AppUtils.getCountry(new AsyncCallBack<String>() {
                    @Override
                    public void onComplete(Result result) {
                        if (result instanceof Result.Success) {
                            try {
                                String country;
                                country = (String) ((Result.Success) result).data;
                                // A non-empty country marks the slide as GPS-detected and
                                // propagates it. An empty one switches the slide to its no-GPS
                                // state.
                                if (StringUtils.isNotEmpty(country)) {
                                    if (null != paisTourFragment) {
                                        paisTourFragment.setConGPS(country);
                                    }
                                    setPais(country);
                                } else {
                                    paisTourFragment.setSinGPS();
                                }
                            } catch (Exception e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                                // Any failure while reading the result is reported to Crashlytics,
                                // and the country falls back to "xx".
                                setPais("xx");
                            }
                        }
                        // Swiping is unlocked on the main thread whichever thread delivers the
                        // callback, including when the result is not a Success.
                        runOnUiThread(() -> setNextPageSwipeLock(false));
                    }
                });
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            runOnUiThread(() -> setNextPageSwipeLock(false));
        }
    }

    public void setPaisSelected() {
        this.paisSelected = true;
    }
}
