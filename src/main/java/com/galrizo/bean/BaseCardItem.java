/*
 * Abstract card model. It holds per-card swipe settings, which start at the defaults below, and
 * the Context its subclasses use to build the card's View in getView.
 */
package com.galrizo.bean;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseCardItem {

    /**
     * 是否允许快速飞出
     */
    public boolean fastDismissAllowed = true;

    /**
     * 滑动方向
     */
    public int swipeDir = 15;

    /**
     * 支持卡片飞出方向
     */
    public int dismissDir = 15;

    /**
     * 最大旋转角度
     */
    public int maxRotation = 8;

    /**
     * 条目上下文
     */
    protected Context mContext;


    public BaseCardItem(Context context) {
        mContext = context;
    }


    public abstract View getView(View convertView, ViewGroup parent);
}
