/*
 * Immutable holder of one channel's three strings, created by Kanals.addChannelBean and read by
 * MainPagerAdapter for the name and by ChannelFragment for the link and language; nulls are kept
 * as given.
 */
package com.talvovel.tv.instance;

/**
 * One channel of the JSON list: [name, link, language].
 */
public class ChannelBean {
    private final String name;
    private final String link;
    private final String language;

    public ChannelBean(String name, String link, String language) {
        this.name     = name;
        this.link     = link;
        this.language = language;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public String getLanguage() {
        return language;
    }
}
