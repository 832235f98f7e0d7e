// Stand-in for uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence (MaterialShowcaseView, not served).
// A small working replacement: the added items are shown one after another, each as a dialog with
// its title, content and dismiss text. Every dismissed item is counted in SharedPreferences under
// the sequence id, so an item is shown only once, and a finished sequence never shows again.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence {

    private static final String PREFS_NAME = "material_showcaseview_prefs";
    private static final String STATUS_PREFIX = "status_";
    /** Status of a sequence whose items have all been shown. */
    private static final int SEQUENCE_FINISHED = -1;

    public interface OnSequenceItemDismissedListener {
        void onDismiss(View itemView, int position);
    }

    private static class Item {
        final View target;
        final String title;
        final String content;
        final String dismissText;

        Item(View target, String title, String content, String dismissText) {
            this.target = target;
            this.title = title;
            this.content = content;
            this.dismissText = dismissText;
        }
    }

    private final Activity activity;
    private final String sequenceId;
    private final SharedPreferences prefs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Item> items = new ArrayList<>();
    private ShowcaseConfig config = new ShowcaseConfig();
    private OnSequenceItemDismissedListener onItemDismissedListener;
    /** Index in items of the next item to show. */
    private int position;
    private boolean showing;

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this.activity = activity;
        this.sequenceId = sequenceId;
        this.prefs = activity.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public void setOnItemDismissedListener(OnSequenceItemDismissedListener listener) {
        this.onItemDismissedListener = listener;
    }

    public MaterialShowcaseSequence addSequenceItem(View target, String title, String content, String dismissText) {
        items.add(new Item(target, title, content, dismissText));
        return this;
    }

    public void start() {
        int status = prefs.getInt(STATUS_PREFIX + sequenceId, 0);
        if (status == SEQUENCE_FINISHED) {
            return;
        }
        // Items dismissed in an earlier run are skipped.
        position = status;
        showNext();
    }

    private void showNext() {
        if (showing || activity.isFinishing()) {
            return;
        }
        if (position >= items.size()) {
            if (!items.isEmpty()) {
                prefs.edit().putInt(STATUS_PREFIX + sequenceId, SEQUENCE_FINISHED).apply();
            }
            return;
        }
        showing = true;
        final Item item = items.get(position);
        handler.postDelayed(() -> {
            if (activity.isFinishing()) {
                showing = false;
                return;
            }
            new AlertDialog.Builder(activity)
                    .setTitle(item.title)
                    .setMessage(item.content)
                    .setPositiveButton(item.dismissText, null)
                    .setOnDismissListener(dialog -> onItemDismissed(item))
                    .show();
        }, config.getDelay());
    }

    private void onItemDismissed(Item item) {
        int dismissed = position;
        position++;
        showing = false;
        prefs.edit().putInt(STATUS_PREFIX + sequenceId, position).apply();
        if (onItemDismissedListener != null) {
            onItemDismissedListener.onDismiss(item.target, dismissed);
        }
        showNext();
    }
}
