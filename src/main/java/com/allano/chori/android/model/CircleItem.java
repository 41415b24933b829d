/*
 * Mutable holder for one feed entry, filled through its setters. The author is a User, comments
 * are CommentItem objects, and thumbs and remarks are kept as raw org.json arrays. hasFavort and
 * hasComment let callers test for content without null checks of their own. The media fields are
 * separate fields, none tied to type in this class, so callers choose them by type.
 */
package com.allano.chori.android.model;

import java.util.List;

import org.json.JSONArray;

/**
 * One submission in a task's feed. type: "1" audio, "2" text or pictures, "3" video.
 */
public class CircleItem {

    private String id;
    private String type;
    private String content;
    private String contentId;
    /**
     * Kept as a String, so no date parsing or ordering happens here.
     */
    private String createTime;
    private User user;
    /**
     * An int copied as given; no value is interpreted in this class.
     */
    private int passed;
    private boolean thumb;
    private boolean selfTask;
    private boolean expand;
    /**
     * Stored unparsed; only its length is read here, in hasFavort.
     */
    private JSONArray thumbJsonArray;
    /**
     * Also stored unparsed; no helper in this class reads it.
     */
    private JSONArray remarkJsonArray;
    private List<PhotoInfo> photos;
    private List<CommentItem> comments;
    private String videoUrl;
    private String videoImgUrl;
    private String audioUrl;
    /**
     * Written through setAudioDuration; this class gives no getter for it.
     */
    private int audioDuration;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getPassed() {
        return passed;
    }

    public void setPassed(int passed) {
        this.passed = passed;
    }

    public boolean isThumb() {
        return thumb;
    }

    public void setThumb(boolean thumb) {
        this.thumb = thumb;
    }

    public boolean isSelfTask() {
        return selfTask;
    }

    public void setSelfTask(boolean selfTask) {
        this.selfTask = selfTask;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public JSONArray getThumbJsonArray() {
        return thumbJsonArray;
    }

    public void setThumbJsonArray(JSONArray thumbJsonArray) {
        this.thumbJsonArray = thumbJsonArray;
    }

    public JSONArray getRemarkJsonArray() {
        return remarkJsonArray;
    }

    public void setRemarkJsonArray(JSONArray remarkJsonArray) {
        this.remarkJsonArray = remarkJsonArray;
    }

    public List<PhotoInfo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotoInfo> photos) {
        this.photos = photos;
    }

    public List<CommentItem> getComments() {
        return comments;
    }

    public void setComments(List<CommentItem> comments) {
        this.comments = comments;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoImgUrl() {
        return videoImgUrl;
    }

    public void setVideoImgUrl(String videoImgUrl) {
        this.videoImgUrl = videoImgUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setAudioDuration(int audioDuration) {
        this.audioDuration = audioDuration;
    }

    /**
     * True only for a non-null, non-empty array: null gives false, [] gives false, and one entry
     * gives true.
     */
    public boolean hasFavort() {
        return thumbJsonArray != null && thumbJsonArray.length() > 0;
    }

    /**
     * Same rule for the comment list: null or an empty list gives false.
     */
    public boolean hasComment() {
        return comments != null && comments.size() > 0;
    }
}
