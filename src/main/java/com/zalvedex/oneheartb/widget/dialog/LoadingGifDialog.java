/*
 * Shows a centered, dimmed dialog that plays an animated loading drawable through Glide. The
 * constructor sizes the window to 80% of the screen width and 23% of its height. onCreate sets the
 * layout and starts the animation. dismiss also pauses Glide requests.
 */
package com.zalvedex.oneheartb.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalvedex.oneheartb.MApplication;
import com.zalvedex.oneheartb.R;

public class LoadingGifDialog extends Dialog {
    public static final int NORMAL_TYPE = 0;


    private Context context;
    private ImageView imageView;

    public LoadingGifDialog(Activity context) {
        // A theme of 0 makes Dialog use the context's default dialog theme.
        this(context, NORMAL_TYPE);
        this.context = context;
    }

    public LoadingGifDialog(Activity context, int theme) {
        super(context, theme);
        this.context = context;
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
        Display d = context.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        Point size = new Point();
        d.getSize(size);
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值

        window.setGravity(Gravity.CENTER);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Window features must be requested before content is set, which holds because onCreate
        // sets the layout later.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        p.x = 0;    //新位置X坐标
        p.y = 0;    //新位置Y坐标
        // On a 1080×1920 screen the window is 864 by 441 pixels.
        p.width = (int) (size.x * 0.8);    //宽度
        p.height = (int) (size.y * 0.23);    //高度
        p.alpha = 1.0f;    //透明度
        p.dimAmount = 0.5f;    //黑暗度
        window.setAttributes(p);    //设置生效
    }

    private void loadGif() {
        imageView = (ImageView) findViewById(R.id.img_loading);
        // Uses the application context, so the request follows the application's lifecycle rather
        // than the activity's. SOURCE caches the original data on disk.
        Glide.with(MApplication.getInstance().getApplicationContext()).load(Integer.valueOf(R.drawable.loading)).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Pauses every request made through the application-scoped Glide manager, not only this
        // animation.
        Glide.with(MApplication.getInstance().getApplicationContext()).pauseRequests();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_gif_dialog);

        loadGif();
    }
}
