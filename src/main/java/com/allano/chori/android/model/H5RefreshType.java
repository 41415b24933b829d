/*
 * Immutable holder of one int type, set only through the constructor.
 */
package com.allano.chori.android.model;

/**
 * H5刷新
 */
public class H5RefreshType {
    private int type;

    public H5RefreshType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
