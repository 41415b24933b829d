package com.allano.chori.android.model;

/**
 * A student shown with a task submission or comment: id, name, avatar url, class label (e.g.
 * "高一年级(3)班") and gender (1 or 0).
 */
public class User {
    private String id;
    private String name;
    private String headUrl;
    private String classInf;
    private int gender;

    public User(String id, String name, String headUrl, String classInf, int gender) {
        this.id = id;
        this.name = name;
        this.headUrl = headUrl;
        this.classInf = classInf;
        this.gender = gender;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getClassInf() {
        return classInf;
    }

    public int getGender() {
        return gender;
    }

    @Override
    public String toString() {
        return "id = " + id + "; name = " + name + "; headUrl = " + headUrl + "; classInf = " + classInf + "; gender = " + gender;
    }
}
