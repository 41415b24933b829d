/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.allano.chori.android.activity.exercise.question;

public class ShowResultAgo {
}
