/*
 * Binds the screen-lock settings page's five buttons from the `source` view into the activity's
 * fields and wires each button's clicks to one of its action methods. `bind` must run before the
 * activity touches any button field, and `unbind` undoes only the field assignments.
 */
package com.zalvedex.oneheartb.activity.lock;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvedex.oneheartb.R;

public class ScreenLockSettingsItemActivity$$ViewBinder<T extends ScreenLockSettingsItemActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each block pairs a lookup by id with a listener; the description string names the field and
    // method that need the view, and it is used in the error raised if the view is absent.
    view = finder.findRequiredView(source, R.id.btn_one, "field 'btnOne' and method 'close'");
    target.btnOne = finder.castView(view, R.id.btn_one, "field 'btnOne'");
    // `DebouncingOnClickListener` drops further clicks until its posted reset runs, so a fast
    // double tap calls `close` only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.close();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_wifi, "field 'btnWifi' and method 'openWifi'");
    target.btnWifi = finder.castView(view, R.id.btn_wifi, "field 'btnWifi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.openWifi();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_bluetooth, "field 'btnBluetooth' and method 'openBluetooth'");
    target.btnBluetooth = finder.castView(view, R.id.btn_bluetooth, "field 'btnBluetooth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.openBluetooth();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_hotspot, "field 'btnHotspot' and method 'openHotspot'");
    target.btnHotspot = finder.castView(view, R.id.btn_hotspot, "field 'btnHotspot'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.openHotspot();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_usb, "field 'btnUsb' and method 'openUSB'");
    target.btnUsb = finder.castView(view, R.id.btn_usb, "field 'btnUsb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.openUSB();
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners stay on the views and still reference `target`.
   */
  @Override public void unbind(T target) {
    target.btnOne = null;
    target.btnWifi = null;
    target.btnBluetooth = null;
    target.btnHotspot = null;
    target.btnUsb = null;
  }
}
