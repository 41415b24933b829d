/*
 * Declares an empty class with no fields or methods at all.
 */
package com.allano.chori.android.event;

public class ExamEvent {
}
