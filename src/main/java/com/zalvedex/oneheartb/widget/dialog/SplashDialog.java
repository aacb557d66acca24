/*
 * Builds a dimmed, untitled splash dialog sized to the display and fills it with the splash layout
 * when it is created.
 */
package com.zalvedex.oneheartb.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.zalvedex.oneheartb.R;

public class SplashDialog extends Dialog {

    /**
     * A theme id of 0 makes Dialog fall back to the default dialog theme of the context.
     */
    public static final int NORMAL_TYPE = 0x000000;

    public SplashDialog(Activity context) {
        this(context, NORMAL_TYPE);
    }

    public SplashDialog(Activity context, int theme) {
        super(context, theme);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        Display display = context.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getSize fills the point with the display size in pixels. On a 1080×1920 display, params
        // gets width 1080 and height 1920.
        display.getSize(size);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // requestWindowFeature has to come before any content is added. That holds here, because
        // setContentView only runs later, in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        params.x = 0;
        params.y = 0;
        params.width = size.x;
        params.height = size.y;
        params.alpha = 1.0f;
        // dimAmount 0.5 darkens what lies behind the window by half. It takes effect through the
        // FLAG_DIM_BEHIND added above.
        params.dimAmount = 0.5f;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_splash);
        init();
    }

    private void init() {

    }

}
