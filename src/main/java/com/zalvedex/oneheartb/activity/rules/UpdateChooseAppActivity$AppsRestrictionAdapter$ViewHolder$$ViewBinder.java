/*
 * Wires the widgets of one app-restriction list row into a ViewHolder. bind looks up six views by
 * resource id in the source view, casts each to its field's widget type and assigns it. unbind
 * sets the same six fields back to null. ButterKnife.bind on the holder runs bind.
 * findRequiredView throws with the quoted field description if an id is absent from the inflated
 * row layout.
 */
package com.zalvedex.oneheartb.activity.rules;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvedex.oneheartb.R;

public class UpdateChooseAppActivity$AppsRestrictionAdapter$ViewHolder$$ViewBinder<T extends UpdateChooseAppActivity.AppsRestrictionAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Assigns in layout order: icon, name, the three radio buttons, then their group. Each lookup is
   * relative to source, the row view passed to the holder's constructor.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.appIconImageview = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.app_icon_imageview, "field 'appIconImageview'"), R.id.app_icon_imageview, "field 'appIconImageview'");
    target.appNameTextview = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.app_name_textview, "field 'appNameTextview'"), R.id.app_name_textview, "field 'appNameTextview'");
    target.appsRestrictionRadioBtn0 = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.apps_restriction_radio_btn0, "field 'appsRestrictionRadioBtn0'"), R.id.apps_restriction_radio_btn0, "field 'appsRestrictionRadioBtn0'");
    target.appsRestrictionRadioBtn1 = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.apps_restriction_radio_btn1, "field 'appsRestrictionRadioBtn1'"), R.id.apps_restriction_radio_btn1, "field 'appsRestrictionRadioBtn1'");
    target.appsRestrictionRadioBtn2 = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.apps_restriction_radio_btn2, "field 'appsRestrictionRadioBtn2'"), R.id.apps_restriction_radio_btn2, "field 'appsRestrictionRadioBtn2'");
    target.appsRestrictionRadiogroup = (RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.apps_restriction_radiogroup, "field 'appsRestrictionRadiogroup'"), R.id.apps_restriction_radiogroup, "field 'appsRestrictionRadiogroup'");
  }

  /**
   * Clears every reference bind assigned, so the holder no longer keeps the row's views.
   */
  @Override public void unbind(T target) {
    target.appIconImageview = null;
    target.appNameTextview = null;
    target.appsRestrictionRadioBtn0 = null;
    target.appsRestrictionRadioBtn1 = null;
    target.appsRestrictionRadioBtn2 = null;
    target.appsRestrictionRadiogroup = null;
  }
}
