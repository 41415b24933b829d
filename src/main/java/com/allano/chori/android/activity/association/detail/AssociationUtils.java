package com.allano.chori.android.activity.association.detail;

/**
 * Holds only static members and keeps no state.
 */
public class AssociationUtils {
    public static void good(){
    }
}
