package com.allano.chori.android.model;

/**
 * The error body of a failed request: {"error_msg": ...}.
 */
public class BaseModel {
    private String error_msg;

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }
}
