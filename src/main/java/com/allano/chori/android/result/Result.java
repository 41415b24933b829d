package com.allano.chori.android.result;

/**
 * Base of the result holders (FinalResult).
 */
public class Result {
}
