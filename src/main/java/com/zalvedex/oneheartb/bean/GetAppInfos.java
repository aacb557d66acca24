/*
 * Wraps a list of GetAppInfo entries, stored and returned by reference and null until set.
 */
package com.zalvedex.oneheartb.bean;

import java.util.List;

public class GetAppInfos {

  private List<GetAppInfo> userAppList;

  public List<GetAppInfo> getUserAppList() {
    return userAppList;
  }

  public void setUserAppList(List<GetAppInfo> userAppList) {
    this.userAppList = userAppList;
  }
}
