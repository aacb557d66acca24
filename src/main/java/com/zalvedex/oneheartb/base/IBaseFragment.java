/*
 * Declares the hooks a base fragment calls on subclasses: layout id, view binding and the
 * business-logic entry point.
 */
package com.zalvedex.oneheartb.base;

import android.content.Context;
import android.view.View;

public interface IBaseFragment {
    /**
     * 获取布局文件ID
     *
     * @return 布局文件ID
     */
    int bindLayout();

    /**
     * 初始化View
     */
    void initView(View view);


    /**
     * 业务操作
     */
    void doBusiness(Context mContext);

}
