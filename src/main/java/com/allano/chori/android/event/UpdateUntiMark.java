/*
 * Declares an empty class whose instances hold no data.
 */
package com.allano.chori.android.event;

public class UpdateUntiMark {

}
