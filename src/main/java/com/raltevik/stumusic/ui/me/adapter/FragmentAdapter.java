/*
 * Feeds a ViewPager from a caller-supplied list of fragments, with optional page titles. It
 * overrides the base state adapter so that pages are rebuilt on every data change and no fragment
 * state is saved or restored. The two constructors differ only in whether titles are set.
 */
package com.raltevik.stumusic.ui.me.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class FragmentAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public FragmentAdapter(FragmentManager supportFragmentManager, List<Fragment> fragments) {
        super(supportFragmentManager);
        this.fragments = fragments;
    }

    public FragmentAdapter(FragmentManager supportFragmentManager, List<Fragment> fragments, List<String> titles) {
        super(supportFragmentManager);
        this.fragments = fragments;
        this.titles = titles;
    }

    /**
     * Removes the page view straight from the ViewPager instead of calling the base
     * implementation, which removes the fragment through a transaction.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
 
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
 
    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns null when the two-argument constructor was used. Otherwise titles must have an
        // entry for each fragment position.
        return titles == null ? null : titles.get(position);
    }
 
    @Override
    public Parcelable saveState() {
        // Returning null means no fragment state is saved, and restoreState below ignores whatever
        // it is given.
        return null;
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager treat every page as changed after notifyDataSetChanged
        // and recreate it.
        return POSITION_NONE;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public void startUpdate(View container) {
    }

}
