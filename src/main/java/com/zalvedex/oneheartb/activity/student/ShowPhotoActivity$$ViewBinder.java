/*
 * Binds ShowPhotoActivity's photo view, remark field and location field from the layout, and sends
 * upload-button clicks to uploadImage; unbind clears the three field references afterwards.
 */
package com.zalvedex.oneheartb.activity.student;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvedex.oneheartb.R;

public class ShowPhotoActivity$$ViewBinder<T extends com.zalvedex.oneheartb.activity.student.ShowPhotoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_photo, "field 'imgPhoto'");
    target.imgPhoto = finder.castView(view, R.id.img_photo, "field 'imgPhoto'");
    view = finder.findRequiredView(source, R.id.etRemark, "field 'etRemark'");
    target.etRemark = finder.castView(view, R.id.etRemark, "field 'etRemark'");
    // The tvLocation view goes into the etLocation field and is cast to that field's EditText
    // type.
    view = finder.findRequiredView(source, R.id.tvLocation, "field 'etLocation'");
    target.etLocation = finder.castView(view, R.id.tvLocation, "field 'etLocation'");
    view = finder.findRequiredView(source, R.id.btn_upload, "method 'uploadImage'");
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a double tap
    // starts one upload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clicked
      ) {
        target.uploadImage();
      }
    });
  }

  @Override public void unbind(T target) {
    target.imgPhoto = null;
    target.etRemark = null;
    target.etLocation = null;
  }
}
