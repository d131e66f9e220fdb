package com.belrador.com.huaxin;

import com.belrador.com.huaxin.CallBack.JsonCallback;
import com.belrador.com.huaxin.Models.BaseResponse;
import com.belrador.com.huaxin.Models.LoginResponse;
import com.belrador.com.huaxin.appNet.Urls;
import com.belrador.com.huaxin.util.MyTimeUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
    public void jsonCallbackParsesSuccessAndReportsServerMessageAndHttpFailures() {
        BaseResponse<?> ok = (BaseResponse<?>) send(OkGo.post(Urls.LOGIN + "?userId=expert01"));
        LoginResponse login = (LoginResponse) ok.getValue();
        assertEquals(1, login.getRoleType());
        assertFalse(login.getToken().isEmpty());

        assertEquals("user not exist", ((Exception) send(OkGo.post(Urls.LOGIN + "?userId=unknown"))).getMessage());
        assertTrue(send(OkGo.post(Urls.SERVER + "no/such.do")) instanceof Exception);
    }

    @Test
    public void timeTexts() {
        Calendar now = Calendar.getInstance();
        now.set(2024, Calendar.MAY, 20, 12, 0, 0);
        Date date = now.getTime();
        long t = date.getTime(), minute = 60_000L, hour = 60 * minute, day = 24 * hour;
        assertEquals("刚刚", MyTimeUtils.getTimeString(date, t - minute + 1));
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
}
