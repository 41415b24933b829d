/*
 * Describes a media file by path, name, a date string and an Image or Video type. Its natural
 * order sorts newest first by parsing the date as a long.
 */
package com.allano.chori.android.activity.association.detail;

/**
 * Description : 文件条目
 */

public class FileItem implements Comparable<FileItem>{
    public String path;
    public String name;
    public String date;
    /**
     * The constructor does not set this, so it stays 0 until assigned.
     */
    public long duration;
    public Type type;

    public FileItem(String path, String name, String data, Type type) {
        this.path = path;
        this.name = name;
        this.date = data;
        this.type = type;
    }

    @Override
    public int compareTo(FileItem o) {
        // The sign of the difference gives descending order: with o.date 200 and this.date 100 the
        // method returns 1, so this sorts later. A non-numeric date throws NumberFormatException.
        if (Long.valueOf(o.date) - Long.valueOf(this.date) > 0) {
            return 1;
        } else if (Long.valueOf(o.date) - Long.valueOf(this.date) == 0) {
            return 0;
        } else {
            return -1;
        }
    }

    public enum Type {
        Image(0),
        Video(1);
        private final int code;

        Type(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    @Override
    public String toString() {
        return "FileItem{" +
                "path='" + path + '\'' +
                ", name='" + name + '\'' +
                ", date='" + date + '\'' +
                ", duration=" + duration +
                ", type=" + type +
                '}';
    }
}
