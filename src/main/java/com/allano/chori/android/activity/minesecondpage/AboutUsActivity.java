package com.allano.chori.android.activity.minesecondpage;

import com.allano.chori.android.activity.h5.AboutUsH5Activity;

/**
 * 关于我们：我的页面进入的关于我们，即 H5 的关于我们页面。
 */
public class AboutUsActivity extends AboutUsH5Activity {
}
