/*
 * Builds pager pages from a list of entries, each holding a title, a fragment class and an
 * optional Bundle. A new fragment is created by reflection whenever the pager asks for a position.
 * The constructor copies the list, so later edits to the caller's list don't reach the adapter.
 * getPages exposes the adapter's own copy, and the page titles come straight from each entry.
 */
package ar.com.norravex.activities.core.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {

    public static final String EQUIPO_BUNDLE = "EQUIPO_BUNDLE";
    public static final String INDICE_FRAGMENT_KEY = "INDICE_FRAGMENT_KEY";

    private static final String TAG = SimpleFragmentPagerAdapter.class.getSimpleName();

    protected ArrayList<FragmentPage> mPages;

    public SimpleFragmentPagerAdapter(FragmentManager fm, List<FragmentPage> pages) {
        super(fm);
        mPages = new ArrayList<>(pages);
    }

    /**
     * One page entry. Its fragment class needs a public no-arg constructor for getItem to create
     * it.
     */
    public static class FragmentPage {

        private String mTitle;
        private Class<?> mFragmentClass;
        private Bundle mBundle;

        public FragmentPage(String title, Class<?> fragmentClass) {
            mTitle = title;
            mFragmentClass = fragmentClass;
        }

        public FragmentPage(String title, Class<?> fragmentClass, Bundle bundle) {
            mTitle = title;
            mFragmentClass = fragmentClass;
            mBundle = bundle;
        }

        public String getTitle() {
            return mTitle;
        }

        public Class<?> getFragmentClass() {
            return this.mFragmentClass;
        }
    }

    @Override
    public Fragment getItem(int position) {
        try {
            Fragment fragment = (Fragment) mPages.get(position).getFragmentClass().newInstance();
            Bundle bundle = new Bundle();
            // The index is stored as a 1-based string, so position 0 gives "1".
            bundle.putString(INDICE_FRAGMENT_KEY, String.valueOf(position + 1));
            // The page's Bundle is copied after the index, so a page Bundle that holds
            // INDICE_FRAGMENT_KEY overrides it.
            if (mPages.get(position).mBundle != null)
                bundle.putAll(mPages.get(position).mBundle);
            fragment.setArguments(bundle);
            return fragment;
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return null;
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);

    }
    @Override
    public CharSequence getPageTitle(int position) {
        return mPages.get(position).getTitle();
    }

    public ArrayList<FragmentPage> getPages() {
        return mPages;
    }

}
