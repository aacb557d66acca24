/*
 * Declares the hooks a base activity calls on subclasses: layout id, view binding, resume,
 * teardown and the business-logic entry point.
 */
package com.zalvedex.oneheartb.base;

import android.content.Context;
import android.view.View;

public interface IBaseActivity {

    /**
     * 获取布局文件ID
     */
    int bindLayout();

    /**
     * 绑定View
     */
    void initView(View view);

    /**
     * 当前Activity重新回到前台时被调用
     */
    void resume();

    /**
     * 当前Activity已经销毁释放持有对象
     */
    void destroy();

    /**
     * 执行其它业务逻辑操作
     */
    void doBusiness(Context mContext);

}
