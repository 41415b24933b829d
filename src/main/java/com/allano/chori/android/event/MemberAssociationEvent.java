package com.allano.chori.android.event;

import com.allano.chori.android.model.Association;

/**
 * Posted sticky after the club is fetched again, so the member tab rebuilds its roster.
 */
public class MemberAssociationEvent {
    private Association association;

    public MemberAssociationEvent(Association association) {
        this.association = association;
    }

    public Association getAssociation() {
        return association;
    }
}
