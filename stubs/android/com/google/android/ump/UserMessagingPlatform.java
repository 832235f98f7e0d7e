// Stand-in for com.google.android.ump.UserMessagingPlatform (User Messaging Platform, not served).
// One ConsentInformation per process; loading a form fails because this build has none.
package com.google.android.ump;

import android.content.Context;

public class UserMessagingPlatform {

    /** Code of a form request when no form is available. */
    private static final int ERROR_CODE_FORM_UNAVAILABLE = 2;

    private static ConsentInformation consentInformation;

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    private UserMessagingPlatform() {
    }

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) {
            consentInformation = new ConsentInformation();
        }
        return consentInformation;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
                                       OnConsentFormLoadFailureListener onFailure) {
        onFailure.onConsentFormLoadFailure(new FormError(ERROR_CODE_FORM_UNAVAILABLE, "No consent form is available."));
    }
}
