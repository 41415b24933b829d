/*
 * Gson model for one activity entry, with its author, assets, reasons and comments as nested
 * objects. It implements Serializable, which lets it travel as an Intent or Bundle extra.
 */
package com.allano.chori.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ActivitiesDisplayItemBean implements Serializable {
    public String subject;
    public String summary;
    public String content;
    public int year;
    public int term;
    public long c;
    public int checked;
    /**
     * Unlike the other numbers this is a boxed Long, so a missing or null value stays null instead
     * of becoming 0.
     */
    public Long when;
    public String where;
    public int passed;
    @SerializedName("author")
    public UserInfs userInfs;
    @SerializedName("_id")
    public String activitiesId;
    @SerializedName("assets")
    public List<Assests> activitiesAssets;
    @SerializedName("reason")
    public List<String> reason;

    /**
     * Has no annotation, so Gson reads it from the JSON key comments.
     */
    public List<OutsideCommentBean> comments;


    public class UserInfs implements Serializable {
        @SerializedName("_id")
        public String stuId;
        public String name;
        public String portrait;
        public int gender;
        public int grade;
        public int klass;
    }

    public class Assests implements Serializable {
        public String url;
    }

    public class OutsideCommentBean implements Serializable {//点评

        public String name;//点评人姓名
        public String comment;//评论
    }
}
