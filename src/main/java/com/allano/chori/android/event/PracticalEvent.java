/*
 * Declares an empty class; only the type of an instance means anything.
 */
package com.allano.chori.android.event;

public class PracticalEvent {
}
