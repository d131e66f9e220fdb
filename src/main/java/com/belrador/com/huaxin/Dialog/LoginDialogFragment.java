/*
 * Shows a login dialog that signs the user in through QQ or Sina Weibo with the Umeng social SDK,
 * then trades the third-party uid for a server token. A platform button only proceeds when the
 * agreement checkbox is ticked; it then starts authorization and shows a shared progress dialog.
 * The auth callback copies uid, name and avatar into UserInfomation and calls trulyLogin, which
 * posts the uid to the login endpoint. A "user not exist" error sends control to afterthirdLogin,
 * which creates the user and calls trulyLogin again. On success the token and role go into
 * BaseApplication, the OkGo common headers and shared preferences before MainActivity is started,
 * and failure paths close the progress dialog through cancelDialog.
 */
package com.belrador.com.huaxin.Dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.BaseRequest;
import com.belrador.com.huaxin.BaseApplication;
import com.belrador.com.huaxin.CallBack.JsonCallback;
import com.belrador.com.huaxin.MainActivity;
import com.belrador.com.huaxin.Models.BaseResponse;
import com.belrador.com.huaxin.Models.LoginResponse;
import com.belrador.com.huaxin.R;
import com.belrador.com.huaxin.WebViewActivity;
import com.belrador.com.huaxin.appNet.Urls;
import com.belrador.com.huaxin.login.UserInfomation;
import com.belrador.com.huaxin.util.ActivityManagement;
import com.belrador.com.huaxin.util.Utils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class LoginDialogFragment extends DialogFragment {


    @BindView(R.id.imageView2)
    ImageView imageView2;
    @BindView(R.id.weibo_logo)
    ImageView weiboLogo;
    @BindView(R.id.weibo_text)
    TextView weiboText;
    @BindView(R.id.weibo_login)
    LinearLayout weiboLogin;
    @BindView(R.id.qq_logo)
    ImageView qqLogo;
    @BindView(R.id.qq_text)
    TextView qqText;
    @BindView(R.id.login_qq)
    LinearLayout loginQq;
    @BindView(R.id.last_login)
    TextView lastLogin;
    @BindView(R.id.close_btn)
    ImageView closeBtn;
    @BindView(R.id.textView3)
    TextView textView3;
    @BindView(R.id.checkBox)
    CheckBox checkBox;
    @BindView(R.id.protocol_text_view)
    TextView protocolTextView;
    /**
     * Created lazily on the first login tap and reused by both platform buttons. It is closed only
     * through cancelDialog, which each success and failure path of the login flow reaches.
     */
    private ProgressDialogFragment progressDialogFragment;
    /**
     * Label of the platform used, set by an auth callback and copied into
     * BaseApplication.lastLogin and the "lastlogin" preference after a server login. The debug
     * test login never sets it, so lastLogin is then saved as an empty string.
     */
    private String mlogin = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are ignored; the window size is
        // set in onActivityCreated instead.
        View view = inflater.inflate(R.layout.dialogfragment_login, null);
        ButterKnife.bind(this, view);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCancelable(false);

        // Configured here, before any button can call getPlatformInfo, so both QQ and Sina
        // requests run with these settings; isNeedAuthOnGetUserInfo(true) asks the SDK to
        // authorize when fetching user info.
        final UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        config.setSinaAuthType(1);
        UMShareAPI.get(getActivity()).setShareConfig(config);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips dismiss when the fragment is no longer attached to a fragment manager.
                if (isAdded()) {
                    dismiss();
                }
            }
        });
        // The previous login label is shown only when non-null and non-empty; otherwise the
        // layout's own text stays.
        if (BaseApplication.lastLogin != null && !BaseApplication.lastLogin.equals("")) {
            lastLogin.setText(BaseApplication.lastLogin);
        }
        loginQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the checkbox is unticked, checkAllowPro shows a toast and neither login nor
                // the progress dialog starts.
                if (checkAllowPro()) {
                    if (BaseApplication.isDebug) {
                        startTest();
                    } else {
                        startQQLogin();
                    }
                    // The progress dialog is shown after the login request starts; the isAdded
                    // check keeps a second tap from showing the same fragment twice, which the
                    // fragment manager would reject.
                    if (progressDialogFragment == null) {
                        progressDialogFragment = Utils.GetProgressDialogFragment();
                    }
                    if (!progressDialogFragment.isAdded()) {
                        progressDialogFragment.show(getActivity().getSupportFragmentManager(), "");
                    }
                }
            }
        });
        // Returning false leaves the event unconsumed, so the click listener above still fires.
        // ACTION_CANCEL restores the normal look so the pressed style does not stick when the
        // gesture is taken away.
        loginQq.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    loginQq.setBackgroundResource(R.drawable.rect_bule_round_pressed);
                    qqLogo.setImageResource(R.drawable.logo_qq_selected_png);
                    qqText.setTextColor(getResources().getColor(R.color.white));
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    loginQq.setBackgroundResource(R.drawable.rect_bule_round);
                    qqLogo.setImageResource(R.drawable.logo_qq);
                    qqText.setTextColor(getResources().getColor(R.color.login_blue));
                }
                return false;
            }
        });
        weiboLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkAllowPro()) {
                    startSinaLogin();
                    if (progressDialogFragment == null) {
                        progressDialogFragment = Utils.GetProgressDialogFragment();
                    }
                    if (!progressDialogFragment.isAdded()) {
                        progressDialogFragment.show(getActivity().getSupportFragmentManager(), "");
                    }
                }
            }
        });
        weiboLogin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    weiboLogin.setBackgroundResource(R.drawable.rect_bule_round_pressed);
                    weiboLogo.setImageResource(R.drawable.logo_weibo_selected);
                    weiboText.setTextColor(getResources().getColor(R.color.white));
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    weiboLogin.setBackgroundResource(R.drawable.rect_bule_round);
                    weiboLogo.setImageResource(R.drawable.logo_weibo);
                    weiboText.setTextColor(getResources().getColor(R.color.login_blue));
                }
                return false;
            }
        });

        protocolTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.runActivity(getActivity(), "话心协议", "https://www.agreement.example/static/agreement/agreement.html");
            }
        });
        // Starts ticked, so a first tap on a platform button goes ahead unless the user unticks
        // the agreement.
        checkBox.setChecked(true);
        return view;
    }

    /**
     * Returns true only when the agreement box is ticked; otherwise it shows a toast asking the
     * user to accept the agreement first and returns false.
     */
    private boolean checkAllowPro(){
        boolean ret = false;
        if(checkBox.isChecked()){
            ret =true;
        }else{
            Toast.makeText(getContext(),"请先同意话心协议",Toast.LENGTH_SHORT).show();
        }
        return ret;
    }

    // Debug builds skip third-party auth and log in with a fixed test account.
    private void startTest() {
        UserInfomation.setsUid("EEF2527B6389701B2FF9BF782EF6A00C");
        UserInfomation.setUserName("test");
        UserInfomation.setUserAvatarURL("https://www.baidu.com/link?url=6HzVXgNVedfTdBO6qxgNrSwlwphmwi633RUyyijqjj-WGy-xJUsDKJT-60fJ55sviddNIxVSeZ2_y3kEeRueFlooy3qFv0Xr2lkTcEdCd8eQxHLVUUb9_hq0pEScWIFBYS551Udo_Cz0E1cXL-DAGbIpYLkykUV9VSnY3wGfCDEyRjRg-0CgBnYrTpRvm4vnk5NBaL3T0f-gQKCt7m_TZi4ZepDKR_2glPY4QoVqsJJGkgKhzX0wW_pNTs6iRlKZxh4UvpjCBwbzl1szMZvaWTqvufLq9L3LWa9hCuuVSEBd7PKKmIK6CQz57NS4TV3lSqqA7A3KethiHBRncvbUp-Ky-3bW3K0r3drTnSAGd4pcukPtX2KG7ZqpkghkMC8ov8wwKW0AK9mgV518jLk8i8KzFJh43R_kiuLdOq0cOlgbmcAAzFoiZl96sZ69nXD7pa2W_4-3hMtryzUZnRDDnNjfrXfF3XXEcAW2aoGxt7fVAienHd9seJEsAjxUGmA0CpqSX9yqBLglRK--UpiOG5dxNZE-q9OeQjHzPjGJ_4Qupz5XvPJMdcLB5FFJxykXGoSHMW4Frvr06Ay_mB_fYTvWUdC-w2U2KLR-7M2BZ_cZCOeEnrnom1gpOlbv1bgPcK58wEJIr8BcgatG-pE6Oq&timg=https%3A%2F%2Fss0.bdstatic.com%2F94oJfD_bAAcT8t7mm9GUKT-xh_%2Ftimg%3Fimage%26quality%3D100%26size%3Db4000_4000%26sec%3D1527671412%26di%3D769de138334310b1376c4661f3eafc0a%26src%3Dhttp%3A%2F%2Fpic.qiantucdn.com%2F58pic%2F18%2F02%2F07%2F01p58PICxe9_1024.jpg&click_t=1527671464194&s_info=1349_763&wd=&eqid=e8acc63c000204f5000000055b0e6a74");
        trulyLogin();
    }

    /**
     * Asks the Umeng SDK for the QQ user's profile; the result comes back later on the listener,
     * and onActivityResult must forward activity results for that to happen.
     */
    private void startQQLogin() {


        UMAuthListener umAuthListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
                Toast.makeText(getActivity(), "授权成功", Toast.LENGTH_SHORT).show();
                // Reads the "uid", "name" and "iconurl" entries of the SDK map; an absent key
                // stores null, which trulyLogin then sends as the userId.
                UserInfomation.setsUid(map.get("uid"));
                UserInfomation.setUserName(map.get("name"));
                UserInfomation.setUserAvatarURL(map.get("iconurl"));
                mlogin = "上次登录：QQ登录";

                trulyLogin();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Toast.makeText(getActivity(), "授权失败", Toast.LENGTH_SHORT).show();
                // Error and cancel only close the progress dialog; the login dialog stays open so
                // the user can try again.
                cancelDialog();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Toast.makeText(getActivity(), "授权取消", Toast.LENGTH_SHORT).show();
                cancelDialog();
            }
        };

        UMShareAPI.get(getActivity()).getPlatformInfo(getActivity(), SHARE_MEDIA.QQ, umAuthListener);
    }

    /**
     * Same flow as startQQLogin with SHARE_MEDIA.SINA and a different last-login label.
     */
    private void startSinaLogin() {

        UMAuthListener umAuthListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
                Toast.makeText(getActivity(), "授权成功", Toast.LENGTH_SHORT).show();
                UserInfomation.setsUid(map.get("uid"));
                UserInfomation.setUserName(map.get("name"));
                UserInfomation.setUserAvatarURL(map.get("iconurl"));

                mlogin = "上次登录：新浪微博";
                trulyLogin();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Toast.makeText(getActivity(), "授权失败", Toast.LENGTH_SHORT).show();
                cancelDialog();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Toast.makeText(getActivity(), "授权取消", Toast.LENGTH_SHORT).show();
                cancelDialog();
            }
        };
        UMShareAPI.get(getActivity()).getPlatformInfo(getActivity(), SHARE_MEDIA.SINA, umAuthListener);
    }

    /**
     * Passes results on to UMShareAPI so the SDK can finish authorization and call the
     * UMAuthListener set in startQQLogin or startSinaLogin.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    // Registers the third-party user on the server, then retries the login.
    private void afterthirdLogin() {
        // Builds the JSON body from the profile the auth callback (or startTest) stored, e.g.
        // {"userId":…, "nickname":…, "userPic":…}.
        Map<String, String> map = new HashMap<>();
        map.put("userId", UserInfomation.getsUid());
        map.put("nickname", UserInfomation.getUserName());
        map.put("userPic", UserInfomation.getUserAvatarURL());
        JSONObject jsonObject = new JSONObject(map);
        OkGo.<BaseResponse<String>>post(Urls.CREATUSER)
                .tag(this)
                .upJson(jsonObject.toString())
                .execute(new JsonCallback<BaseResponse<String>>() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        cancelDialog();
                    }

                    // The response body is not read; any success is taken to mean the user now
                    // exists, and the login is sent again.
                    @Override
                    public void onSuccess(final BaseResponse<String> stringBaseResponse, Call call, Response response) {
                        trulyLogin();
                    }
                });
    }

    private void trulyLogin() {
        // The uid travels as a query parameter with no request body; the outcome is decided by
        // which callback JsonCallback invokes and, on error, by the exception message.
        OkGo.<BaseResponse<LoginResponse>>post(Urls.LOGIN + "?userId=" + UserInfomation.getsUid())
                .tag(this)
                .execute(new JsonCallback<BaseResponse<LoginResponse>>() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // Clears the certification flag before every login attempt, including the
                        // retry after afterthirdLogin.
                        BaseApplication.isCertified = false;
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Only the exact message "user not exist" leads to registration. Every
                        // other message, including "already userLogin", takes the else branch
                        // first: it shows the toast and closes the progress dialog before the
                        // block below can restore the session.
                        if ("user not exist".equals(e.getMessage())) {
                            afterthirdLogin();
                        } else {
                            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            cancelDialog();
                        }
                        // Already logged in: reuse the token and role stored for this user, if this
                        // device has a token for it.
                        if("already userLogin".equals(e.getMessage())
                                && !BaseApplication.sharedPreferencesHelper.getString(UserInfomation.getsUid()).equals("")){
                            // Mirrors onSuccess, but the token comes from the preference keyed by
                            // the uid and the role from the key uid + "roleType", both written by
                            // an earlier successful login on this device.
                            BaseApplication.nickName = UserInfomation.getUserName();
                            BaseApplication.userId = UserInfomation.getsUid();
                            BaseApplication.headUrl = UserInfomation.getUserAvatarURL();
                            BaseApplication.token = BaseApplication.sharedPreferencesHelper.getString(UserInfomation.getsUid());
                            BaseApplication.lastLogin = mlogin;
                            BaseApplication.isAdmin = BaseApplication.sharedPreferencesHelper.getInt(UserInfomation.getsUid() + "roleType");
                            HttpHeaders headers = new HttpHeaders();
                            headers.put("Authorization", "Bearer " + BaseApplication.token);
                            OkGo.getInstance().addCommonHeaders(headers);
                            BaseApplication.sharedPreferencesHelper.saveString("userId", BaseApplication.userId);
                            BaseApplication.sharedPreferencesHelper.saveString("headUrl", BaseApplication.headUrl);
                            BaseApplication.sharedPreferencesHelper.saveString("nickName", BaseApplication.nickName);
                            BaseApplication.sharedPreferencesHelper.saveInt("roleType", BaseApplication.isAdmin);
                            BaseApplication.sharedPreferencesHelper.saveString("token", BaseApplication.token);
                            BaseApplication.sharedPreferencesHelper.saveString(BaseApplication.userId, BaseApplication.token);
                            BaseApplication.sharedPreferencesHelper.saveInt(BaseApplication.userId + "roleType", BaseApplication.isAdmin);
                            BaseApplication.sharedPreferencesHelper.saveString("lastlogin", BaseApplication.lastLogin);
                            cancelDialog();
                            if (isAdded()) {
                                dismiss();
                            }
                            startActivity(new Intent(getActivity(), MainActivity.class));
                            ActivityManagement.getActivityManagement().finishAllActivity();
                        }
                    }

                    @Override
                    public void onSuccess(final BaseResponse<LoginResponse> loginResponseBaseResponse, Call call, Response response) {
                        // A null value closes only the progress dialog, leaving the login dialog
                        // open with no message.
                        if (loginResponseBaseResponse.getValue() != null && !loginResponseBaseResponse.getValue().equals("")) {
                            BaseApplication.nickName = UserInfomation.getUserName();
                            BaseApplication.userId = UserInfomation.getsUid();
                            BaseApplication.headUrl = UserInfomation.getUserAvatarURL();
                            BaseApplication.token =  loginResponseBaseResponse.getValue().getToken();
                            BaseApplication.lastLogin = mlogin;
                            BaseApplication.isAdmin =  loginResponseBaseResponse.getValue().getRoleType();
                            // Adding the Bearer token to OkGo's common headers makes every later
                            // OkGo request from the app carry it.
                            HttpHeaders headers = new HttpHeaders();
                            headers.put("Authorization", "Bearer " + BaseApplication.token);
                            OkGo.getInstance().addCommonHeaders(headers);
                            // Saves the session twice: under fixed keys ("userId", "token",
                            // "roleType" and so on) for the current user, and under per-user keys.
                            // For uid "abc" the token goes to key "abc" and the role to
                            // "abcroleType", which is what the "already userLogin" branch reads
                            // back.
                            BaseApplication.sharedPreferencesHelper.saveString("userId", BaseApplication.userId);
                            BaseApplication.sharedPreferencesHelper.saveString("headUrl", BaseApplication.headUrl);
                            BaseApplication.sharedPreferencesHelper.saveString("nickName", BaseApplication.nickName);
                            BaseApplication.sharedPreferencesHelper.saveInt("roleType", BaseApplication.isAdmin);
                            BaseApplication.sharedPreferencesHelper.saveString("token", BaseApplication.token);
                            BaseApplication.sharedPreferencesHelper.saveString(BaseApplication.userId, BaseApplication.token);
                            BaseApplication.sharedPreferencesHelper.saveInt(BaseApplication.userId + "roleType", BaseApplication.isAdmin);
                            BaseApplication.sharedPreferencesHelper.saveString("lastlogin", BaseApplication.lastLogin);


                            // The progress dialog is closed before this dialog is dismissed and
                            // MainActivity is started, then ActivityManagement.finishAllActivity
                            // is called.
                            cancelDialog();
                            if (isAdded()) {
                                dismiss();
                            }
                            startActivity(new Intent(getActivity(), MainActivity.class));
                            ActivityManagement.getActivityManagement().finishAllActivity();
                        } else {
                            cancelDialog();
                        }
                    }
                });
    }

    /**
     * Uses dismissAllowingStateLoss because network and SDK callbacks can arrive after the
     * activity has saved its state, when a plain dismiss would throw.
     */
    private void cancelDialog() {
        if (progressDialogFragment != null) {
            if (progressDialogFragment.isAdded()) {
                progressDialogFragment.dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, once the dialog window exists, so the size can be applied.
        Window window = getDialog().getWindow();
        DisplayMetrics dm = new DisplayMetrics();

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        if (window != null) {
            int screenWidth = dm.widthPixels;
            // The dialog is sized to 80% of the screen width with height wrapping its content; for
            // a 1080 px wide screen that is (int)(1080 × 0.8) = 864 px. The transparent background
            // lets the layout's own shape show instead of the default dialog frame.
            window.setLayout((int) (screenWidth * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(R.color.transparent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
