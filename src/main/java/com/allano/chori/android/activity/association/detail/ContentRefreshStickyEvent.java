package com.allano.chori.android.activity.association.detail;

/**
 * Description : 内容页面刷新通知
 */

public class ContentRefreshStickyEvent {
}
