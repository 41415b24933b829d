/*
 * Declares an empty class; an instance has no data, only its type.
 */
package com.allano.chori.android.event;

public class AudioStopEvent {
}
