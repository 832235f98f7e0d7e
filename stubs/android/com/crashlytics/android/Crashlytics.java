// Stand-in for com.crashlytics.android.Crashlytics (Fabric Crashlytics, not served; the app's
// crash reporting goes through firebase-crashlytics). It records and sends nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public static void logException(Throwable throwable) {
    }

    public static void setUserIdentifier(String identifier) {
    }
}
