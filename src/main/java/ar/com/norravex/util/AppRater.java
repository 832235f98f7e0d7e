/*
 * Counts app launches in shared preferences and, at most once per calendar month, asks Google
 * Play's in-app review flow to show a rating prompt.
 */
package ar.com.norravex.util;

import android.app.Activity;
import android.content.SharedPreferences;

import ar.com.norravex.core.Liga;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.Calendar;

public class AppRater {
    private final static int LAUNCHES_UNTIL_PROMPT = 5;

    public static void app_launched(Activity activity) {
        SharedPreferences prefs = Liga.getInstance().getPreferences();

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter

        long launch_count = prefs.getLong("rate_count", 0) + 1;
        editor.putLong("rate_count", launch_count);

        Calendar cal = Calendar.getInstance();
        int month = cal.get(Calendar.MONTH) + 1;

        // Prompt every n launches, at most once per month
        if (launch_count % LAUNCHES_UNTIL_PROMPT == 0 && month != prefs.getInt("rate_month", 0)) {
            editor.putInt("rate_month", month);
            showRateDialog(activity);
        }

        // commit writes synchronously, so the new count is saved on every launch, prompt or not.
        editor.commit();
    }

    private static void showRateDialog(Activity activity) {
        final ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        // The review request completes asynchronously, and a failed request is dropped without
        // retry.
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                manager.launchReviewFlow(activity, reviewInfo);
            }
        });
    }
}
