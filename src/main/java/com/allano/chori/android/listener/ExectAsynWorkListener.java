/*
 * Single callback interface that receives the string result of asynchronous work.
 */
package com.allano.chori.android.listener;

public interface ExectAsynWorkListener {
    void onSuccess(String result);
}
