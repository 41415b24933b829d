package com.allano.chori.android.event;

import android.view.View;

import com.allano.chori.android.model.AssociationDetail;

/**
 * Pairs a View with an AssociationDetail, and has a third public field for a comment entity.
 */
public class KeyboardEvent {
    public View view;
    /**
     * The constructor does not set this field, so it stays null unless it is assigned directly
     * after creation.
     */
    public AssociationDetail.CommentsEntity entity;
    public AssociationDetail associationDetail;

    public KeyboardEvent(View view, AssociationDetail associationDetail) {
        this.view = view;
        this.associationDetail = associationDetail;
    }
}
