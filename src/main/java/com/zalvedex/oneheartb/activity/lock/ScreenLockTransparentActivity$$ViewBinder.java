/*
 * Both back buttons, btn_back and btn_back1, are wired to the target's back() through
 * ButterKnife's debouncing click listeners, so a burst of taps does not run back() several times.
 * unbind releases nothing.
 */
package com.zalvedex.oneheartb.activity.lock;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvedex.oneheartb.R;

public class ScreenLockTransparentActivity$$ViewBinder<T extends ScreenLockTransparentActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent, so both buttons must exist in the bound
        // layout.
        view = (View) finder.findRequiredView(source, R.id.btn_back, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_back1, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @Override
    public void unbind(T target) {
    }
}
