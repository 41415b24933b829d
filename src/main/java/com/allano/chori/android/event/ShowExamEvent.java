/*
 * Declares an empty class with no fields; its type is its only content.
 */
package com.allano.chori.android.event;

public class ShowExamEvent {
}
