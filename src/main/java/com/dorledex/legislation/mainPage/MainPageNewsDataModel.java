/*
 * Holds the home news response's two sections, hot and feed, which the home activity reads for
 * grid items and header titles.
 */
package com.dorledex.legislation.mainPage;

public class MainPageNewsDataModel {
    private MainPageNewsItemModel hot;

    private MainPageNewsItemModel feed;

    public MainPageNewsItemModel getHot() {
        return hot;
    }

    public void setHot(MainPageNewsItemModel hot) {
        this.hot = hot;
    }

    public MainPageNewsItemModel getFeed() {
        return feed;
    }

    public void setFeed(MainPageNewsItemModel feed) {
        this.feed = feed;
    }

}
