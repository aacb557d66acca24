/*
 * JPush SDK wake-result receiver subclass that adds no behaviour of its own.
 */
package com.zalvedex.oneheartb.jgpush.receiver;

import cn.jpush.android.service.WakedResultReceiver;

public class JPushWakedResReceiver extends WakedResultReceiver {
}
