/*
 * Holds two double scores. Only the default constructor exists, so both read 0.0 until their
 * setters are called.
 */
package com.allano.chori.android.event;

public class SubjectProgressEvent {
    private double arScore;
    private double muScore;

    public double getArScore() {
        return arScore;
    }

    public void setArScore(double arScore) {
        this.arScore = arScore;
    }

    public double getMuScore() {
        return muScore;
    }

    public void setMuScore(double muScore) {
        this.muScore = muScore;
    }
}
