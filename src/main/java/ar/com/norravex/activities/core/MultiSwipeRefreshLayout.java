/*
 * Pull-to-refresh layout in which chosen descendant views decide when the gesture may begin.
 * setSwipeableChildren must run after inflation and keeps the found views; canChildScrollUp then
 * checks them each time the layout asks.
 */
package ar.com.norravex.activities.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A SwipeRefreshLayout whose pull gesture is decided by the children named in
 * setSwipeableChildren (for example a list inside a container) instead of its direct child.
 */
public class MultiSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Null until setSwipeableChildren runs; an entry is null when its id was not found under this
     * layout.
     */
    private View[] mSwipeableChildren;

    public MultiSwipeRefreshLayout(Context context) {
        super(context);
    }

    public MultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The views are looked up once, here, so they must already be inflated under this layout.
     */
    public void setSwipeableChildren(final int... ids) {
        mSwipeableChildren = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            mSwipeableChildren[i] = findViewById(ids[i]);
        }
    }

    /**
     * The refresh gesture starts when any of the shown swipeable children is already at its top.
     * Without swipeable children the default check on the direct child applies.
     */
    @Override
    public boolean canChildScrollUp() {
        if (mSwipeableChildren == null || mSwipeableChildren.length == 0) {
            return super.canChildScrollUp();
        }
        for (View view : mSwipeableChildren) {
            // Hidden and missing views are skipped. canScrollVertically(-1) false means the view
            // is at its top, so returning false lets the refresh start. With one list scrolled
            // down and another at its top, the refresh is allowed.
            if (view != null && view.isShown() && !view.canScrollVertically(-1)) {
                return false;
            }
        }
        // Every shown child can still scroll up, or none is shown, so the gesture stays with the
        // children and no refresh starts.
        return true;
    }
}
