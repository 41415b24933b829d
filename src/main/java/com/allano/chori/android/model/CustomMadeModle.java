/*
 * Envelope of code plus data for the school configuration response. DataBean holds defaultType,
 * defaultConfig and the per-school list, and the lookup rule in the class comment is left to
 * callers. The fields have no setters, so they are filled by field name.
 */
package com.allano.chori.android.model;

import java.util.List;

/**
 * 定制学校配置（/v2/moments/school/config）：defaultType 为 0 时按学校 aId 查 schoolConfig 的 topId，
 * 否则所有学校使用 defaultConfig。
 */
public class CustomMadeModle {
    /**
     * The response's status code, kept alongside data.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int defaultType;
        private String defaultConfig;
        /**
         * Null when the key is absent; callers must check before searching it for an aId.
         */
        private List<SchoolConfigBean> schoolConfig;

        public int getDefaultType() {
            return defaultType;
        }

        public String getDefaultConfig() {
            return defaultConfig;
        }

        public List<SchoolConfigBean> getSchoolConfig() {
            return schoolConfig;
        }

        public static class SchoolConfigBean {
            private String aId;
            private String topId;

            /**
             * The getter is spelled getAId for the field aId.
             */
            public String getAId() {
                return aId;
            }

            public String getTopId() {
                return topId;
            }
        }
    }
}
