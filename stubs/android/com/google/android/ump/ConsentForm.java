// Stand-in for com.google.android.ump.ConsentForm (User Messaging Platform, not served).
// No consent form exists in this build (see UserMessagingPlatform.loadConsentForm).
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {

    void show(Activity activity, OnConsentFormDismissedListener onConsentFormDismissedListener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
