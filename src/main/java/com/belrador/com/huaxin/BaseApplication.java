package com.belrador.com.huaxin;

import android.app.Application;
import android.content.SharedPreferences;
import android.text.InputFilter;
import android.text.Spanned;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.belrador.com.magiclib.FrescoImageLoader;
import com.belrador.com.magiclib.SharedPreferencesHelper;
import com.belrador.com.magiclib.constant.DataSaveConstant;

/**
 * Holds the session and the settings every screen reads, restores the logged-in user at start and
 * starts the libraries.
 */
public class BaseApplication extends Application {
    /**
     * Base address of the backend, ending with "/". Urls reads it once, so it is set first.
     */
    public static String server;
    /**
     * false: R.string.server, true: R.string.server_test. Kept in apiSharedPreferences.
     */
    public static boolean api;
    /**
     * The file "api", which survives clearSharedPrefrences.
     */
    public static SharedPreferences apiSharedPreferences;
    public static SharedPreferencesHelper sharedPreferencesHelper;
    /**
     * "" while logged out.
     */
    public static String userId = "";
    public static String token = "";
    public static String nickName = "";
    public static String headUrl = "";
    public static String lastLogin = "";
    /**
     * roleType: 1 is an admin.
     */
    public static int isAdmin = -1;
    public static boolean isCertified = false;
    public static boolean isDebug = BuildConfig.DEBUG;
    public static boolean has_question_not_permmited = false;
    public static boolean hasNoReadMessage = false;
    public static boolean hasNoReadNotification = false;
    /**
     * Folder of the downloaded voice answers.
     */
    public static String appPath;
    /**
     * Rejects an input that holds an emoji: a surrogate pair, a symbol character, or an emoji
     * joiner or variation selector.
     */
    public static InputFilter emojiFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (Character.isSurrogate(c) || Character.getType(c) == Character.OTHER_SYMBOL
                        || c == '\u200d' || c == '\ufe0f') {
                    return "";
                }
            }
            return null;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        apiSharedPreferences = getSharedPreferences("api", MODE_PRIVATE);
        api = apiSharedPreferences.getBoolean("api", false);
        server = getString(api ? R.string.server_test : R.string.server);
        appPath = getCacheDir().getAbsolutePath() + "/voice";
        sharedPreferencesHelper = new SharedPreferencesHelper(this);
        OkGo.init(this);

        userId = sharedPreferencesHelper.getString(DataSaveConstant.USERID);
        token = sharedPreferencesHelper.getString(DataSaveConstant.TOKEN);
        nickName = sharedPreferencesHelper.getString(DataSaveConstant.NICKNAME);
        headUrl = sharedPreferencesHelper.getString(DataSaveConstant.HEADURL);
        isAdmin = sharedPreferencesHelper.getInt(DataSaveConstant.ISADMIN);
        lastLogin = sharedPreferencesHelper.getString(DataSaveConstant.LASTLOGIN);
        hasNoReadMessage = sharedPreferencesHelper.getBoolean(DataSaveConstant.HASMESSAGE);
        hasNoReadNotification = sharedPreferencesHelper.getBoolean(DataSaveConstant.HASNOTIF);
        if (!userId.equals("")) {
            HttpHeaders headers = new HttpHeaders();
            headers.put("Authorization", "Bearer " + token);
            OkGo.getInstance().addCommonHeaders(headers);
        }

        Fresco.initialize(this);
        ImagePicker.getInstance().setImageLoader(new FrescoImageLoader());
    }
}
