package com.allano.chori.android.event;

import android.widget.ImageView;

/**
 * A tap on the play icon of a voice post in the club feed. position identifies the icon (its
 * hashCode), index the feed row.
 */
public class AssociationAudioEvent {
    private ImageView imageView;
    private long position;
    private String url;
    private int index;

    public AssociationAudioEvent() {
    }

    public AssociationAudioEvent(ImageView imageView, long position, String url, int index) {
        this.imageView = imageView;
        this.position = position;
        this.url = url;
        this.index = index;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public long getPosition() {
        return position;
    }

    public String getUrl() {
        return url;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
