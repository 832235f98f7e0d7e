/*
 * Starts the backend replacement on the chosen data folder, publishes its URL as backend.url for
 * the tests' code, then runs AppStart through JUnitCore and exits with 0 when it passed and 1
 * otherwise.
 */
package ar.com.norravex;

import java.io.File;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import backend.BackendServer;

/**
 * The README's start: starts the backend replacement on 127.0.0.1 with a data folder (argument 1,
 * default stubs/backend-data), then runs the app from its launcher under Robolectric (AppStart),
 * which prints each screen as text and, where native graphics loads (not on linux/aarch64), writes
 * it as a PNG into target/screens.
 */
public final class Launch {

    public static void main(String[] args) throws Exception {
        File data = new File(args.length > 0 ? args[0] : "stubs/backend-data");
        BackendServer server = BackendServer.start(0, data).setLog(true);
        // Read by the tests' helpers, such as leaveTheSample, to find the backend again.
        System.setProperty("backend.url", server.getBaseUrl());
        System.out.println("Backend replacement on " + server.getBaseUrl() + " serving " + data);
        // Only a non-aarch64 architecture picks the PNG-writing AppStart.Png; failures are printed
        // before the server stops.
        boolean nativeGraphics = !"aarch64".equals(System.getProperty("os.arch"));
        Result result = new JUnitCore().run(Request.aClass(nativeGraphics ? AppStart.Png.class : AppStart.class));
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
