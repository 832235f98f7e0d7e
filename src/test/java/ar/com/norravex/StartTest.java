/*
 * Checks where the splash leads: the tour on a fresh install, and the home once TOUR_ENABLED is
 * false. Its own splashNext, unlike the one in Screens, never sleeps. It only advances main-looper
 * time and then takes whatever the splash has started.
 */
package ar.com.norravex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import ar.com.norravex.activities.core.SplashScreenActivity;
import ar.com.norravex.activities.fixture.MainActivity;
import ar.com.norravex.core.Liga;
import ar.com.norravex.tour.TourActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    private static Intent splashNext() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // A single 5 s idle with no real wait, so the splash must have started its next screen
        // within that much looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void freshInstallOpensTheTour() {
        assertEquals(TourActivity.class.getName(), splashNext().getComponent().getClassName());
    }

    @Test
    public void afterTheTourTheHomeOpens() {
        Liga.getInstance().setBooleanPreference("TOUR_ENABLED", false);
        assertEquals(MainActivity.class.getName(), splashNext().getComponent().getClassName());
    }
}
