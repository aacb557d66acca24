/*
 * Carries one user's id together with a list of UserBApp records, a URL prefix string and a list
 * of strings named needIconList. Plain accessors set and read them with no checks, and the lists
 * are stored and returned as given, so callers share the same list objects.
 */
package com.zalvedex.oneheartb.bean;

import java.util.List;

public class SyncUserApp {

    private String userId;
    private String urlPrefix;
    private List<UserBApp> userAppList;
    private List<String> needIconList;

    public List<String> getNeedIconList() {
        return needIconList;
    }

    public String getUrlPrefix() {
        return urlPrefix;
    }

    public List<UserBApp> getUserAppList() {
        return userAppList;
    }

    public String getUserId() {
        return userId;
    }

    public void setNeedIconList(List<String> needIconList) {
        this.needIconList = needIconList;
    }

    public void setUrlPrefix(String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }

    public void setUserAppList(List<UserBApp> userAppList) {
        this.userAppList = userAppList;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
