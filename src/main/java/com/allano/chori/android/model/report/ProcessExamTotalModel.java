/*
 * Setter-only row for one student: id, name, sn, head, gender and an int field named socre.
 * Nothing here reads the values back.
 */
package com.allano.chori.android.model.report;

/**
 * One student's final score row.
 */
public class ProcessExamTotalModel {
    private String id;
    private String name;
    private String sn;
    private String head;
    private int gender;
    /**
     * An int, unlike the string scores in ProceduralExamModel; its setter is setSocre.
     */
    private int socre;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setSocre(int socre) {
        this.socre = socre;
    }
}
