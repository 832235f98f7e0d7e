/*
 * Fetches the current Firebase instance token whenever it is refreshed and saves it as the
 * "FCM_ID" string preference.
 */
package ar.com.norravex.fcm;

import ar.com.norravex.core.Liga;
import ar.com.norravex.util.StringUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class LigaFirebaseInstanceIDService extends FirebaseInstanceIdService {
    public LigaFirebaseInstanceIDService() {}

    @Override
    public void onTokenRefresh() {
        String FCM_ID = FirebaseInstanceId.getInstance().getToken();
        // An empty token is not saved, so any earlier stored value stays.
        if (StringUtils.isNotEmpty(FCM_ID)) Liga.getInstance().setStringPreference("FCM_ID", FCM_ID);
    }
}
