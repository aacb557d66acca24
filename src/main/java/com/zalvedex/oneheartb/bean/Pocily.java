/*
 * Holds six policy values, each read and written through a plain getter and setter with no checks,
 * so a field that a reply leaves out keeps its Java default: false for the booleans, 0 for the
 * ints and null for imageUrl.
 */
package com.zalvedex.oneheartb.bean;

/**
 * The data of the console's policy replies (getPocily, the anti-uninstall state, the start
 * screen and temporary-time applications); each reply fills the fields it concerns.
 */
public class Pocily {
    private boolean serviceNoNeedSet;
    private int serviceSolution;
    /**
     * Being an int, uninstall reads as 0 when a reply omits it; the code that reads it decides
     * what each value means.
     */
    private int uninstall;
    private boolean show;
    private String imageUrl;
    private int type;

    public boolean isServiceNoNeedSet() {
        return serviceNoNeedSet;
    }

    public void setServiceNoNeedSet(boolean serviceNoNeedSet) {
        this.serviceNoNeedSet = serviceNoNeedSet;
    }

    public int getServiceSolution() {
        return serviceSolution;
    }

    public void setServiceSolution(int serviceSolution) {
        this.serviceSolution = serviceSolution;
    }

    public int getUninstall() {
        return uninstall;
    }

    public void setUninstall(int uninstall) {
        this.uninstall = uninstall;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
