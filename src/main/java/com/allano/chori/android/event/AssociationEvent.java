/*
 * Declares an empty class whose instances hold no state beyond their type.
 */
package com.allano.chori.android.event;

public class AssociationEvent {
}
