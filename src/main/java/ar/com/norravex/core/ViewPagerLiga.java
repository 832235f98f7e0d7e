/*
 * A ViewPager subclass that adds no behaviour; its two constructors serve creation from code and
 * from layout inflation.
 */
package ar.com.norravex.core;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The app's ViewPager, declared by class name in the tab layouts.
 */
public class ViewPagerLiga extends ViewPager {

    public ViewPagerLiga(Context context) {
        super(context);
    }

    public ViewPagerLiga(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
