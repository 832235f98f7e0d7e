/*
 * Circular reveal used to show the search view: reveal works out the circle's centre and final
 * radius from the view's size, makes the view visible and starts the animator, passing start, end
 * and cancel on to an optional listener.
 */
package ar.com.norravex.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * Animation used to show the search view.
 */
public class AnimationUtil {

    /**
     * Milliseconds, the unit Animator.setDuration takes.
     */
    private static final int REVEAL_DURATION = 400;

    /**
     * Callbacks of an animation, each given the animated view.
     */
    public interface AnimationListener {
        /**
         * reveal ignores the returned booleans.
         */
        boolean onAnimationStart(View view);

        boolean onAnimationEnd(View view);

        boolean onAnimationCancel(View view);
    }

    /**
     * Makes the view visible with a circular reveal that grows from its right end, where the
     * search action sits, and reports the animation's start, end or cancel to the listener.
     */
    public static void reveal(final View view, final AnimationListener listener) {
        // The centre sits half a height in from the right edge; e.g. a 400 by 56 view gives cx 372
        // and cy 28.
        int cx = view.getWidth() - view.getHeight() / 2;
        int cy = view.getHeight() / 2;
        // The diagonal, about 404 for that view, is at least the distance from the centre to any
        // corner, so the circle ends up covering the whole view.
        float finalRadius = (float) Math.hypot(view.getWidth(), view.getHeight());

        Animator anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, 0, finalRadius);
        anim.setDuration(REVEAL_DURATION);
        // Set before start so the growing circle is drawn; a null listener just gets no callbacks.
        view.setVisibility(View.VISIBLE);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart(view);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd(view);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (listener != null) {
                    listener.onAnimationCancel(view);
                }
            }
        });
        anim.start();
    }
}
