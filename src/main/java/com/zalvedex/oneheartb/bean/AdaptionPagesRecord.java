/*
 * Describes a set of adaptation pages. The pages are grouped into sections, each a list of
 * SettingItemRecord entries, plus one JSON string and an Order object. Only the JSON string is
 * annotated for ORMLite, so it is the only part written to the device_adaption table. The section
 * lists and the Order live in memory and are read and written through plain getters and setters.
 */
package com.zalvedex.oneheartb.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "device_adaption")
public class AdaptionPagesRecord {
  /**
   * Each section list is stored as the reference the setter receives, not a copy. Later changes
   * the caller makes to that list show up through the matching getter.
   */
  private List<SettingItemRecord> header;
  private List<SettingItemRecord> adaptation;
  private List<SettingItemRecord> setAppAndTime;
  private List<SettingItemRecord> setting;
  private List<SettingItemRecord> specialSetting;
  private List<SettingItemRecord> end;
  private List<SettingItemRecord> changeLauncher;
  /**
   * Holds the adaptation setting as one JSON string. Nothing in this class parses it into the
   * section lists or builds it from them.
   */
  @DatabaseField
  private String jsonAdaptionSetting;
  private List<SettingItemRecord> rules;
  private Order order;


  public List<SettingItemRecord> getAdaptation() {
    return adaptation;
  }

  public List<SettingItemRecord> getChangeLauncher() {
    return changeLauncher;
  }

  public List<SettingItemRecord> getEnd() {
    return end;
  }

  public List<SettingItemRecord> getHeader() {
    return header;
  }

  public String getJsonAdaptionSetting() {
    return jsonAdaptionSetting;
  }

  public Order getOrder() {
    return order;
  }

  public List<SettingItemRecord> getRules() {
    return rules;
  }

  public List<SettingItemRecord> getSetAppAndTime() {
    return setAppAndTime;
  }

  public List<SettingItemRecord> getSetting() {
    return setting;
  }

  public List<SettingItemRecord> getSpecialSetting() {
    return specialSetting;
  }

  public void setAdaptation(List<SettingItemRecord> adaptation) {
    this.adaptation = adaptation;
  }

  public void setChangeLauncher(List<SettingItemRecord> changeLauncher) {
    this.changeLauncher = changeLauncher;
  }

  public void setEnd(List<SettingItemRecord> end) {
    this.end = end;
  }

  public void setHeader(List<SettingItemRecord> header) {
    this.header = header;
  }

  public void setJsonAdaptionSetting(String jsonAdaptionSetting) {
    this.jsonAdaptionSetting = jsonAdaptionSetting;
  }

  public void setOrder(Order order) {
    this.order = order;
  }

  public void setRules(List<SettingItemRecord> rules) {
    this.rules = rules;
  }

  public void setSetAppAndTime(List<SettingItemRecord> setAppAndTime) {
    this.setAppAndTime = setAppAndTime;
  }

  public void setSetting(List<SettingItemRecord> setting) {
    this.setting = setting;
  }

  public void setSpecialSetting(List<SettingItemRecord> specialSetting) {
    this.specialSetting = specialSetting;
  }

  /**
   * Non-static inner class, so an instance can only exist with an enclosing AdaptionPagesRecord.
   * It keeps one int for each section list of the outer class, under the same names.
   */
  class Order{
    private int header;
    private int adaptation;
    private int setAppAndTime;
    private int setting;
    private int specialSetting;
    private int end;
    private int changeLauncher;
    private int rules;
  }
}
