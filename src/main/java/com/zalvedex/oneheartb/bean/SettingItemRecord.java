/*
 * Nine fields, each with a plain getter and setter, describe one step, and the setters store
 * values as given without checks. Because the record is serialized whole, every field is written
 * out with it, the image list included.
 */
package com.zalvedex.oneheartb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One step of the adaptation pages: what to open (package, activity, action, categories), its
 * texts and its guide images. Serializable, as lists of steps travel as extras.
 */
public class SettingItemRecord implements Serializable {
    /**
     * The step order is kept as text, not a number, so if it is compared as text, "10" comes
     * before "2".
     */
    private String step_order;
    private String step_desc;
    private String packageName;
    private String activityName;
    private String action;
    private String category;
    private String helpUrl;
    private String settingReason;
    /**
     * Because the class is Serializable, the list given to setImages must itself be serializable
     * (ArrayList is), or serializing the record fails with NotSerializableException.
     */
    private List<String> images;

    public String getStep_order() {
        return step_order;
    }

    public void setStep_order(String step_order) {
        this.step_order = step_order;
    }

    public String getStep_desc() {
        return step_desc;
    }

    public void setStep_desc(String step_desc) {
        this.step_desc = step_desc;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public String getSettingReason() {
        return settingReason;
    }

    public void setSettingReason(String settingReason) {
        this.settingReason = settingReason;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
