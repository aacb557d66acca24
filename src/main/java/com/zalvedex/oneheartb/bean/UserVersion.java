package com.zalvedex.oneheartb.bean;

import com.zalvedex.oneheartb.base.BaseEntity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite table user_version: the version markers of the installs that ran their first start.
 */
@DatabaseTable(tableName = "user_version")
public class UserVersion extends BaseEntity {

    @DatabaseField
    private String version;

    public UserVersion() {
        super();
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
