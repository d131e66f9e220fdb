/*
 * Footer states that the list screen passes to the adapter's changeMoreStatus while pages load.
 */
package com.belrador.com.huaxin.appConstants;

/**
 * 刷新底部加载更多图片状态
 */

public class RefreshConstant {
    public static final int PULLUP_LOAD_MORE=0;
    public static final int LOADING_MORE=1;
    public static final int NO_LOAD_MORE=2;
}
