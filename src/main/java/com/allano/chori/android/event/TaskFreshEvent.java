/*
 * Declares an empty class; only its type carries meaning.
 */
package com.allano.chori.android.event;

public class TaskFreshEvent {
}
