package com.belrador.com.huaxin.appConstants;

/**
 * App常量
 */

public class AppConstant {
    /** 分页加载条数*/
    public static final int GETLIMIT = 20;
    /** 上拉加载阈值*/
    public static final int LOADLIMIT = 20;
    /** 提问的Requestcode*/
    public static final int ADDQUESTIONREQUCODE = 1;
    /** 回答的Requestcode*/
    public static final int ADDANSWERREQUCODE = 0;
    /** 报名状态*/
    public static final int AC_APPLIED = 0;
    /** 签到状态*/
    public static final int AC_SIGNED = 1;
    /** 结束状态*/
    public static final int AC_FINISHED = 2;
}
