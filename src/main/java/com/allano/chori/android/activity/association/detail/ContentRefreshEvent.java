/*
 * Carries a page value: ContentFragment loads the next page on nonzero and reloads on zero.
 */
package com.allano.chori.android.activity.association.detail;

/**
 * Description : 下拉刷新，上拉加载更多通知
 */

public class ContentRefreshEvent {
    int page;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
