// Stands in for Umeng share's UMShareAPI (com.umeng.socialize). The third-party sign-in service is
// not rebuilt: getPlatformInfo signs in with a local account, "uid|nickname", taken from the
// preference "account" of the SharedPreferences file "sign_in", else from the app's string
// resource "sign_in_account".
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    /**
     * Nothing to set: see UMShareConfig.
     */
    public void setShareConfig(UMShareConfig config) {
    }

    /**
     * Calls onStart, then (posted to the main thread) onComplete with "uid", "name" and an empty
     * "iconurl".
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        String account = activity.getSharedPreferences("sign_in", Context.MODE_PRIVATE).getString("account", null);
        if (account == null) {
            int id = activity.getResources().getIdentifier("sign_in_account", "string", activity.getPackageName());
            if (id != 0) {
                account = activity.getString(id);
            }
        }
        final String signInAccount = account;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String[] parts = signInAccount.split("\\|", 2);
                Map<String, String> data = new HashMap<>();
                data.put("uid", parts[0]);
                data.put("name", parts.length > 1 ? parts[1] : parts[0]);
                data.put("iconurl", "");
                listener.onComplete(platform, 0, data);
            }
        });
    }

    /**
     * Nothing to do: no outside app is started for a result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
