// Stands in for Umeng share's UMShareConfig (com.umeng.socialize): sign-in settings. The local
// sign-in of UMShareAPI has no authorisation step, so they change nothing.
package com.umeng.socialize;

public class UMShareConfig {

    public void isNeedAuthOnGetUserInfo(boolean needAuthOnGetUserInfo) {
    }

    public void setSinaAuthType(int sinaAuthType) {
    }
}
