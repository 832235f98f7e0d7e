package ar.com.norravex.core;

import androidx.preference.PreferenceManager;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

/**
 * Robolectric creates this instead of {@link Liga} (its "Test" + application name rule). It does only
 * the host's part: it points the app at the backend replacement (the BALANCER and FCM_URL settings,
 * from the system property backend.url) and installs Picasso's content provider, which Android
 * creates at app start and Robolectric does not.
 */
public class TestLiga extends Liga {

    @Override
    public void onCreate() {
        String url = System.getProperty("backend.url");
        if (url != null) {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString("BALANCER", url)
                    .putString("FCM_URL", url)
                    .commit();
        }
        Robolectric.setupContentProvider(PicassoProvider.class);
        super.onCreate();
    }
}
