/*
 * Connects MainInfoActivity's layout to its fields and click methods. bind looks up each view by
 * resource id in source through the finder and stores eight of them in the target's fields. It
 * gives six of those eight, plus four views it does not store, a debouncing listener that calls
 * the matching target method. unbind clears the eight fields; after it the target must not use
 * them.
 */
package com.zalvedex.oneheartb.activity.student;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvedex.oneheartb.R;

/**
 * T is bounded by MainInfoActivity, and this class writes its fields and calls its click methods
 * directly, so those members must stay visible (not private) there.
 */
public class MainInfoActivity$$ViewBinder<T extends com.zalvedex.oneheartb.activity.student.MainInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for each lookup. Each listener attaches to the view found just before it, so
    // a lookup and its listener must stay together and in this order.
    View view;
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'");
    target.tvNickname = finder.castView(view, R.id.tv_nickname, "field 'tvNickname'");
    view = finder.findRequiredView(source, R.id.tv_app_version, "field 'tvAppVersion'");
    target.tvAppVersion = finder.castView(view, R.id.tv_app_version, "field 'tvAppVersion'");
    view = finder.findRequiredView(source, R.id.btn_self_rule, "field 'btnSelfRule' and method 'selfRule'");
    target.btnSelfRule = finder.castView(view, R.id.btn_self_rule, "field 'btnSelfRule'");
    // The debouncing listener ignores a click that arrives before its previous click has been
    // reset on the main thread. A fast double tap therefore calls selfRule once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.selfRule();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_temp_1, "field 'btnTemp1' and method 'chooseTemp1'");
    target.btnTemp1 = finder.castView(view, R.id.btn_temp_1, "field 'btnTemp1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.chooseTemp1();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_temp_2, "field 'btnTemp2' and method 'chooseTemp2'");
    target.btnTemp2 = finder.castView(view, R.id.btn_temp_2, "field 'btnTemp2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.chooseTemp2();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_temp_3, "field 'btnTemp3' and method 'chooseTemp3'");
    target.btnTemp3 = finder.castView(view, R.id.btn_temp_3, "field 'btnTemp3'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.chooseTemp3();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_temp_commit, "field 'btnTempCommit' and method 'chooseTempCommit'");
    target.btnTempCommit = finder.castView(view, R.id.btn_temp_commit, "field 'btnTempCommit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.chooseTempCommit();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_admin_mode, "field 'btnAdminMode' and method 'adminMode'");
    target.btnAdminMode = finder.castView(view, R.id.btn_admin_mode, "field 'btnAdminMode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.adminMode();
        }
      });
    // From here on the views are looked up only to attach a listener. No field is stored, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.img_temp_time, "method 'clickTempTimeDesc'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.clickTempTimeDesc();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_rule, "method 'showAppRules'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.showAppRules();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_day_log, "method 'showDayLog'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.showDayLog();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_message_center, "method 'showMessage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.showMessage();
        }
      });
  }

  /**
   * Only the eight field references are cleared; the listeners set in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.tvNickname = null;
    target.tvAppVersion = null;
    target.btnSelfRule = null;
    target.btnTemp1 = null;
    target.btnTemp2 = null;
    target.btnTemp3 = null;
    target.btnTempCommit = null;
    target.btnAdminMode = null;
  }
}
