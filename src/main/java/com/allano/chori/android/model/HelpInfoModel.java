/*
 * Envelope of a status code and a list of entries, each carrying one helpInfo string. data is null
 * when the key is missing and may be empty, so check it before indexing.
 */
package com.allano.chori.android.model;

import java.util.List;

/**
 * 帮助信息（/v2/settings/qqGroupNum）：{code, data:[{helpInfo}]}。
 */
public class HelpInfoModel {
    private int code;
    /**
     * A list even though each entry holds a single string.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String helpInfo;

        public String getHelpInfo() {
            return helpInfo;
        }

        public void setHelpInfo(String helpInfo) {
            this.helpInfo = helpInfo;
        }
    }
}
