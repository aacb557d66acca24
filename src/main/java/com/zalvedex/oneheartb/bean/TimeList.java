/*
 * Holds one time window as strings: an id, a day, a start, an end and a type. Gson maps the fields
 * by the names in SerializedName, Android can pass the object through a Parcel, and Java
 * serialization can write it. Equality and hashing use only day, type, start and end, so timeId
 * does not affect comparison or set membership.
 */
package com.zalvedex.oneheartb.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class TimeList implements Parcelable,Serializable{

    @SerializedName("timeId")
    private String timeId;
    @SerializedName("day")
    private String day;
    @SerializedName("startTime")
    private String startTime;
    @SerializedName("endTime")
    private String endTime;
    @SerializedName("type")
     private String type;

    public TimeList() {
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them: timeId, startTime, endTime,
     * type, day. Changing the order on one side only would shift every later value into the wrong
     * field.
     */
    protected TimeList(Parcel in) {
        timeId = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        type = in.readString();
        day = in.readString();
    }

    /**
     * Parcelable requires this so Android can rebuild single instances and arrays of them from a
     * Parcel.
     */
    public static final Creator<TimeList> CREATOR = new Creator<TimeList>() {
        @Override
        public TimeList createFromParcel(Parcel in) {
            return new TimeList(in);
        }

        @Override
        public TimeList[] newArray(int size) {
            return new TimeList[size];
        }
    };

    public String getTimeId() {
        return timeId;
    }

    public String getDay() {
        return day;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getType() {
        return type;
    }

    public void setTimeId(String timeId) {
        this.timeId = timeId;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "TimeList{" +
                "timeId=" + timeId +
                ", day="+day+
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\''+
                "type="+type+
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(timeId);
        parcel.writeString(startTime);
        parcel.writeString(endTime);
        parcel.writeString(type);
        parcel.writeString(day);
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so a null argument returns false here before any cast.
        if (!(obj instanceof  TimeList)){
            return false;
        }
        if (obj==this){
            return true;
        }
        TimeList list=(TimeList) obj;
        // TextUtils.equals treats two nulls as equal. timeId is left out, so entries with ids "a"
        // and "b" but the same day, type, start and end compare equal.
        if (TextUtils.equals(list.getDay(), this.day)&&TextUtils.equals(list.getType(), this.type)&&TextUtils.equals(list.getStartTime(), this.startTime)&&TextUtils.equals(list.getEndTime(), this.endTime)) {
            return true;
        }
        return false;

    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal objects always produce the
        // same hash.
        return Objects.hash(day, type, startTime, endTime);
    }
}
