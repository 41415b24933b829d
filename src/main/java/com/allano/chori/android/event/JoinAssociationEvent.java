/*
 * Holds a join state as a String rather than a boolean, which can be read and replaced through its
 * getter and setter.
 */
package com.allano.chori.android.event;

public class JoinAssociationEvent {
    private String isJoin;

    public JoinAssociationEvent(String isJoin) {
        this.isJoin = isJoin;
    }

    public String getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(String isJoin) {
        this.isJoin = isJoin;
    }
}
