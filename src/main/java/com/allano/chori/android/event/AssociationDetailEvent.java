/*
 * Declares an empty class; its instances carry no data, only their type.
 */
package com.allano.chori.android.event;

public class AssociationDetailEvent {
}
