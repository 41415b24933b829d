package com.allano.chori.android.utils;

/**
 * Text clean-up before a form is sent.
 */
public class StringHandle {

    /**
     * The text with every space and line break removed, e.g. "a b\nc" gives "abc".
     */
    public static String filterSpaceAndEnter(String text) {
        return text.replaceAll("[ \\r\\n]", "");
    }
}
