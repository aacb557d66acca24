/*
 * Pairs a day string with a list of UserBLimitTime entries. The accessors store and return the
 * list reference as given, so edits made through either side are shared.
 */
package com.zalvedex.oneheartb.bean;

import java.util.List;

public class SyncUserTime {

    private String day;
    private List<UserBLimitTime> timeList;

    public String getDay() {
        return day;
    }

    public List<UserBLimitTime> getTimeList() {
        return timeList;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setTimeList(List<UserBLimitTime> timeList) {
        this.timeList = timeList;
    }



}
