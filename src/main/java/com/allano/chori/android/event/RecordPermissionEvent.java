/*
 * An empty class with no state, so only its type can matter.
 */
package com.allano.chori.android.event;

public class RecordPermissionEvent {
}
