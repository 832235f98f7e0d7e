/*
 * Shows pases for one tournament at a time: a Pases tab and, outside dual pane, a news tab of type
 * NOTICIAS_PASES. The tournament list comes from Config in the constructor, and onCreate selects
 * the first entry before building the tabs. An action-bar spinner lists the tournaments. Picking a
 * different one stores it in torneo and pushes it to every page through cambiarTorneoFragments,
 * while the adapter's getItem applies the current torneo to each page it creates.
 */
package ar.com.norravex.activities.noticias;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import ar.com.norravex.activities.core.BaseActivity;
import ar.com.norravex.activities.core.FragmentBase;
import ar.com.norravex.activities.core.adapter.SimpleFragmentPagerAdapter;
import ar.com.norravex.core.Config;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.ViewPagerLiga;
import ar.com.norravex.ligaargentina.R;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class PasesActivity extends BaseActivity implements AdapterView.OnItemSelectedListener
{
    protected SimpleFragmentPagerAdapter pagerAdapter;
    protected ViewPagerLiga pager;

    protected String torneo;
    protected List<String> torneos;
    protected ArrayAdapter<String> dropdownAdapter;

    /**
     * Set to false in onCreate and not changed afterwards, so the news appears as a second tab and
     * addNoticiasFragment is not reached.
     */
    private boolean mDualPane;
    private Liga ligaApp;

    /**
     * torneos is loaded here, before onCreate needs it.
     */
    public PasesActivity() {
        super();
        torneos = Config.INSTANCE.getTorneosMercadoPases();
        ligaApp = Liga.getInstance();
    }

    @Override
    public String getClassName() {
        return "PASESACTIVITY";
    }

    @Override
    public int getContentView()
    {
        if (Liga.getInstance().isMopubMediation()) {
            return R.layout.toolbar_tab_layout;
        } else {
            return R.layout.toolbar_tab_layout_admob;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mDualPane = false;

        // The list must be non-empty, since get(0) throws on an empty list. torneo must be set
        // before crearTabs, which copies it into the news tab's bundle.
        torneo = torneos.get(0);

        crearActionBar();
        crearTabs();

        if (mDualPane)
            addNoticiasFragment();

        // The spinner takes the place of the title.
        if (null != getSupportActionBar())
            getSupportActionBar().setDisplayShowTitleEnabled(false);

        Spinner spinner = (Spinner) findViewById(R.id.spinner);
        // crearDropdownAdapter returns null when there is no action bar, and then the spinner is
        // left without an adapter.
        dropdownAdapter = crearDropdownAdapter(torneos);

        if (dropdownAdapter != null && spinner != null)
        {
            dropdownAdapter.setDropDownViewResource(R.layout.spinner_item_material);
            // The dark layout replaces the default one set just above.
            if(Liga.getInstance().isDark()){
                dropdownAdapter.setDropDownViewResource(R.layout.spinner_item_material_dark);
            }
            spinner.setAdapter(dropdownAdapter);
            spinner.setOnItemSelectedListener(this);
            spinner.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * instantiateItem yields the page at each index, and each page must be a FragmentBase or the
     * cast fails. After the tournament is applied, actualizarMostrandoSwipe refreshes the page.
     */
    private void cambiarTorneoFragments()
    {
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            FragmentBase fragment = (FragmentBase) pagerAdapter.instantiateItem(pager, i);
            if (fragment != null) {
                cambiarTorneoFragment(fragment);
                fragment.actualizarMostrandoSwipe();
            }
        }
    }

    /**
     * Only PasesFragment takes the tournament here; other pages are left unchanged, and the news
     * tab gets its tournament from its bundle.
     */
    private void cambiarTorneoFragment(Fragment fragment)
    {
        if (fragment instanceof PasesFragment) {
            ((PasesFragment) fragment).setTorneo(torneo);
        }
    }

    /**
     * Items are tournament descriptions from Config in the same order as torneos, so one spinner
     * position indexes both lists; returns null when there is no action bar.
     */
    private ArrayAdapter<String> crearDropdownAdapter(List<String> torneos)
    {
        ArrayAdapter<String> adapter = null;

        ArrayList<String> items = new ArrayList<>();

        for (String id : torneos) {
            items.add(Config.INSTANCE.getDescripcionTorneo(id));
        }

        if (null != getSupportActionBar()) {
            adapter = new ArrayAdapter<String>(
                    Liga.getInstance(),
                    android.R.layout.simple_spinner_item,
                    android.R.id.text1,
                    items
            ) {

                @Override
                @NonNull
                public View getView(final int position, View convertView, @NonNull final ViewGroup parent)
                {
                    DropdownItemHolder holder;
                    // The holder caches both text views in the row's tag, so recycled rows skip
                    // the view lookups.
                    if (null == convertView) {
                        convertView = LayoutInflater.from(getContext()).inflate(R.layout.action_bar_spinner, parent, false);
                        holder = new DropdownItemHolder();
                        holder.titleView = (TextView) convertView.findViewById(R.id.title);
                        holder.subtitleView = (TextView) convertView.findViewById(R.id.subtitle);
                        convertView.setTag(holder);
                    } else {
                        holder = (DropdownItemHolder) convertView.getTag();
                    }

                    holder.titleView.setText(getString(R.string.mercado_de_pases));
                    holder.subtitleView.setText(Config.INSTANCE.getDescripcionTorneo(PasesActivity.this.torneos.get(position)));
                    return convertView;
                }
            };
        }

        return adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // The spinner reports position 0 after setup; torneo already holds torneos.get(0), so
        // nothing reloads. Picking row 2 sets torneo to torneos.get(2), redraws the collapsed
        // subtitle and updates every page.
        if (!torneo.equals(torneos.get(position))) {
            torneo = torneos.get(position);
            dropdownAdapter.notifyDataSetChanged();
            cambiarTorneoFragments();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }

    private class DropdownItemHolder
    {
        TextView titleView;
        TextView subtitleView;
    }

    private void crearTabs()
    {
        List<SimpleFragmentPagerAdapter.FragmentPage> pages = new ArrayList<>();

        //Pases
        pages.add(new SimpleFragmentPagerAdapter.FragmentPage(getString(R.string.tab_pases), PasesFragment.class));

        // The news tab carries the pases type and the tournament current when the tabs are built.
        if (!mDualPane)
        {
            Bundle bundle2 = new Bundle();
            bundle2.putInt(NoticiasActivity.NOTICIAS_TYPE_BUNDLE, NoticiasActivity.NOTICIAS_PASES);
            bundle2.putString(NoticiasActivity.TORNEO_BUNDLE, torneo);

            pages.add(new SimpleFragmentPagerAdapter.FragmentPage(getString(R.string.tab_noticias), NoticiasFragment.class, bundle2));
        }

        pager = (ViewPagerLiga) findViewById(R.id.pager);
        // Each page the adapter creates gets the current torneo before the pager shows it.
        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), pages)
        {
            @Override
            public Fragment getItem(int position)
            {
                Fragment fragment = super.getItem(position);
                cambiarTorneoFragment(fragment);
                return fragment;
            }
        };
        pager.setAdapter(pagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, android.R.color.white));
        tabLayout.setupWithViewPager(pager);
    }

    /**
     * Builds a NoticiasFragment, offers it the current tournament through cambiarTorneoFragment,
     * and returns it.
     */
    private NoticiasFragment addNoticiasFragment()
    {
        NoticiasFragment noticiasFragment = new NoticiasFragment();
        cambiarTorneoFragment(noticiasFragment);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        ft.commit();

        return noticiasFragment;
    }
}
