package ar.com.norravex;

import static ar.com.norravex.Screens.find;
import static ar.com.norravex.Screens.grant;
import static ar.com.norravex.Screens.settle;
import static ar.com.norravex.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import ar.com.norravex.activities.core.SplashScreenActivity;
import ar.com.norravex.activities.fixture.MainActivity;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.tour.EquiposAdapter;
import ar.com.norravex.tour.TorneosAdapter;
import ar.com.norravex.tour.TourActivity;

/**
 * A new user goes through the tour from the splash. The device is in Buenos Aires (its
 * location service and geocoder say so), so the country slide finds Argentina.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TourTest.GeocoderEnBuenosAires.class)
public class TourTest {

    /** The platform geocoder of a device in Buenos Aires: every position is in Argentina. */
    @Implements(Geocoder.class)
    public static class GeocoderEnBuenosAires {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(new Locale("es", "AR"));
            address.setCountryCode("AR");
            address.setAdminArea("Ciudad Autónoma de Buenos Aires");
            address.setPostalCode("C1425DKG");
            return Collections.singletonList(address);
        }
    }

    private TourActivity tour;
    private ShadowActivity.PermissionsRequest answered;
    private final List<String> asked = new ArrayList<>();

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void newUserFindsArgentinaPicksAndSaves() {
        startTour();
        next(); // welcome
        next(); // notifications: leaving it asks for them
        assertEquals(List.of(Manifest.permission.POST_NOTIFICATIONS), asked);
        tour.findViewById(R.id.link_policy).performClick();
        assertEquals("https://www.futbolapp.example/privacy-policy.html", shadowOf(tour).getNextStartedActivity().getDataString());
        next(); // privacy -> country: asks for the location
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.get(1));
        waitFor(() -> "Argentina".equals(text(R.id.desc_pais_gps)));
        assertTrue(tour.findViewById(R.id.pais_encontrado).getVisibility() == View.VISIBLE);
        assertEquals(Integer.valueOf(1425), Liga.getInstance().getPostalCode());

        next(); // tournaments of Argentina: the top one is chosen; the user also asks for its alerts
        sectionArrowFollowsTaps(TorneosAdapter.class, "Argentina");
        click(row("Liga Profesional"), R.id.torneo_notifica);
        next(); // teams: the first top team is chosen; the user adds River Plate
        click(row("River Plate"), R.id.equipo_favorito);
        sectionArrowFollowsTaps(EquiposAdapter.class, "Equipos destacados");
        next(); // e-mail slide: the newsletter box starts ticked, as the home reads it; the user leaves it
        assertTrue(((CheckBox) tour.findViewById(R.id.email_confirm)).isChecked());
        next(); // done

        Intent home = shadowOf(tour).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(tour.isFinishing());
        Liga liga = Liga.getInstance();
        assertEquals("ar", liga.getUserCountry());
        assertTrue(liga.getBooleanPreferenceDefaultFalse("PRIMERA_A"));
        assertTrue(DBHelper.INSTANCE.getTorneosNotificables().contains("PRIMERA_A"));
        assertTrue(DBHelper.INSTANCE.getEquiposFavoritos().containsAll(List.of("BOC", "RIV")));
        assertTrue(DBHelper.INSTANCE.getEquiposNotificacionList().contains("BOC"));

        // The home asks once for the account to send the newsletter to, and the tour is over.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertEquals(2000, shadowOf(main).getNextStartedActivityForResult().requestCode);
        assertFalse(liga.getBooleanPreferenceDefaultTrue("TOUR_ENABLED"));
    }

    @Test
    public void aCountryPickedByHandWinsOverTheLocation() {
        startTour();
        next();
        next();
        next();
        waitFor(() -> "Argentina".equals(text(R.id.desc_pais_gps)));
        Spinner paises = tour.findViewById(R.id.paises_otros);
        paises.setSelection(2); // "Otro país"
        waitFor(() -> "Otro país".equals(text(R.id.desc_pais_gps)));

        // Back to the privacy slide and forward again: the country slide asks for the location
        // again, and its answer must not replace the choice.
        ViewPager pager = find(tour.getWindow().getDecorView(), ViewPager.class, v -> true);
        pager.setCurrentItem(pager.getCurrentItem() - 1);
        settle(5);
        next();
        assertEquals("Otro país", text(R.id.desc_pais_gps));

        next();
        next();
        next();
        next();
        assertEquals("xx", Liga.getInstance().getUserCountry());
    }

    private void startTour() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(TourActivity.class.getName(), intent.getComponent().getClassName());
        tour = Robolectric.buildActivity(TourActivity.class, intent).setup().visible().get();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-34.60);
        here.setLongitude(-58.38);
        LocationManager lm = (LocationManager) tour.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(here);
    }

    /** The next (or done) button, then the user accepts what the system asks. */
    private void next() {
        Button b = find(tour.getWindow().getDecorView(), Button.class, v -> List.of("\u203A", "\u2713").contains(v.getText().toString()));
        assertNotNull("no next button", b);
        waitFor(b::isEnabled);
        b.performClick();
        settle(5);
        ShadowActivity.PermissionsRequest request = shadowOf(tour).getLastRequestedPermission();
        if (request != null && request != answered) {
            answered = request;
            asked.addAll(List.of(request.requestedPermissions));
            grant(tour, request);
        }
        settle(5);
    }

    private View row(String label) {
        View root = tour.getWindow().getDecorView();
        TextView t = find(root, TextView.class, v -> label.equals(v.getText().toString()));
        assertNotNull(label + " not shown", t);
        return (View) t.getParent();
    }

    private void click(View row, int id) {
        row.findViewById(id).performClick();
        settle(1);
    }

    /** A tap on an open section's title closes it and its arrow turns down; another tap opens it, arrow up. */
    private void sectionArrowFollowsTaps(Class<?> adapter, String section) {
        for (int arrow : new int[] {R.drawable.collapsed_off, R.drawable.collapsed_on}) {
            sectionTitle(adapter, section).performClick();
            settle(1);
            ImageView icon = sectionTitle(adapter, section).findViewById(R.id.collapse_icon);
            assertEquals(section, arrow, shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    private View sectionTitle(Class<?> adapter, String section) {
        RecyclerView list = find(tour.getWindow().getDecorView(), RecyclerView.class, r -> adapter.isInstance(r.getAdapter()));
        return (View) find(list, TextView.class, v -> v.getId() == R.id.tittle && v.getText().toString().endsWith(section)).getParent();
    }

    private String text(int id) {
        TextView t = tour.findViewById(id);
        return t == null ? null : t.getText().toString();
    }
}
