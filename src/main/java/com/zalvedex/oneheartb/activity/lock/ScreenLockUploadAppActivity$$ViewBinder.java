/*
 * Butter Knife binder that looks up three required views in the activity's layout and casts them
 * into its fields. It also wires the request button to the activity's onClick, and unbind clears
 * the same three fields.
 */
package com.zalvedex.oneheartb.activity.lock;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvedex.oneheartb.R;

public class ScreenLockUploadAppActivity$$ViewBinder<T extends ScreenLockUploadAppActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnOne'");
    target.btnOne = finder.castView(view, R.id.btn_back, "field 'btnOne'");
    view = finder.findRequiredView(source, R.id.app_name_tv, "field 'appNameTv'");
    target.appNameTv = finder.castView(view, R.id.app_name_tv, "field 'appNameTv'");
    view = finder.findRequiredView(source, R.id.btn_request_use, "field 'btnRequestUse' and method 'onClick'");
    target.btnRequestUse = finder.castView(view, R.id.btn_request_use, "field 'btnRequestUse'");
    // Only the request button gets a listener here, and DebouncingOnClickListener suppresses
    // repeated taps before it delegates to target.onClick().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.btnOne = null;
    target.appNameTv = null;
    target.btnRequestUse = null;
  }
}
