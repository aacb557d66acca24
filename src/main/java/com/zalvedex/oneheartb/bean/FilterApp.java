/*
 * Records an app package with a containment flag and a usage limit, stored in table filter_apps
 * and mapped to JSON under snake_case names.
 */
package com.zalvedex.oneheartb.bean;

import com.zalvedex.oneheartb.base.BaseEntity;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "filter_apps")
public class FilterApp extends BaseEntity {
    /**
     * 禁止使用
     */
    public static final int LIMIT_TYPE_FORBIDDEN = 0;
    /**
     * 可以使用
     */
    public static final int LIMIT_TYPE_USE = 2;

    //应用包名
    @SerializedName("package_name")
    @DatabaseField
    private String packageName;

    /**
     * Stored as a plain int defaulting to 0; this class gives its values no meaning.
     */
    @SerializedName("is_contain")
    @DatabaseField
    private int isContain;

    /**
     * 0：不能使用，2：可以使用
     */
    @SerializedName("limit_type")
    @DatabaseField
    private int limitType;

    public int getIsContain() {
        return isContain;
    }

    /**
     * Returns the stored int unchecked; only 0 and 2 have constants, so a value such as 1 passes
     * through without one.
     */
    public int getLimitType() {
        return limitType;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setIsContain(int isContain) {
        this.isContain = isContain;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return "FilterApp{" +
                "packageName='" + packageName + '\'' +
                ", isContain=" + isContain +
                ", limitType=" + limitType +
                '}';
    }
}
