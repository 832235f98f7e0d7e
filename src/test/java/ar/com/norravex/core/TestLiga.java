package ar.com.norravex.core;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import androidx.preference.PreferenceManager;

import com.google.firebase.sessions.SessionLifecycleService;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.core.sql.DBSQLiteManager;
import org.robolectric.Shadows;

/**
 * Robolectric creates this instead of {@link Liga} (its "Test" + application name rule). It does only
 * the host's part: it points the app at the backend replacement (the BALANCER and FCM_URL settings,
 * from the system property backend.url), installs Picasso's content provider and binds Firebase's
 * session service, which Android does at app start and Robolectric does not.
 */
public class TestLiga extends Liga {

    @Override
    public void onCreate() {
        // Each test is a new process on a phone: the database singletons start over with its files.
        try {
            Field instance = DBSQLiteManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            Field manager = DBHelper.class.getDeclaredField("DBManager");
            manager.setAccessible(true);
            manager.set(DBHelper.INSTANCE, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        String url = System.getProperty("backend.url");
        if (url != null) {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString("BALANCER", url)
                    .putString("FCM_URL", url)
                    .commit();
        }
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Android binds services that the manifest declares; Robolectric needs to be told the binder.
        Service sessions = Robolectric.buildService(SessionLifecycleService.class).create().get();
        Shadows.shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, SessionLifecycleService.class), sessions.onBind(new Intent()));
        super.onCreate();
    }
}
