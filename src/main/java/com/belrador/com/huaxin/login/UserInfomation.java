package com.belrador.com.huaxin.login;

/**
 * storage user's id, username and useravatar_url
 */
public class UserInfomation {
    /**
     * All fields are static, so one user's values are shared by the whole process and stay until
     * set again.
     */
    private static String sUid = "";
    private static String sUserName = "DIO";
    private static String sUserAvatarURL = "";

    /**
     * storagy the constant user
     */
    public static String sDefaultName = "DIO";
    public static String sDefaultAvatarURL = "www.google.com";

    /**
     * Returns "" until a URL has been set.
     */
    public static String getUserAvatarURL() {
        return sUserAvatarURL;
    }

    public static void setUserAvatarURL(String userAvatarURL) {
        sUserAvatarURL = userAvatarURL;
    }

    public static String getUserName() {
        return sUserName;
    }

    public static void setUserName(String userName) {
        UserInfomation.sUserName = userName;
    }

    public static void setsUid(String sUid) {
        UserInfomation.sUid = sUid;
    }

    public static String getsUid() {
        return sUid;
    }
}
