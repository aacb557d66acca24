/*
 * JPush SDK message receiver subclass that adds no behaviour of its own.
 */
package com.zalvedex.oneheartb.jgpush.receiver;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushMsgReceiver extends JPushMessageReceiver {
}
