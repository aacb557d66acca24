/*
 * Shows an animated GIF whose address arrives as a navigation parameter. A receiver listens for
 * system-dialog-close broadcasts from initView until destroy. The shared
 * Config.ACTION_IS_CLICK_MENU flag is cleared when the view is built and set when the menu key is
 * pressed.
 */
package com.zalvedex.oneheartb.activity.active;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.base.BaseActivity;
import com.zalvedex.oneheartb.config.ActionCode;
import com.zalvedex.oneheartb.config.Config;
import com.zalvedex.oneheartb.receiver.SystemDialogsReceiver;

public class GifShowActivity extends BaseActivity {
    private SystemDialogsReceiver dialogsReceiver;

    @Override
    public int bindLayout() {
        return R.layout.git_preventing_suspension;
    }

    @Override
    public void initView(View parentView) {
        // An existing receiver is reused. init(this) is called before registerReceiver, so it has
        // run before any broadcast can be delivered.
        if (null == dialogsReceiver) {
            dialogsReceiver = new SystemDialogsReceiver();
        }
        dialogsReceiver.init(this);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(dialogsReceiver, intentFilter);
        Config.ACTION_IS_CLICK_MENU = false;
        ImageView imageView = (ImageView) findViewById(R.id.gif_preventing);
        String urlUri = (String) getOperation().getParameters(Config.PREVENTING_SUSPENSION);
        // TextUtils.isEmpty covers both null and an empty string, so a missing parameter leaves
        // the ImageView blank and makes no Glide request.
        if (!(TextUtils.isEmpty(urlUri))) {
            // DiskCacheStrategy.SOURCE keeps the original downloaded GIF data on disk, and
            // centerCrop fills the view by cropping what overflows.
            Glide.with(this)
                    .load(urlUri)
                    .asGif()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        }
    }

    @Override
    public void destroy() {
        // The null check plus the reset to null mean a second destroy call does not unregister the
        // receiver twice.
        if (null != dialogsReceiver) {
            unregisterReceiver(dialogsReceiver);
            dialogsReceiver = null;
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    protected void start() {
        // Logs the page load on every start, not only the first.
        Api.notifyActionInfo(ActionCode.LOAD_GIF,"","页面载入--锁定手机清理页面");
    }

    @Override
    protected void stop() {

    }

    @Override
    public void resume() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The superclass sees every key first and its answer is returned; only menu has any extra
        // effect.
        boolean handled = super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            Config.ACTION_IS_CLICK_MENU = true;
        }
        return handled;
    }
}
