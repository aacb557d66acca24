/*
 * Loads the page named by the "load web url" extra into the inherited web view, with a JavaScript
 * bridge named "Android". When offline it shows an error dialog and keeps the URL in intent_url.
 */
package com.zalvedex.oneheartb.activity.student;

import android.view.View;

import com.zalvedex.oneheartb.base.BaseWebActivity;
import com.zalvedex.oneheartb.base.BaseWebAppInterface;
import com.zalvedex.oneheartb.utils.NetworkUtils;

public class UsageDayReportWebActivity extends BaseWebActivity {


    @Override
    public void initView(View view) {
        super.initView(view);

        String url = getIntent().getStringExtra("load web url");
		if(NetworkUtils.isConnected(mContext)){
			setWebViewSettings();
			setWebClient();
			webview.loadUrl(url);
		}else{
			showNetWorkErrorDialog();
			this.intent_url = url;
		}

    }

	@Override
	protected void setWebViewSettings() {
		super.setWebViewSettings();
		// Pages loaded here can call BaseWebAppInterface methods from JavaScript through the
		// object named Android.
		webview.addJavascriptInterface(new BaseWebAppInterface(UsageDayReportWebActivity.this), "Android");
	}

}
