/*
 * Uses the same page model as the plain pager, but on a FragmentStatePagerAdapter, which can
 * destroy page fragments and keep their saved state. It keeps the caller's list itself rather than
 * a copy, so the list, getPages and remove all act on one shared list. getItemPosition reports
 * every fragment as gone. After notifyDataSetChanged the pager therefore recreates all pages, and
 * that is what lets remove take effect.
 */
package ar.com.norravex.activities.core.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

public class SimpleFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    public static final String EQUIPO_BUNDLE = "EQUIPO_BUNDLE";
    public static final String TORNEO_BUNDLE = "TORNEO_BUNDLE";
    public static final String INDICE_FRAGMENT_KEY = "INDICE_FRAGMENT_KEY";
    public static final String FRAGMENT_TAG = "FRAGMENT_TAG";

    private static final String TAG = SimpleFragmentPagerAdapter.class.getSimpleName();

    protected ArrayList<FragmentPage> mPages;

    public SimpleFragmentStatePagerAdapter(FragmentManager fm, ArrayList<FragmentPage> pages) {
        super(fm);
        mPages = pages;
    }

    public static class FragmentPage {

        private String mTitle;
        private Class<?> mFragmentClass;
        private Bundle mBundle;

        public FragmentPage(String title, Class<?> fragmentClass) {
            mTitle = title;
            mFragmentClass = fragmentClass;
        }

        /**
         * Without a title, the class's full name is used. It then also serves as the FRAGMENT_TAG
         * value in the arguments.
         */
        public FragmentPage(Class<?> fragmentClass, Bundle bundle) {
            mTitle = fragmentClass.getName();
            mFragmentClass = fragmentClass;
            mBundle = bundle;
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
            // The arguments carry the title under FRAGMENT_TAG and the zero-based position as an
            // int, so position 0 gives 0, unlike the plain pager's "1".
            bundle.putString(FRAGMENT_TAG, mPages.get(position).getTitle());
            bundle.putInt(INDICE_FRAGMENT_KEY, position);
            // The page Bundle is copied last, so it overrides either key if it holds them.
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

    /**
     * Only edits the list; the caller must then call notifyDataSetChanged. Every later page moves
     * down one index, so its INDICE_FRAGMENT_KEY value changes when it is recreated.
     */
    public void remove(int position) {
        mPages.remove(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
