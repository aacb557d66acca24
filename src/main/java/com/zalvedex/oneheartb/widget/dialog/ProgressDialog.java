/*
 * Loading dialog that shows an animated GIF through Glide and an optional text message. Its views
 * exist only after onCreate runs, which happens when the dialog is first shown.
 */
package com.zalvedex.oneheartb.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalvedex.oneheartb.R;

public class ProgressDialog extends Dialog {
    private Context context;
    private ImageView loadingImage;
    private TextView messageView;

    public ProgressDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen_Progress);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        loadingImage = (ImageView) this.findViewById(R.id.iv_loading);
        messageView = (TextView) this.findViewById(R.id.tv_message);
        // Source caching keeps the original GIF data on disk rather than transformed versions.
        Glide.with(context)
                .load(R.drawable.loading)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(loadingImage);
    }

    public void setMessage(String message) {
        // A message set before the dialog is first shown is dropped, because messageView is still
        // null. A null or empty message keeps the current text.
        if(messageView != null) {
            if (!TextUtils.isEmpty(message)) {
                messageView.setText(message);
            }
        }
    }
}
