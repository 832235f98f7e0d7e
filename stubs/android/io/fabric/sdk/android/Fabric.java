// Stand-in for io.fabric.sdk.android.Fabric (Fabric SDK, not served). It starts no kit and sends
// nothing; it only remembers that with() was called, so isInitialized() answers as Fabric would.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static volatile Fabric singleton;

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            synchronized (Fabric.class) {
                if (singleton == null) {
                    singleton = new Fabric();
                }
            }
        }
        return singleton;
    }

    public static boolean isInitialized() {
        return singleton != null;
    }
}
