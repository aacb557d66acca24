/*
 * Stores event log rows in the ORMLite table EventLog. Each row holds a short type code, a time
 * string and an extra-info string, plus a foreign link to a UserBLogInfo. The public constants
 * list the type codes, and convertEventTypeToMsg turns most of them into readable names. toString
 * uses that method together with TimeUtils to print a row, which requires evTime to hold a decimal
 * long.
 */
package com.zalvedex.oneheartb.bean;

import com.zalvedex.oneheartb.base.BaseEntity;
import com.zalvedex.oneheartb.utils.TimeUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "EventLog")
public class EventLog extends BaseEntity implements Serializable {
  /**
   * Equals the field name evType, which is ORMLite's default column name for that field. Queries
   * can therefore filter on the type column with this constant.
   */
  public static final String EVENT_TYPE = "evType";

  /**
   * With foreign set, the row stores only the UserBLogInfo id. foreignAutoRefresh makes ORMLite
   * load the full UserBLogInfo whenever an EventLog is read.
   */
  @DatabaseField(foreign = true, foreignAutoRefresh = true)
  private UserBLogInfo userBLogInfo;

  /**
   * Type codes are stored raw in evType and compared as strings. Each value must stay distinct,
   * because a duplicate used in the switch below is a compile error.
   */
  public static final String DEVICE_START = "DS"; //设备启动
  public static final String DEVICE_END = "DE"; //设备关机
  public static final String MC_START = "MS"; //监护APP启动
  public static final String MC_END = "ME"; //监护APP关闭
  public static final String MC_STOP_SELF = "SS"; //监护APP主动结束
  public static final String CONTINUE_PREVIOUS_DAY = "CPD";
  public static final String END_OF_DAY = "EOD";
  public static final String ALIVE_SIGNAL = "AS";//监护APP存活
  public static final String MC_ALIVE = "MA";
  public static final String MC_BEYOND = "MB";

  public static final String ADMIN_LOGIN = "AI";//管理员登录
  public static final String B_LOGIN = "BI";//监护员登录
  public static final String B_CHECK_RULES = "BR";//监护员查看规则

  public static final String CONTINUE_USE = "CU";//点击继续使用
  public static final String SCREEN_LOCK = "SL";//锁屏事件
  public static final String SCREEN_ON = "SO";//屏幕点亮
  public static final String SCREEN_UNLOCK = "SU";//屏幕解锁
  public static final String B_CHECK_LOG = "BL";//监护员查看账单

  public static final String USER_INTERACTION = "UI";
  public static final String SYSTEM_INTERACTION = "SI";

  public static final String TEMP_FREE = "TF";
  public static final String LIMIE_MODE = "LM";

  public static final String TIME_RULES = "TR";
  public static final String APP_START = "PS";
  public static final String APP_END = "PE";
  public static final String APP_APPLY = "PA";
  public static final String APP_RULES = "PR";
  public static final String MC_NET_NO = "ND";

  public static final String APP_NONE = "PN";

  public static final String CONFIGURATION_CHANGE = "CC";

  /**
   * Maps a type code to its constant's name, for example "SL" to "SCREEN_LOCK". A null argument
   * throws NullPointerException, because a switch on a null String does.
   */
  public static String convertEventTypeToMsg(String eventType) {
    switch (eventType) {
      case DEVICE_START:
        return "DEVICE_START";
      case DEVICE_END:
        return "DEVICE_END";
      case MC_START:
        return "MC_START";
      case MC_END:
        return "MC_END";
      case ADMIN_LOGIN:
        return "ADMIN_LOGIN";
      case B_LOGIN:
        return "B_LOGIN";
      case B_CHECK_RULES:
        return "B_CHECK_RULES";
      case B_CHECK_LOG:
        return "B_CHECK_LOG";
      case SCREEN_LOCK:
        return "SCREEN_LOCK";
      case SCREEN_ON:
        return "SCREEN_ON";
      case SCREEN_UNLOCK:
        return "SCREEN_UNLOCK";
      case APP_START:
        return "APP_START";
      case APP_END:
        return "APP_END";
      case APP_APPLY:
        return "APP_APPLY";
      case APP_RULES:
        return "APP_RULES";
      case TIME_RULES:
        return "TIME_RULES";
      case TEMP_FREE:
        return "TEMP_FREE";
      case LIMIE_MODE:
        return "LIMIE_MODE";
      case CONTINUE_USE:
        return "CONTINUE_USE";
      case MC_STOP_SELF:
        return "MC_STOP_SELF";
      case MC_ALIVE:
        return "MC_ALIVE";
      case MC_BEYOND:
        return "MC_BEYOND";
      case ALIVE_SIGNAL:
        return "ALIVE_SIGNAL";
    }
    // Reached for any code without a case. That includes CPD, EOD, UI, SI, ND, PN and CC, so "CC"
    // returns null.
    return null;
  }

  /**
   * No-argument constructor, which ORMLite needs to build objects by reflection when it reads
   * rows.
   */
  public EventLog() {}

  /**
   * Sets the three column values. userBLogInfo stays null until setUserBLogInfo is called.
   */
  public EventLog(String evType, String evTime, String ext) {
    this.evType = evType;
    this.evTime = evTime;
    this.ext = ext;
  }

  @DatabaseField
  private String evType;//事件类别

  /**
   * toString passes this string to Long.parseLong, so it must be a decimal long such as "12345". A
   * null or non-numeric value makes toString throw NumberFormatException.
   */
  @DatabaseField
  private String evTime;//事件发生时间

  @DatabaseField
  private String ext;//其他辅助信息


  public String getEvTime() {
    return evTime;
  }

  public String getEvType() {
    return evType;
  }

  public String getExt() {
    return ext;
  }

  public UserBLogInfo getUserBLogInfo() {
    return userBLogInfo;
  }

  public void setEvTime(String evTime) {
    this.evTime = evTime;
  }

  public void setEvType(String evType) {
    this.evType = evType;
  }

  public void setExt(String ext) {
    this.ext = ext;
  }

  public void setUserBLogInfo(UserBLogInfo userBLogInfo) {
    this.userBLogInfo = userBLogInfo;
  }

  @Override
  public String toString() {
    // Shows the code through convertEventTypeToMsg, so an unmapped code prints as 'null'. The time
    // is parsed and then formatted by TimeUtils.getTime, and userBLogInfo prints through its own
    // toString.
    return "EventLog{" +
        "evType='" + convertEventTypeToMsg(evType) + '\'' +
        ", format evTime=" + TimeUtils.getTime(Long.parseLong(evTime)) + '\'' +
        ", ext='" + ext + '\'' +
        ", userBLogInfo=" + userBLogInfo +
        '}';
  }
}
