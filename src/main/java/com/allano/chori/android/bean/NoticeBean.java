package com.allano.chori.android.bean;

import java.util.List;

/**
 * A school notice (/v2/users/notificationList and /v2/users/notification, fastjson); also posted
 * on EventBus when one has been read.
 */
public class NoticeBean {
    private String _id;
    private String subject;
    private String name;
    private String title;
    private String content;
    /** Time in epoch ms. */
    private long c;
    /** 0 = live, otherwise withdrawn. */
    private int status;
    private List<NotifyStudentsBean> notifyStudents;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getC() {
        return c;
    }

    public void setC(long c) {
        this.c = c;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Never null: an empty list when the answer has none.
     */
    public List<NotifyStudentsBean> getNotifyStudents() {
        return notifyStudents != null ? notifyStudents : new java.util.ArrayList<NotifyStudentsBean>();
    }

    public void setNotifyStudents(List<NotifyStudentsBean> notifyStudents) {
        this.notifyStudents = notifyStudents;
    }

    /**
     * A student the notice went to; state 0 = not read yet.
     */
    public static class NotifyStudentsBean {
        private String _id;
        private int state;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
