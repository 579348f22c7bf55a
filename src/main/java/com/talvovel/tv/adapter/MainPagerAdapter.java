/*
 * Feeds the main ViewPager from the shared channel list. Page index i builds a ChannelFragment
 * from channel i and uses that channel's name as its tab title, and the page count is the list
 * size.
 */
package com.talvovel.tv.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talvovel.tv.fragment.ChannelFragment;
import com.talvovel.tv.instance.Kanals;

/**
 * One tab per channel of the last load, titled by the channel's name. State pages, so that a new
 * adapter after a refresh builds new pages instead of reusing those of the old list.
 */
public class MainPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Taken once at construction. After Kanals.reloadChannelWorker this adapter still reads the
     * old list, so showing a new load takes a new adapter.
     */
    private final Kanals kanals = Kanals.getInstance();

    public MainPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return ChannelFragment.newInstance(kanals.getChannelBean(position));
    }

    @Override
    public int getCount() {
        return kanals.getCountChannelsBeans();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return kanals.getChannelBean(position).getName();
    }
}
