/*
 * Finds web addresses with the platform's WEB_URL pattern and wraps each match in a URLSpan over
 * the same characters, returning a spannable copy of the input.
 */
package com.allano.chori.android.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.Patterns;

import java.util.regex.Matcher;

/**
 * Turns the web addresses in a text into links.
 */
public class UrlUtils {

    public static CharSequence formatUrlString(String contentStr) {
        if (TextUtils.isEmpty(contentStr)) return "";
        SpannableStringBuilder sp = new SpannableStringBuilder(contentStr);
        Matcher matcher = Patterns.WEB_URL.matcher(contentStr);
        while (matcher.find()) {
            String url = matcher.group();
            if (!url.startsWith("http")) url = "http://" + url;
            sp.setSpan(new URLSpan(url), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }
}
