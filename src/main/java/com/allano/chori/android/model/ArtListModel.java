/*
 * Bean for one art performance, built by the JSON parser through the no-arg constructor and
 * setters, and made Parcelable so it can travel between screens. writeToParcel and the Parcel
 * constructor must handle the fields in exactly the same order, because a Parcel stores values
 * without keys. The two lists are written with writeTypedList and read with createTypedArrayList
 * using the nested classes' CREATOR fields. MembersBeanX and AssetsBean follow the same scheme,
 * and MembersBeanX nests a third level, MembersBean.
 */
package com.allano.chori.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * An art performance (/v2/artperformance, fastjson): what, where and when, its member classes and
 * the photo/video posts. Parcelable, so screens hand it on as an extra.
 */
public class ArtListModel implements Parcelable {
    private String _id;
    private String title;
    private String c_name;
    private String type;
    private String where;
    private long begin_time;
    private long end_time;
    private String detail;
    /**
     * Stored as received; nothing in this class derives it from the members list.
     */
    private int total_member;
    private List<MembersBeanX> members;
    private List<AssetsBean> assets;

    public String get_id() { return _id; }
    public void set_id(String _id) { this._id = _id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getC_name() { return c_name; }
    public void setC_name(String c_name) { this.c_name = c_name; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getWhere() { return where; }
    public void setWhere(String where) { this.where = where; }
    public long getBegin_time() { return begin_time; }
    public void setBegin_time(long begin_time) { this.begin_time = begin_time; }
    public long getEnd_time() { return end_time; }
    public void setEnd_time(long end_time) { this.end_time = end_time; }
    public String getDetail() { return detail; }
    public void setDetail(String detail) { this.detail = detail; }
    public int getTotal_member() { return total_member; }
    public void setTotal_member(int total_member) { this.total_member = total_member; }
    public List<MembersBeanX> getMembers() { return members; }
    public void setMembers(List<MembersBeanX> members) { this.members = members; }
    public List<AssetsBean> getAssets() { return assets; }
    public void setAssets(List<AssetsBean> assets) { this.assets = assets; }

    /**
     * Lets the JSON parser create an empty instance before it fills the fields through the
     * setters.
     */
    public ArtListModel() {
    }

    /**
     * Reads in the order writeToParcel writes: _id, title, c_name, type, where, begin_time,
     * end_time, detail, total_member, members, assets. Adding, removing or reordering a field on
     * only one side shifts every later read and corrupts the object.
     */
    protected ArtListModel(Parcel in) {
        _id = in.readString();
        title = in.readString();
        c_name = in.readString();
        type = in.readString();
        where = in.readString();
        begin_time = in.readLong();
        end_time = in.readLong();
        detail = in.readString();
        total_member = in.readInt();
        // writeTypedList writes a marker for a null list, and createTypedArrayList turns it back
        // into null, so a null list stays null after the round trip.
        members = in.createTypedArrayList(MembersBeanX.CREATOR);
        assets = in.createTypedArrayList(AssetsBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(title);
        dest.writeString(c_name);
        dest.writeString(type);
        dest.writeString(where);
        dest.writeLong(begin_time);
        dest.writeLong(end_time);
        dest.writeString(detail);
        dest.writeInt(total_member);
        // Each element is written through its own writeToParcel, so the nested classes must also
        // keep their write and read orders in step.
        dest.writeTypedList(members);
        dest.writeTypedList(assets);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks for a public static field named CREATOR when it rebuilds this object from a
     * Parcel, for example for getParcelableExtra.
     */
    public static final Creator<ArtListModel> CREATOR = new Creator<ArtListModel>() {
        @Override
        public ArtListModel createFromParcel(Parcel source) {
            return new ArtListModel(source);
        }

        @Override
        public ArtListModel[] newArray(int size) {
            // Used when an array of this type is unparcelled; the slots start as null.
            return new ArtListModel[size];
        }
    };

    /**
     * One class taking part: grade (1-based), klass and its members.
     */
    public static class MembersBeanX implements Parcelable {
        /**
         * grade and klass are plain ints copied from the JSON.
         */
        private int grade;
        private int klass;
        private List<MembersBean> members;

        public int getGrade() { return grade; }
        public void setGrade(int grade) { this.grade = grade; }
        public int getKlass() { return klass; }
        public void setKlass(int klass) { this.klass = klass; }
        public List<MembersBean> getMembers() { return members; }
        public void setMembers(List<MembersBean> members) { this.members = members; }

        public MembersBeanX() {
        }

        /**
         * Reads grade, klass, then the nested member list, the same order as writeToParcel below.
         */
        protected MembersBeanX(Parcel in) {
            grade = in.readInt();
            klass = in.readInt();
            // The third level of nesting; each MembersBean parcels as a single string.
            members = in.createTypedArrayList(MembersBean.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(grade);
            dest.writeInt(klass);
            dest.writeTypedList(members);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<MembersBeanX> CREATOR = new Creator<MembersBeanX>() {
            @Override
            public MembersBeanX createFromParcel(Parcel source) {
                return new MembersBeanX(source);
            }

            @Override
            public MembersBeanX[] newArray(int size) {
                return new MembersBeanX[size];
            }
        };

        /**
         * Innermost level, holding only a name. It round-trips through one writeString and one
         * readString.
         */
        public static class MembersBean implements Parcelable {
            private String name;

            public String getName() { return name; }
            public void setName(String name) { this.name = name; }

            public MembersBean() {
            }

            protected MembersBean(Parcel in) {
                name = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(name);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<MembersBean> CREATOR = new Creator<MembersBean>() {
                @Override
                public MembersBean createFromParcel(Parcel source) {
                    return new MembersBean(source);
                }

                @Override
                public MembersBean[] newArray(int size) {
                    return new MembersBean[size];
                }
            };
        }
    }

    /**
     * One post: its text, images or videos, time (ms) and its place in the list.
     */
    public static class AssetsBean implements Parcelable {
        /**
         * pos is parcelled first and c last, and the constructor below must keep that order.
         */
        private int pos;
        private String text;
        private List<String> images;
        private List<String> videos;
        private long c;

        public int getPos() { return pos; }
        public void setPos(int pos) { this.pos = pos; }
        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
        public List<String> getImages() { return images; }
        public void setImages(List<String> images) { this.images = images; }
        public List<String> getVideos() { return videos; }
        public void setVideos(List<String> videos) { this.videos = videos; }
        public long getC() { return c; }
        public void setC(long c) { this.c = c; }

        public AssetsBean() {
        }

        /**
         * Reads pos, text, images, videos, c in the order writeToParcel writes them.
         */
        protected AssetsBean(Parcel in) {
            pos = in.readInt();
            text = in.readString();
            // createStringArrayList returns null when writeStringList was given null, so missing
            // images or videos survive parcelling as null rather than as empty lists.
            images = in.createStringArrayList();
            videos = in.createStringArrayList();
            c = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(pos);
            dest.writeString(text);
            dest.writeStringList(images);
            dest.writeStringList(videos);
            dest.writeLong(c);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<AssetsBean> CREATOR = new Creator<AssetsBean>() {
            @Override
            public AssetsBean createFromParcel(Parcel source) {
                return new AssetsBean(source);
            }

            @Override
            public AssetsBean[] newArray(int size) {
                return new AssetsBean[size];
            }
        };
    }
}
