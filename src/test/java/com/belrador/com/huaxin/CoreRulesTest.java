package com.belrador.com.huaxin;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.belrador.com.huaxin.CallBack.JsonCallback;
import com.belrador.com.huaxin.Dialog.AttentionsDialogFragment;
import com.belrador.com.huaxin.Models.BaseResponse;
import com.belrador.com.huaxin.Models.LoginResponse;
import com.belrador.com.huaxin.appActivity.FeedBackActivity;
import com.belrador.com.huaxin.appActivity.MessageActivity;
import com.belrador.com.huaxin.appNet.Urls;
import com.belrador.com.huaxin.util.MyTimeUtils;
import com.belrador.com.huaxin.util.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules of the core classes that the jobs rest on. */
public class CoreRulesTest extends AppTestCase {

    /** Sends the request with the app's JsonCallback: the parsed answer, or the exception given to onError. */
    private static Object send(BaseRequest<?> request) {
        final Object[] got = new Object[1];
        request.execute(new JsonCallback<BaseResponse<LoginResponse>>() {
            @Override
            public void onSuccess(BaseResponse<LoginResponse> response, Call call, Response raw) {
                got[0] = response;
            }

            @Override
            public void onError(Call call, Response raw, Exception e) {
                super.onError(call, raw, e);
                got[0] = e;
            }
        });
        settle();
        return got[0];
    }

    @Test
    public void jsonCallbackParsesSuccessAndReportsServerMessageHttpAndNetworkFailures() {
        BaseResponse<?> ok = (BaseResponse<?>) send(OkGo.post(Urls.LOGIN + "?userId=expert01"));
        LoginResponse login = (LoginResponse) ok.getValue();
        assertEquals(1, login.getRoleType());
        assertFalse(login.getToken().isEmpty());

        assertEquals("user not exist", ((Exception) send(OkGo.post(Urls.LOGIN + "?userId=unknown"))).getMessage());
        assertTrue(send(OkGo.post(Urls.SERVER + "no/such.do")) instanceof Exception);

        backend.stop();
        assertTrue(send(OkGo.post(Urls.LOGIN + "?userId=expert01")) instanceof Exception);
    }

    @Test
    public void loginStateAndUnreadFlagsAreRestoredAtStart() {
        logIn("student01", "小华");
        String token = BaseApplication.token;
        Utils.setHasNoReadNotify(true);

        BaseApplication.userId = BaseApplication.token = BaseApplication.nickName = BaseApplication.lastLogin = "";
        BaseApplication.isAdmin = -1;
        BaseApplication.hasNoReadNotification = false;
        RuntimeEnvironment.getApplication().onCreate();

        assertEquals("student01", BaseApplication.userId);
        assertEquals(token, BaseApplication.token);
        assertEquals("小华", BaseApplication.nickName);
        assertEquals(0, BaseApplication.isAdmin);
        assertEquals("上次登录：QQ登录", BaseApplication.lastLogin);
        MainActivity main = start(MainActivity.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.small_red_image_view).getVisibility());
        // deleteMyQuestion finds the user from the Authorization header only
        assertTrue(send(OkGo.post(Urls.DELETEQUESTION + "?quId=q04")) instanceof BaseResponse);
    }

    @Test
    public void timeTexts() {
        Calendar now = Calendar.getInstance();
        now.set(2024, Calendar.MAY, 20, 12, 0, 0);
        Date date = now.getTime();
        long t = date.getTime(), minute = 60_000L, hour = 60 * minute, day = 24 * hour;
        assertEquals("刚刚", MyTimeUtils.getTimeString(date, t - minute + 1));
        assertEquals("刚刚", MyTimeUtils.getTimeString(date, t + hour));
        assertEquals("5分钟前", MyTimeUtils.getTimeString(date, t - 5 * minute));
        assertEquals("23小时前", MyTimeUtils.getTimeString(date, t - day + 1));
        assertEquals("29天前", MyTimeUtils.getTimeString(date, t - 29 * day));
        assertEquals("2024-04-20", MyTimeUtils.getTimeString(date, t - 30 * day));

        long start = at(20, 14, 0), end = at(20, 16, 30), nextDay = at(21, 9, 5);
        assertArrayEquals(new String[]{"2024-05-20", "14:00-16:30"}, MyTimeUtils.getStartAndEndTime(start, end));
        assertArrayEquals(new String[]{"5月20日 14:00", "5月21日 09:05"}, MyTimeUtils.getStartAndEndTime(start, nextDay));
        assertArrayEquals(new String[]{"--", "2024-05-21 09:05"}, MyTimeUtils.getStartAndEndTime(0, nextDay));
        assertArrayEquals(new String[]{"--", "--"}, MyTimeUtils.getStartAndEndTime(0, 0));
    }

    private static long at(int mayDay, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.MAY, mayDay, hour, minute, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void attentionsDialogOkDismissesRefreshesAndFinishesUnlessTurnedOff() {
        MainActivity main = start(MainActivity.class);
        AttentionsDialogFragment stay = Utils.GetAttentionsDialog("删除成功");
        stay.setIsFinishedActivity(false);
        stay.show(main.getSupportFragmentManager(), "");
        settle();
        click(withText(dialog(main).getView(), "删除成功").getRootView().findViewById(R.id.button_ok));
        assertFalse(stay.isAdded());
        assertFalse(main.isFinishing());

        final boolean[] clicked = new boolean[1];
        AttentionsDialogFragment custom = new AttentionsDialogFragment();
        custom.setDismiss(false);
        custom.setText1("您还没有认证，请先去认证");
        custom.setOnButtonOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked[0] = true;
            }
        });
        custom.show(main.getSupportFragmentManager(), "");
        settle();
        click(custom.getView().findViewById(R.id.button_ok));
        assertTrue(clicked[0]);
        assertTrue(custom.isAdded());
        assertFalse(main.isFinishing());
        custom.dismiss();

        final boolean[] refreshed = new boolean[1];
        AttentionsDialogFragment plain = Utils.GetAttentionsDialog("提交成功");
        plain.setOnRefreshListener(new AttentionsDialogFragment.onRefreshListener() {
            @Override
            public void onRefresh() {
                refreshed[0] = true;
            }
        });
        plain.show(main.getSupportFragmentManager(), "");
        settle();
        assertSame(plain, dialog(main));
        click(withText(plain.getView(), "提交成功").getRootView().findViewById(R.id.button_ok));
        assertFalse(plain.isAdded());
        assertTrue(refreshed[0]);
        assertTrue(main.isFinishing());
    }

    @Test
    public void webViewReturns1000OnTheCompletionPageAndNothingOnBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "https://sojump.com/jq/14169931.aspx ").putExtra("title", "心理量表");
        WebViewActivity page = start(WebViewActivity.class, intent);
        assertEquals("心理量表", ((TextView) page.findViewById(R.id.title)).getText().toString());
        WebView web = (WebView) page.findViewById(R.id.web_view);
        assertEquals("https://sojump.com/jq/14169931.aspx", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://sojump.com/jq/14169931.aspx", null);
        assertFalse(page.isFinishing());
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://sojump.com/wjx/join/complete.aspx?q=14169931", null);
        assertTrue(page.isFinishing());
        assertEquals(1000, shadowOf(page).getResultCode());

        WebViewActivity back = start(WebViewActivity.class, intent);
        click(back.findViewById(R.id.back));
        assertTrue(back.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
    }

    @Test
    public void emojiFilterKeepsTextAndRejectsEmoji() {
        EditText edit = (EditText) start(FeedBackActivity.class).findViewById(R.id.feedback_edit_text);
        edit.append("最近总是失眠，怎么办？（急）……");
        edit.append("😀");
        edit.append("好累❤️");
        edit.append("☺");
        assertEquals("最近总是失眠，怎么办？（急）……", edit.getText().toString());
    }

    @Test
    public void loginClosesEveryOpenScreenAndStartsTheMainScreen() {
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.search_layout));
        FragmentActivity search = (FragmentActivity) follow(main);
        signInAs("student02", "阿杰");
        Utils.login(search);
        settle();
        click(dialog(search).getView().findViewById(R.id.login_qq));
        assertTrue(main.isFinishing());
        assertTrue(search.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void redDotFollowsPushesAndReading() {
        MainActivity main = start(MainActivity.class);
        View dot = main.findViewById(R.id.small_red_image_view);
        assertNotEquals(View.VISIBLE, dot.getVisibility());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.EXTRA", "{\"msg_type\":\"reply\",\"quId\":\"q04\"}"));
        settle();
        assertEquals(View.VISIBLE, dot.getVisibility());
        start(MessageActivity.class);
        assertNotEquals(View.VISIBLE, dot.getVisibility());
    }
}
