/*
 * Pairs the left and right options that one connector line joins; DrawLineView reads both to place
 * the line's ends.
 */
package com.allano.chori.android.view.line;

public class Line {

    public LineOption leftOption;
    public LineOption rightOption;

    public Line(LineOption leftOption, LineOption rightOption) {
        this.leftOption = leftOption;
        this.rightOption = rightOption;
    }

    @Override
    public String toString() {
        // Needs both options non-null.
        return "Line{" +
                "leftOption=" + this.leftOption.toString() +
                ", rightOption=" + this.rightOption.toString() +
                '}';
    }
}
