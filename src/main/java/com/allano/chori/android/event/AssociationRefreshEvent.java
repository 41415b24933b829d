/*
 * An empty class with no fields, so only its type conveys anything.
 */
package com.allano.chori.android.event;

public class AssociationRefreshEvent {
}
