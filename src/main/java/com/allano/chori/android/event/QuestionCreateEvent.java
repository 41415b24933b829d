/*
 * Carries a position together with a type string and an answer string, all public and all set by
 * the constructor.
 */
package com.allano.chori.android.event;

public class QuestionCreateEvent {
    public int position;
    public String type;
    public String answerInf;

    public QuestionCreateEvent(int position, String type, String answerInf) {
        this.position = position;
        this.type = type;
        this.answerInf = answerInf;
    }
}
