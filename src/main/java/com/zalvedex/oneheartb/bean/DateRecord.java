/*
 * Maps to the ORMLite table user_b_record_date on top of BaseEntity. Only date, a string, is
 * persisted. useTime has no @DatabaseField and lives only in memory.
 */
package com.zalvedex.oneheartb.bean;

import com.zalvedex.oneheartb.base.BaseEntity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "user_b_record_date")
public class DateRecord extends BaseEntity {
  @DatabaseField
  private String date;
  private long useTime;

  public String getDate() {
    return date;
  }

  public long getUseTime() {
    return useTime;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public void setUseTime(long useTime) {
    this.useTime = useTime;
  }
}
