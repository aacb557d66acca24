/*
 * An ORMLite row holding one text flag. DataUpdate and RuntimeService test whether any row exists,
 * not its text, and RuntimeService does not block while one exists.
 */
package com.zalvedex.oneheartb.bean;

import com.zalvedex.oneheartb.base.BaseEntity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite table stop_software_service: the forced-stop flag that the admin's status sets.
 */
@DatabaseTable(tableName = "stop_software_service")
public class StopSoftwareService extends BaseEntity {

    @DatabaseField
    private String stopOrRun;

    public StopSoftwareService() {
        super();
    }

    public String getStopOrRun() {
        return stopOrRun;
    }

    public void setStopOrRun(String stopOrRun) {
        this.stopOrRun = stopOrRun;
    }
}
