/*
 * Static helpers shared by the Robolectric screen tests. settle, poll and waitFor move both real
 * time and main-looper time forward, so replies from a live local server reach the UI. find, text
 * and item then walk the view tree or a menu depth first. A test usually builds an activity,
 * settles or waits until its background work has posted results, and then queries the views.
 * splashNext combines these steps to drive the splash past its configuration load.
 */
package ar.com.norravex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import ar.com.norravex.activities.core.SplashScreenActivity;
import ar.com.norravex.core.Liga;

/** Helpers the screen tests share: waiting for background work and reading the view tree. */
public final class Screens {

    /**
     * Private, so the class is used only through its static methods.
     */
    private Screens() {
    }

    /** Lets background requests answer: n steps of 100 ms of real and looper time. */
    public static void settle(int n) {
        for (int i = 0; i < n; i++) {
            // Both clocks are needed. The sleep gives network threads real time to answer, and
            // idleFor then runs main-looper tasks due within the next 100 ms of looper time, so
            // each step moves both clocks by the same amount.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt becomes an unchecked failure, so callers need no throws clause and
                // the test stops here.
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Settles in steps of 100 ms, at most steps of them, until done; returns whether it is done. */
    public static boolean poll(int steps, BooleanSupplier done) {
        // The condition is checked before each step, so one already true costs no time, and with
        // steps 0 only the final check runs. For example, steps 30 waits at most about 3 s.
        for (int i = 0; i < steps && !done.getAsBoolean(); i++) {
            settle(1);
        }
        // The condition is evaluated again rather than cached, so one that turns true during the
        // last step still reports true.
        return done.getAsBoolean();
    }

    /** Settles until the condition holds, up to 10 s; fails with "timed out" otherwise. */
    public static void waitFor(BooleanSupplier condition) {
        // 100 steps of settle(1) at 100 ms each give the 10 s bound.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            settle(1);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The first shown TextView (depth first) under v whose text is text, or null. */
    public static TextView find(View v, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text matches on
        // content alone. A view that is not shown never matches, and that includes views under a
        // hidden ancestor.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        // A matching parent wins over its children, and children are tried in index order, so the
        // result is the first match in pre-order.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown TextView of the activity's window whose text is text, or null. */
    public static TextView find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    /** The first shown view (depth first) under v of class cls that p accepts, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View v, Class<T> cls, Predicate<T> p) {
        // The unchecked cast is guarded by cls.isInstance, so p only ever receives instances of
        // cls.
        if (cls.isInstance(v) && v.isShown() && p.test((T) v)) {
            return (T) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), cls, p);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What the VISIBLE views under v show, one text a line ("" for null). */
    public static String text(View v) {
        StringBuilder sb = new StringBuilder();
        if (v != null) {
            text(v, sb);
        }
        return sb.toString();
    }

    /** What the VISIBLE views of the activity's window show, one text a line. */
    public static String text(Activity a) {
        return text(a.getWindow().getDecorView());
    }

    private static void text(View v, StringBuilder sb) {
        // Unlike find, this checks only the view's own visibility flag. Returning here skips the
        // whole subtree of an INVISIBLE or GONE view.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add no line, so the output holds one newline-terminated line per non-empty
        // TextView. A tree with no text gives "".
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                text(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** The menu item titled title, searched in sub-menus too, or null. */
    public static MenuItem item(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem m = menu.getItem(i);
            // Items with a null title are skipped rather than compared. A parent item whose title
            // matches is returned before its sub-menu is searched.
            if (m.getTitle() != null && title.contentEquals(m.getTitle())) {
                return m;
            }
            if (m.hasSubMenu()) {
                MenuItem found = item(m.getSubMenu(), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The user accepts the permission request: granted, and the activity told so. */
    public static void grant(Activity a, ShadowActivity.PermissionsRequest request) {
        // Granting on the shadow application first makes later permission checks pass. The
        // zero-filled result array reads as PERMISSION_GRANTED (0) for every requested permission,
        // in the same order.
        shadowOf(a.getApplication()).grantPermissions(request.requestedPermissions);
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
    }

    /**
     * With the tour done, the splash loads the configuration (in real time, so that it closes when
     * the Setup and the configuration arrive); returns the intent of what it opens next.
     */
    public static Intent splashNext() {
        // With the tour off, the splash goes on to the next screen instead of the tour, as
        // StartTest checks.
        Liga.getInstance().setBooleanPreference("TOUR_ENABLED", false);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // waitFor is used rather than one long idle because the splash waits on real network
        // replies. peek leaves the intent queued for the final get.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // Two more steps run main-looper work still queued after the start before the intent is
        // taken.
        settle(2);
        return shadowOf(splash).getNextStartedActivity();
    }
}
