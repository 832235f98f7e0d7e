/*
 * Ties a TabHost to a ViewPager so each tab is a swipeable fragment page. addTab gives the TabHost
 * an empty placeholder view and records a fragment class with its arguments, which getItem uses to
 * build the page at the same index. Tab clicks move the pager and scroll the tab strip, and page
 * swipes select the matching tab, keeping both in step.
 */
package ar.com.norravex.activities.core;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class SwipeTabsAdapter extends FragmentPagerAdapter implements
        TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

    static final class TabInfo {
        private final Class<?> clss;
        private final Bundle args;

        TabInfo(String tag, Class<?> clazz, Bundle args) {
            this.clss = clazz;
            this.args = args;
        }
    }

    /**
     * Supplies an empty, zero-size view as tab content, because the visible content comes from the
     * pager.
     */
    static class DummyTabFactory implements TabHost.TabContentFactory {
        private final Context mContext;

        public DummyTabFactory(Context context) {
            mContext = context;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View createTabContent(String tag) {
            View v = new View(mContext);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    private final Context mContext;
    private final TabHost mTabHost;
    private final ViewPager mViewPager;
    private final HorizontalScrollView mScrollView;
    /**
     * Tab order is page order: pager position i belongs to the i-th added tab.
     */
    private final ArrayList<TabInfo> mTabs = new ArrayList<>();

    public SwipeTabsAdapter(FragmentActivity activity, TabHost tabHost, ViewPager pager,HorizontalScrollView scrollView) {
        super(activity.getSupportFragmentManager());
        mContext = activity;
        mTabHost = tabHost;
        mViewPager = pager;
        mTabHost.setOnTabChangedListener(this);
        mViewPager.setAdapter(this);
        mViewPager.setOnPageChangeListener(this);
        mScrollView=scrollView;
    }

    //add a tab
    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabSpec.setContent(new DummyTabFactory(mContext));

        String tag = tabSpec.getTag();

        TabInfo info = new TabInfo(tag, clss, args);
        mTabs.add(info);
        mTabHost.addTab(tabSpec);
        // Notifying after each add makes the pager pick up the new page count.
        this.notifyDataSetChanged();
    }

    public void setPosition(int currentTabNum){
        mViewPager.setCurrentItem(currentTabNum);
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo info = mTabs.get(position);
        // A new fragment instance is built from the stored class name and arguments each time the
        // pager asks for this position.
        return Fragment.instantiate(mContext, info.clss.getName(), info.args);
    }

    public Fragment getCurrentFragment(){
        return getFragment(mTabHost.getCurrentTab());
    }

    public Fragment getFragment(int fragment){
        // Rebuilds the tag FragmentPagerAdapter gives the fragments it adds, e.g.
        // android:switcher:, the pager id, a colon and 2 for the third page. It returns null if
        // that page has not been created.
        String name = "android:switcher:" + mViewPager.getId() + ":" + fragment;
        return ((FragmentActivity) mContext).getSupportFragmentManager().findFragmentByTag(name);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onTabChanged(String tabId) {
        int position = mTabHost.getCurrentTab();
        mViewPager.setCurrentItem(position);
        positionTabScrollView();
    }

    /**
     * Scrolls the tab strip when the selected tab lies outside the visible part, overshooting by
     * half a tab width. With the scroll view's left at 0, its right at 720 and scrollX 0, a tab
     * with right 900 and width 200 scrolls by 900-0-720+100 = 280. With scrollX 300, a tab at left
     * 100 and width 200 scrolls by 100-300-0-100 = -300.
     */
    private void positionTabScrollView() {
        if (mScrollView!=null) {
            final View selectedTabView = mTabHost.getTabWidget().getChildTabViewAt(mTabHost.getCurrentTab());
            if(selectedTabView!=null) {
                if (selectedTabView.getRight() > mScrollView.getRight() + mScrollView.getScrollX()) {
                    mScrollView.smoothScrollBy(selectedTabView.getRight() - mScrollView.getScrollX() - mScrollView.getRight() + selectedTabView.getWidth() / 2, 0);
                } else if (selectedTabView.getLeft() < mScrollView.getLeft() + mScrollView.getScrollX()) {
                    mScrollView.smoothScrollBy(selectedTabView.getLeft() - mScrollView.getScrollX() - mScrollView.getLeft() - selectedTabView.getWidth() / 2, 0);
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        TabWidget widget = mTabHost.getTabWidget();
        int oldFocusability = widget.getDescendantFocusability();
        // Descendant focus is blocked during setCurrentTab and then restored, so selecting a tab
        // from a swipe does not pass focus to a tab view.
        widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mTabHost.setCurrentTab(position);
        widget.setDescendantFocusability(oldFocusability);
    }

    @Override
    public int getItemPosition(Object object) {
// POSITION_NONE makes the fragments associated with the tabs get reloaded
        return POSITION_NONE;
    }
}
