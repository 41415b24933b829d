/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package com.allano.chori.android.activity.association.detail;

public class AssociationEditEvent {
}
