/*
 * Registers the JPush SDK's common service under this app's package.
 */
package com.zalvedex.oneheartb.jgpush.receiver;

import cn.jpush.android.service.JCommonService;

public class JPushCommonService extends JCommonService {
}
