package com.alriDex;

/**
 * One image found by the web search: the address it is loaded from.
 */
public class BgWebBean {
    public String url;

    public BgWebBean(String url) {
        this.url = url;
    }
}
