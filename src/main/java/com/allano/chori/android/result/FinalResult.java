/*
 * A result that holds a return code and a float total score.
 */
package com.allano.chori.android.result;

public class FinalResult extends Result {

    public int ret;
    public float total_score;

    @Override
    public String toString() {
        return "返回值：" + ret + "，总分：" + total_score;
    }
}
