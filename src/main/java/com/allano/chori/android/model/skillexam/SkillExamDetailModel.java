/*
 * Bean for one skill-exam submission, filled by the JSON parser through its setters. WorksBean
 * groups the uploaded works into lists of images, audios and videos. Those lists start empty, so a
 * commit lacking a media key still reads as empty lists rather than null.
 */
package com.allano.chori.android.model.skillexam;

import java.util.ArrayList;
import java.util.List;

/**
 * A student's submission to a skill exam (/v2/commits, fastjson): form type, title and the
 * uploaded works. A commit without audios or videos keeps empty lists.
 */
public class SkillExamDetailModel {
    private String c_type;
    private String title;
    /**
     * Has no default, unlike the lists inside it, so works is null when the response omits the
     * key.
     */
    private WorksBean works;

    public String getC_type() {
        return c_type;
    }

    public void setC_type(String c_type) {
        this.c_type = c_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public WorksBean getWorks() {
        return works;
    }

    public void setWorks(WorksBean works) {
        this.works = works;
    }

    public static class WorksBean {
        /**
         * Starts as an empty list, but a setter called with null replaces it, so only keys that
         * are absent keep the empty default.
         */
        private List<String> images = new ArrayList<>();
        private List<String> audios = new ArrayList<>();
        private List<String> videos = new ArrayList<>();

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public List<String> getAudios() {
            return audios;
        }

        public void setAudios(List<String> audios) {
            this.audios = audios;
        }

        public List<String> getVideos() {
            return videos;
        }

        public void setVideos(List<String> videos) {
            this.videos = videos;
        }
    }
}
