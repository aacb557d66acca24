package com.zalvedex.oneheartb.bean;

import com.zalvedex.oneheartb.base.BaseEntity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite table user_a_sccode_date: the parent's security code and when it was set.
 */
@DatabaseTable(tableName = "user_a_sccode_date")
public class UserASccodeDate extends BaseEntity {

    @DatabaseField
    private String adminId;
    @DatabaseField
    private String scCode;
    @DatabaseField
    private long date;

    public UserASccodeDate() {
        super();
    }
}
