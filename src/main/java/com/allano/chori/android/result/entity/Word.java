package com.allano.chori.android.result.entity;

/**
 * A word of a model.Sentence.
 */
public class Word {
}
