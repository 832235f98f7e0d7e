/*
 * Builds fragments when they are added and hands those same instances to the pager. Each fragment
 * comes from a class plus an optional Bundle. The list is created on the first addFragment call;
 * until then getCount is 0 and getItem returns null. Fragments should be added before the pager
 * reads the count.
 */
package ar.com.norravex.activities.core.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

public class SimpleFragmentInstancesPagerAdapter extends FragmentPagerAdapter {

    public static final String EQUIPO_BUNDLE = "EQUIPO_BUNDLE";
    private static final String TAG = SimpleFragmentInstancesPagerAdapter.class.getSimpleName();

    private ArrayList<Fragment> mFragments;

    public SimpleFragmentInstancesPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (mFragments != null)
            return mFragments.get(position);
        return null;
    }

    /**
     * Uses the class's no-arg constructor and copies valores into a fresh arguments Bundle. If
     * instantiation fails, the exception goes to Crashlytics and null is returned, and addFragment
     * stores that null as it is.
     */
    private Fragment crearFragmento(Class fragment, Bundle valores){
        try {
            Fragment fragmentE = (Fragment) fragment.newInstance();
            Bundle args = new Bundle();
            if (valores != null)
                args.putAll(valores);
            fragmentE.setArguments(args);
            return fragmentE;
        } catch (Exception ex){
            FirebaseCrashlytics.getInstance().recordException(ex);
        }

        return null;
    }

    @Override
    public int getCount() {
        if (mFragments != null)
            return mFragments.size();
        return 0;
    }

    public void addFragment(Class fragment, Bundle valores){
        if (mFragments == null)
            mFragments = new ArrayList<Fragment>();

        Fragment fragmentCreado = crearFragmento(fragment, valores);
        mFragments.add(fragmentCreado);
    }
}
