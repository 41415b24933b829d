/*
 * Carries an Association; ContentFragment adopts it and reloads its news list from page zero.
 */
package com.allano.chori.android.activity.association.detail;

import com.allano.chori.android.model.Association;

/**
 * Description : 通知当前校园通信息
 */

public class ContentSendAssociationEvent {

    public ContentSendAssociationEvent(Association association) {
        this.association = association;
    }

    public Association association;

}
