/*
 * Holds filter settings: a page mode, a device-admin flag, a device code, popup flags, a task
 * manager value and a list of per-app filters, each with its own Feature patterns. Only pageMode
 * and filterList are annotated as database columns, and filterList is serialized whole into one
 * column. The other fields have no ORMLite mapping and no SerializedName, so Gson uses their field
 * names. Unlike the other entities here, it does not extend BaseEntity.
 */
package com.zalvedex.oneheartb.bean;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "filter_data")
public class FilterData {
    //设备码
    private String deviceCode = "0";

    //模式
    @SerializedName("pageMode")
    @DatabaseField
    private int pageMode = 1;

    //设备管理权限是否开启
    private boolean deviceAdmin = false;

    //过滤的app列表
    @SerializedName("filterList")
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<FilterDeviceApp> filterList = new ArrayList<>();

    /**
     * Neither persisted nor printed by toString; null until set.
     */
    private String taskManager;

    /**
     * Both popup flags default to false and are not persisted.
     */
    private boolean expInvalidAlertPopup;

    private boolean mainInvalidAlertPopup;

    public boolean getExpInvalidAlertPopup() {
        return expInvalidAlertPopup;
    }

    public boolean getMainInvalidAlertPopup() {
        return mainInvalidAlertPopup;
    }

    public String getTaskManager() {
        return taskManager;
    }

    public void setExpInvalidAlertPopup(boolean expInvalidAlertPopup) {
        this.expInvalidAlertPopup = expInvalidAlertPopup;
    }

    public void setMainInvalidAlertPopup(boolean mainInvalidAlertPopup) {
        this.mainInvalidAlertPopup = mainInvalidAlertPopup;
    }

    public void setTaskManager(String taskManager) {
        this.taskManager = taskManager;
    }

    /**
     * Keeps the field defaults: deviceCode "0", pageMode 1, deviceAdmin false and an empty
     * filterList.
     */
    public FilterData() {
    }

    /**
     * filterList is stored by reference and may be null, which replaces the empty default list. It
     * is an ArrayList, as the serializable column needs a Serializable type.
     */
    public FilterData(int pageMode, boolean deviceAdmin, String deviceCode, ArrayList<FilterDeviceApp> filterList) {
        this.pageMode = pageMode;
        this.deviceAdmin = deviceAdmin;
        this.deviceCode = deviceCode;
        this.filterList = filterList;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    /**
     * Returns the same value as isDeviceAdmin.
     */
    public boolean getDeviceAdmin() {
        return deviceAdmin;
    }

    public int getPageMode() {
        return pageMode;
    }

    /**
     * Returns the live list, or null after setFilterList(null), so a caller's changes reach this
     * object.
     */
    public List<FilterDeviceApp> getFilterList() {
        return filterList;
    }

    public boolean isDeviceAdmin() {
        return deviceAdmin;
    }

    public void setDeviceAdmin(boolean deviceAdmin) {
        this.deviceAdmin = deviceAdmin;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setFilterList(ArrayList<FilterDeviceApp> filterList) {
        this.filterList = filterList;
    }

    public void setPageMode(int pageMode) {
        this.pageMode = pageMode;
    }

    @Override
    public String toString() {
        // Omits taskManager and both popup flags; filterList prints through each FilterDeviceApp's
        // toString.
        return "FilterData{" +
                "deviceCode='" + deviceCode + '\'' +
                ", deviceAdmin=" + deviceAdmin +
                ", pageMode=" + pageMode +
                ", filterList=" + filterList +
                '}';
    }
}
