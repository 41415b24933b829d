package com.allano.chori.android.model;

/**
 * One row of a popup menu (view/SnsPopupWindow): its title.
 */
public class ActionItem {

    public CharSequence mTitle;

    public ActionItem(CharSequence title) {
        this.mTitle = title;
    }
}
