/*
 * Describes one filtered app: its id, package name, is_contain and limit_type ints, and the
 * Feature patterns linked to it, stored in table filter_device_apps. featureList is serialized
 * whole into a single column. It implements Serializable so it can be held in FilterData's
 * serialized filterList.
 */
package com.zalvedex.oneheartb.bean;

import com.alibaba.fastjson.JSON;
import com.zalvedex.oneheartb.base.BaseEntity;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "filter_device_apps")
public class FilterDeviceApp extends BaseEntity implements Serializable{

    //应用id
    @SerializedName("app_id")
    @DatabaseField
    private String app_id;

    //应用包名
    @SerializedName("package_name")
    @DatabaseField
    private String package_name;

    @SerializedName("is_contain")
    @DatabaseField
    private int is_contain;

    @SerializedName("limit_type")
    @DatabaseField
    private int limit_type;

    /**
     * Null until setFeatureList is called, so getFeatureList can return null; the list is kept by
     * reference.
     */
    @SerializedName("featureList")
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<Feature> featureList;

    public String getApp_id() {
        return app_id;
    }

    public List<Feature> getFeatureList() {
        return featureList;
    }

    public int getIs_contain() {
        return is_contain;
    }

    public int getLimit_type() {
        return limit_type;
    }

    public String getPackage_name() {
        return package_name;
    }


    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setFeatureList(ArrayList<Feature> featureList) {
        this.featureList = featureList;
    }

    public void setIs_contain(int is_contain) {
        this.is_contain = is_contain;
    }

    public void setLimit_type(int limit_type) {
        this.limit_type = limit_type;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    @Override
    public String toString() {
        // Renders the object as JSON with fastjson, which reads it through its public getters.
        return JSON.toJSONString(this);
    }
}
