// Stand-in for com.wgd.gdcp.gdcplibrary.GDConfig (GDCompress, not served): the source image, the
// JPEG to write and, with changeWH, the box (width x height, either orientation) that the image is
// scaled down into.
package com.wgd.gdcp.gdcplibrary;

public class GDConfig {
    private String mPath;
    private String savePath;
    private boolean changeWH;
    private int width;
    private int height;

    public GDConfig setmPath(String mPath) {
        this.mPath = mPath;
        return this;
    }

    public GDConfig setSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public GDConfig setChangeWH(boolean changeWH) {
        this.changeWH = changeWH;
        return this;
    }

    public GDConfig setWidth(int width) {
        this.width = width;
        return this;
    }

    public GDConfig setHeight(int height) {
        this.height = height;
        return this;
    }

    String getmPath() {
        return mPath;
    }

    String getSavePath() {
        return savePath;
    }

    boolean isChangeWH() {
        return changeWH;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }
}
