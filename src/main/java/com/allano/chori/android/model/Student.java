package com.allano.chori.android.model;

/**
 * A student taking part in an art performance class group (DetailClassStudentActivity).
 */
public class Student {
}
