/*
 * Names the SharedPreferences file and the keys under which account details, unread message and
 * notification flags, and the last login time are stored.
 */
package com.belrador.com.magiclib.constant;

/**
 * 本地储存Constant
 *
 */
public class DataSaveConstant {
    /**
     * SharedPreference 文件保存名
     */
    public static final String SP_NAME = "Huaxin_SP";

    /**
     * 账户信息
     */
    public static final String TOKEN = "token";

    public static final String USERID = "userId";

    public static final String NICKNAME = "nickName";


    /**
     * The stored key string is roleType, so values are read and written under that name.
     */
    public static final String ISADMIN = "roleType";

    public static final String HEADURL = "headUrl";

    /**
     * 没有消息和有新消息
     */

    public static final String HASMESSAGE = "hasNoReadMessage";

    /**
     * 没有通知和有新通知
     */

    public static final String HASNOTIF = " hasNoReadNotification";

    /**
     * 最近一次登录时间
     *
     */
    public static final String LASTLOGIN = "lastlogin";
}
