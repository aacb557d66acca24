/*
 * Pairs an array of apply id strings with an int resistMode. The setter stores the caller's array
 * reference, not a copy.
 */
package com.zalvedex.oneheartb.bean;

public class ApplyId {
  private String[] applyId;
  private int resistMode;

  public String[] getApplyId() {
    return applyId;
  }

  public int getResistMode() {
    return resistMode;
  }

  public void setApplyId(String[] applyId) {
    this.applyId = applyId;
  }

  public void setResistMode(int resistMode) {
    this.resistMode = resistMode;
  }
}
