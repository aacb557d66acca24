/*
 * Carries a single nickname string with a getter and a setter.
 */
package com.zalvedex.oneheartb.bean;

public class ChangeName {
  private String nickname; //昵称

  public String getNickname() {
    return nickname;
  }

  public void setNickname(String nickname) {
    this.nickname = nickname;
  }
}
