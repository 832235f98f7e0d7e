/*
 * Launches the app from its splash screen under Robolectric and walks through it like a user:
 * through the tour, with a simulated location in Buenos Aires and granted permissions, and on to
 * the home screen. Each screen is reached by building the activity that the one before it started.
 * Its visible text is then printed and, in the Png subclass, its drawn view is saved as an image.
 * Main-looper time is advanced by hand between steps, so timers and posted work run.
 */
package ar.com.norravex;

import static ar.com.norravex.Screens.find;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import ar.com.norravex.activities.core.SplashScreenActivity;

/**
 * Run by Launch (not a test): the app from its launcher, as the host would run it. Each screen
 * is printed as the text it shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TourTest.GeocoderEnBuenosAires.class, qualifiers = "+h1000dp")
public class AppStart {

    /** The same start, also writing each screen as a PNG (needs Robolectric's native graphics). */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Png extends AppStart {
        @Override
        boolean png() {
            return true;
        }
    }

    /**
     * The permission request last granted, so a request still pending on later loop turns is not
     * granted twice.
     */
    private Object answered;

    boolean png() {
        return false;
    }

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        show("splash", splash);
        // Five seconds of looper time let the splash start the tour before next reads the started
        // intent.
        settle(Duration.ofSeconds(5));
        Activity tour = next(splash, "tour");
        // The device is in Buenos Aires: its location service and geocoder answer so.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-34.60);
        here.setLongitude(-58.38);
        LocationManager lm = (LocationManager) tour.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(here);
        // The user goes through the slides with the next button, then Done.
        for (int i = 0; i < 12 && !tour.isFinishing(); i++) {
            // Each turn clicks the next or Done button if one is shown, grants any new permission
            // request and settles; there are at most 12 turns, and the loop stops once the tour
            // finishes.
            click(tour, "\u203A", "\u2713");
            answerPermissions(tour);
            Screens.settle(20);
        }
        Activity home = next(tour, "home");
        Screens.settle(40);
        show("home", home);
    }

    /** Clicks the first shown button whose text is one of texts. */
    private static void click(Activity a, String... texts) {
        // find returns null when no shown button has one of the texts, and then nothing is
        // clicked.
        Button b = find(a.getWindow().getDecorView(), Button.class, v -> Arrays.asList(texts).contains(v.getText().toString()));
        if (b != null) {
            b.performClick();
        }
    }

    /** The host's part: a permission dialog that the user accepts. */
    private void answerPermissions(Activity a) {
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        if (request != null && request != answered) {
            answered = request;
            Screens.grant(a, request);
        }
    }

    private Activity next(Activity from, String name) throws Exception {
        // The previous screen must have started an activity; otherwise intent is null and the next
        // line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The new activity is built from the started intent, so it sees the same extras, and is
        // made visible so its views count as shown.
        Activity a = Robolectric.buildActivity(cls, intent).setup().visible().get();
        settle(Duration.ofMillis(500));
        show(name, a);
        return a;
    }

    private static void settle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    private void show(String name, Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        StringBuilder sb = new StringBuilder();
        text(root, sb);
        System.out.println("==== " + name + ": " + a.getClass().getSimpleName() + " ====\n" + sb);
        // A view not yet laid out has zero width, and a zero-size bitmap cannot be created, so the
        // image is skipped.
        if (png() && root.getWidth() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and each screen overwrites the PNG of
            // the same name.
            File dir = new File("target/screens");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static void text(View v, StringBuilder sb) {
        // A hidden view hides its whole subtree, so the walk stops there.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Newlines are flattened, so each text stays on one printed line.
            sb.append(((TextView) v).getText().toString().replace('\n', ' ')).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                text(g.getChildAt(i), sb);
            }
        }
    }
}
