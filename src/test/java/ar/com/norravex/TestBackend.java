/*
 * Starts the shared backend lazily and publishes its URL. start is synchronized, so concurrent
 * callers get the same server.
 */
package ar.com.norravex;

import java.io.File;
import java.io.IOException;

import backend.BackendServer;

/**
 * The backend replacement for the tests: one server per JVM on 127.0.0.1, answering from the test
 * data folder src/test/data. Its URL goes into the system property backend.url, which TestLiga
 * writes into the app's BALANCER and FCM_URL settings.
 */
public final class TestBackend {

    private static BackendServer server;

    private TestBackend() {
    }

    /** Call from @BeforeClass, before Robolectric creates the application. */
    public static synchronized BackendServer start() {
        if (server == null) {
            try {
                // The port is not fixed here; getBaseUrl reports the one in use.
                server = BackendServer.start(0, new File("src/test/data"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // Written on every call, not only the first, so the property always matches the one
        // server.
        System.setProperty("backend.url", server.getBaseUrl());
        return server;
    }
}
