package com.belrador.com.huaxin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrador.com.huaxin.util.Utils;
import com.facebook.soloader.SoLoader;
import com.lzy.okgo.OkGo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend stand-in runs in-process at the address that the server
 * setting names, with its seed state restored before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static Backend backend;
    private static final OkHttpClient otherApp = new OkHttpClient();

    @BeforeClass
    public static void setUpNativeLoader() {
        SoLoader.setInTestMode();
    }

    @Before
    public void resetBackend() {
        String server = RuntimeEnvironment.getApplication().getString(R.string.server);
        backend = Backend.start(Uri.parse(server).getPort());
        backend.reset();
    }

    /** Runs the main looper until no request is in flight and nothing more is posted. */
    public static void settle() {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        int quiet = 0;
        for (int i = 0; i < 2000 && quiet < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0) {
                quiet++;
            } else {
                quiet = 0;
                sleep(5);
            }
        }
        if (quiet < 3) fail("requests still running");
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The account that the sign-in stand-in hands over next. */
    public static void signInAs(String uid, String name) {
        RuntimeEnvironment.getApplication().getSharedPreferences("sign_in", 0).edit()
                .putString("account", uid + "|" + name).commit();
    }

    /** Logs in through the login dialog, as a user does, with the given account. */
    public static void logIn(String uid, String name) {
        signInAs(uid, name);
        MainActivity main = start(MainActivity.class);
        Utils.login(main);
        settle();
        click(dialog(main).getView().findViewById(R.id.login_qq));
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller.get();
    }

    /** Starts the activity that the given one asked for last, as Android would. */
    public static Activity follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) fail("no activity was started");
        try {
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void click(View view) {
        if (!view.performClick()) fail("not clickable: " + view);
        settle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of the visible text views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collectTexts(root, out);
        return out;
    }

    private static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The first visible view under root that shows exactly this text. */
    public static View withText(View root, String text) {
        View found = findText(root, text);
        if (found == null) fail("no view shows \"" + text + "\" in " + texts(root));
        return found;
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The dialog fragment shown last on the activity, with its view. */
    public static Fragment dialog(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof DialogFragment && fragments.get(i).isAdded()) {
                return fragments.get(i);
            }
        }
        fail("no dialog is shown");
        return null;
    }

    /** A view of the dialog fragment shown last (sheets built in onCreateDialog included). */
    public static View inDialog(FragmentActivity activity, int id) {
        return ((DialogFragment) dialog(activity)).getDialog().findViewById(id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row shown at this adapter position, scrolled into view if it is not laid out. */
    public static View row(RecyclerView list, int position) {
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position);
            settle();
        }
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) fail("row " + position + " is not laid out");
        return holder.itemView;
    }

    /** The list row (a direct child of a RecyclerView) that holds the view. */
    public static View row(View inRow) {
        View view = inRow;
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /** Hands the finished child's result to the activity that started it, as Android does. */
    public static void returnResult(Activity parent, Activity child) {
        assertTrue("still open: " + child, child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    /** Another user's app doing something meanwhile: a plain request to the backend. */
    static void meanwhile(String path, String... params) {
        HttpUrl.Builder url = HttpUrl.get(BaseApplication.server + path).newBuilder();
        for (int i = 0; i < params.length; i += 2) url.addQueryParameter(params[i], params[i + 1]);
        Request request = new Request.Builder().url(url.build()).post(RequestBody.create(null, new byte[0])).build();
        try (Response response = otherApp.newCall(request).execute()) {
            String body = response.body().string();
            assertTrue(body, body.contains("\"code\":0"));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
