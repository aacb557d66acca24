/*
 * Holds one long timestamp, recordTime, on top of BaseEntity; the no-argument constructor starts
 * it at zero.
 */
package com.zalvedex.oneheartb.bean;

import com.zalvedex.oneheartb.base.BaseEntity;

public class AbortRecord extends BaseEntity {
  private long recordTime;

  public AbortRecord() {
    this.recordTime = 0;
  }

  public AbortRecord(long recordTime) {
    this.recordTime = recordTime;
  }

  public long getRecordTime() {
    return this.recordTime;
  }

  public void setRecordTime(long recordTime) {
    this.recordTime = recordTime;
  }

}
