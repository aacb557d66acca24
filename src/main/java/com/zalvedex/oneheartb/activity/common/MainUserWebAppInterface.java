package com.zalvedex.oneheartb.activity.common;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.zalvedex.oneheartb.bean.Admin;
import com.zalvedex.oneheartb.utils.L;
import com.zalvedex.oneheartb.utils.db.DataUtils;

public class MainUserWebAppInterface extends ActivateWebAppInterface {

	public MainUserWebAppInterface(Context c, Handler h) {
		super(c, h);
	}

	@JavascriptInterface
	public String getScCode() {
		String scCode = "";
		try {
			Admin admin = (Admin) this.mWebActivity.getOperation().getGlobalAttribute("admin");
			scCode = admin.getSecurityCode();
		} catch (Exception e) {
			L.d(e.getMessage());
		}
		return scCode;
	}

	@JavascriptInterface
	public void saveScCode(String scCode) {
		Admin admin = (Admin) this.mWebActivity.getOperation().getGlobalAttribute("admin");
		admin.setSecurityCode(scCode);
		this.mWebActivity.getOperation().addGlobalAttribute("admin", admin);
		DataUtils.updateAdmin(this.mWebActivity, admin);
	}

}
