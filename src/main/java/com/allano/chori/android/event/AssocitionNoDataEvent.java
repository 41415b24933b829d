/*
 * Wraps one mutable boolean flag that is set at construction and can later be read or replaced
 * through its accessors.
 */
package com.allano.chori.android.event;

public class AssocitionNoDataEvent {
    boolean isNoData;

    public AssocitionNoDataEvent(boolean isNoData) {
        this.isNoData = isNoData;
    }

    public boolean isNoData() {
        return isNoData;
    }

    public void setNoData(boolean noData) {
        isNoData = noData;
    }
}
