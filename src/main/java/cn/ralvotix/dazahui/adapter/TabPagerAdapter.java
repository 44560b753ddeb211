/*
 * Pages over a fixed array of fragments, with optional tab titles taken from a parallel array.
 */
package cn.ralvotix.dazahui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private Fragment[] fragments;
    public TabPagerAdapter(FragmentManager fm, String[] titles,Fragment[] fragments) {
        super(fm);
        this.titles=titles;
        this.fragments=fragments;
    }


    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The page count comes from fragments alone, so titles, when given, needs at least as many
        // entries as fragments.
        if(titles!=null)
            return titles[position];
        return null;
    }
}
