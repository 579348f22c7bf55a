/*
 * Keeps the channels in one swappable shared instance that MainPagerAdapter reads by index;
 * getChannelBean throws IndexOutOfBoundsException outside 0 to count minus 1.
 */
package com.talvovel.tv.instance;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels of the last JSON load, in JSON order.
 */
public class Kanals {
    /**
     * Not final, so reloadChannelWorker can swap it; callers that kept the old reference go on
     * reading the old list.
     */
    private static Kanals instance = new Kanals();
    private final List<ChannelBean> channelBeans = new ArrayList<ChannelBean>();

    public static Kanals getInstance() {
        return instance;
    }

    /**
     * Starts an empty list for a new load, so a refresh does not add to the old one.
     */
    public static void reloadChannelWorker() {
        instance = new Kanals();
    }

    public void addChannelBean(String name, String link, String language) {
        channelBeans.add(new ChannelBean(name, link, language));
    }

    public int getCountChannelsBeans() {
        return channelBeans.size();
    }

    public ChannelBean getChannelBean(int position) {
        return channelBeans.get(position);
    }
}
