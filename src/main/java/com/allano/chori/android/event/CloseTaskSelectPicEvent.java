/*
 * An empty class whose instances carry nothing but their type.
 */
package com.allano.chori.android.event;

public class CloseTaskSelectPicEvent {
}
