/*
 * Parcelable holder for four string lists: course, moment, hobby and technic. writeToParcel and
 * the Parcel constructor must handle the lists in the same order, because a Parcel is read back
 * positionally. CREATOR is the entry point Android uses to rebuild the object.
 */
package com.allano.chori.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PLModel implements Parcelable {
    private List<String> course;//专业成长进度：新知识
    private List<String> moment;//专业成长进度：新发现
    private List<String> hobby;//专业成长进度：闪光点
    private List<String> technic;//专业成长进度: 技能

    public List<String> getCourse() {
        return course;
    }

    public void setCourse(List<String> course) {
        this.course = course;
    }

    public List<String> getMoment() {
        return moment;
    }

    public void setMoment(List<String> moment) {
        this.moment = moment;
    }

    public List<String> getHobby() {
        return hobby;
    }

    public void setHobby(List<String> hobby) {
        this.hobby = hobby;
    }

    public List<String> getTechnic() {
        return technic;
    }

    public void setTechnic(List<String> technic) {
        this.technic = technic;
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a marker and comes back as null from createStringArrayList, so
        // null survives the round trip.
        dest.writeStringList(this.course);
        dest.writeStringList(this.moment);
        dest.writeStringList(this.hobby);
        dest.writeStringList(this.technic);
    }

    public PLModel() {
    }

    protected PLModel(Parcel in) {
        this.course = in.createStringArrayList();
        this.moment = in.createStringArrayList();
        this.hobby = in.createStringArrayList();
        this.technic = in.createStringArrayList();
    }

    public static final Parcelable.Creator<PLModel> CREATOR = new Parcelable.Creator<PLModel>() {
        @Override
        public PLModel createFromParcel(Parcel source) {
            return new PLModel(source);
        }

        @Override
        public PLModel[] newArray(int size) {
            // Used when an array of PLModel is unparcelled; the array starts filled with null.
            return new PLModel[size];
        }
    };
}
