/*
 * An empty class with no fields or methods.
 */
package com.allano.chori.android.event;

public class UpdateOutside {
}
