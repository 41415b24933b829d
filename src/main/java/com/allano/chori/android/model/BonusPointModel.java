/*
 * Bean for one certificate row, filled by the JSON parser through the setters. It implements
 * Serializable so it can be placed in a Bundle or Intent extra and rebuilt on the receiving
 * screen. Every field is a plain value, and certificate is a list of strings.
 */
package com.allano.chori.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * One honour certificate of a student (/v2/extra/... certificate rows, fastjson). Field names are
 * the JSON keys; reviewStatus is 0 waiting, 1 passed, 2 not passed; getTime is epoch ms.
 */
public class BonusPointModel implements Serializable {
    private String _id;
    private String title;
    private String subject;
    /**
     * type, s_lv and p_lv are plain ints copied from the JSON; nothing in this class interprets
     * them.
     */
    private int type;
    private int s_lv;
    private int p_lv;
    /**
     * The JSON key itself is getTime, which is why the accessors read getGetTime and setGetTime.
     */
    private long getTime;
    private int reviewStatus;
    /**
     * Null when the response has no certificate key, because the field has no initializer.
     */
    private List<String> certificate;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getS_lv() {
        return s_lv;
    }

    public void setS_lv(int s_lv) {
        this.s_lv = s_lv;
    }

    public int getP_lv() {
        return p_lv;
    }

    public void setP_lv(int p_lv) {
        this.p_lv = p_lv;
    }

    /**
     * Returns the raw epoch-millisecond value; any formatting happens in the caller.
     */
    public long getGetTime() {
        return getTime;
    }

    public void setGetTime(long getTime) {
        this.getTime = getTime;
    }

    public int getReviewStatus() {
        return reviewStatus;
    }

    public void setReviewStatus(int reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    public List<String> getCertificate() {
        return certificate;
    }

    public void setCertificate(List<String> certificate) {
        this.certificate = certificate;
    }
}
