/*
 * Immutable pair of a display name and a code. toString returns only the name, so a picker that
 * shows items through toString displays the name while getCode still yields the code.
 */
package com.allano.chori.android.model;

/**
 * 省市区、学段、学校的选项：显示名称和对应的编码（学校为其 _id）。
 */
public class AreaModel {
    private String name;
    private String code;

    public AreaModel(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    /**
     * 选择器显示的文字
     */
    @Override
    public String toString() {
        return name;
    }
}
