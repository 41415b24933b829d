/*
 * Plain mutable holder of a url string and two int fields, w and h.
 */
package com.allano.chori.android.model;

public class PhotoInfo {

    public String url;
    public int w;
    public int h;
}
