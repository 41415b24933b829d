/*
 * Carries a message count, set once through the constructor.
 */
package com.allano.chori.android.activity.association.detail;

/**
 * Description : 校园通消息记数
 */

public class AssociationCountEvent {
    public int count;

    public AssociationCountEvent(int count) {
        this.count = count;
    }

}
