package com.allano.chori.android.bean;

/**
 * The newest app version (Gson, stored in SP "updateBean"); a new instance (code 0) means no
 * update.
 */
public class UpdateAppBean {
    private int code;
    private String name;
    private String description;
    private String url;

    public UpdateAppBean() {
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }
}
