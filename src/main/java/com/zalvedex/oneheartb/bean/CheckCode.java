/*
 * Wraps one boolean, verified, which is false until setVerified(true) is called.
 */
package com.zalvedex.oneheartb.bean;

public class CheckCode {
  private boolean verified;

  public boolean isVerified() {
    return verified;
  }

  public void setVerified(boolean verified) {
    this.verified = verified;
  }
}
