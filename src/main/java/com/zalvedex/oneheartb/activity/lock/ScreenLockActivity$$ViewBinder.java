/*
 * Connects ScreenLockActivity's btnBack and appNameTv fields to their views in the given source. A
 * click on the back button calls closePage, and unbind clears both fields. Both lookups require
 * the view, so the finder reports an error if either id is absent.
 */
package com.zalvedex.oneheartb.activity.lock;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvedex.oneheartb.R;

public class ScreenLockActivity$$ViewBinder<T extends ScreenLockActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'closePage'");
    // The same view object gets the click listener below.
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // ButterKnife's debouncing listener drops clicks that arrive before the previous one has been
    // handled, so closePage is not run twice for a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.closePage();
      }
    });
    view = finder.findRequiredView(source, R.id.app_name_tv, "field 'appNameTv'");
    target.appNameTv = finder.castView(view, R.id.app_name_tv, "field 'appNameTv'");
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.appNameTv = null;
  }
}
