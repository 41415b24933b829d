/*
 * Holds three banner lists that share one element type, each element being an image URL and a
 * title. Fields without an initializer stay null when the response omits a key, so a missing group
 * shows up as a null list rather than an empty one.
 */
package com.allano.chori.android.model;

import java.util.List;

/**
 * 学生端三组轮播图（/v2/authorities/banner/list 的 data）：首页 stuFirst、任务 stuSecond、校外 stuThird。
 */
public class BannerGroupModel {
    /**
     * Each group is an ordered list, and its order is the order the response gave.
     */
    private List<StuFirstBean> stuFirst;
    private List<StuFirstBean> stuSecond;
    private List<StuFirstBean> stuThird;

    public List<StuFirstBean> getStuFirst() {
        return stuFirst;
    }

    public void setStuFirst(List<StuFirstBean> stuFirst) {
        this.stuFirst = stuFirst;
    }

    public List<StuFirstBean> getStuSecond() {
        return stuSecond;
    }

    public void setStuSecond(List<StuFirstBean> stuSecond) {
        this.stuSecond = stuSecond;
    }

    public List<StuFirstBean> getStuThird() {
        return stuThird;
    }

    public void setStuThird(List<StuFirstBean> stuThird) {
        this.stuThird = stuThird;
    }

    /**
     * Used for all three groups, not only stuFirst.
     */
    public static class StuFirstBean {
        private String imageUrl;
        private String imageTitle;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageTitle() {
            return imageTitle;
        }

        public void setImageTitle(String imageTitle) {
            this.imageTitle = imageTitle;
        }
    }
}
