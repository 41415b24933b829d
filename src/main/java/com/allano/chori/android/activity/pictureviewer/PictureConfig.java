package com.allano.chori.android.activity.pictureviewer;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What ImagePagerActivity shows: the pictures (each a String url or the byte[] of an image), the
 * page to open on and the placeholder picture for pages still loading.
 */
public class PictureConfig implements Serializable {
    private ArrayList listData;
    private int position;
    private int placeHolder;

    ArrayList getListData() {
        return listData;
    }

    int getPosition() {
        return position;
    }

    int getPlaceHolder() {
        return placeHolder;
    }

    public static class Builder {
        private PictureConfig config = new PictureConfig();

        public Builder() {
        }

        public Builder setListData(ArrayList listData) {
            config.listData = listData;
            return this;
        }

        public Builder setPosition(int position) {
            config.position = position;
            return this;
        }

        public Builder setPlacrHolder(int placeHolder) {
            config.placeHolder = placeHolder;
            return this;
        }

        public PictureConfig build() {
            return config;
        }
    }
}
