package com.belrador.com.huaxin;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the tests of the offline activities (活动). */
abstract class OfflineActivityCase extends AppTestCase {

    /** Opens an activity's detail as a user does: the 最新活动 tab, then the activity's row. */
    static DetailsActivity openDetail(String name) {
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.second_layout));
        tapRow((RecyclerView) main.getSupportFragmentManager().findFragmentByTag("second").getView()
                .findViewById(R.id.recycler), name);
        return (DetailsActivity) follow(main);
    }

    /** Reopens the detail page of an activity, as its list row does. */
    static DetailsActivity detail(String acId) {
        return start(DetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("acId", acId));
    }

    static Button button(Activity details) {
        return details.findViewById(R.id.button);
    }

    /** The titles of an activity list's rows, scrolling through it. */
    static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
            out.add(text(row(list, i), R.id.title));
        }
        return out;
    }

    static void tapRow(RecyclerView list, String title) {
        int position = titles(list).indexOf(title);
        if (position < 0) fail("no row " + title);
        click(row(list, position));
    }

    /** Holds a QR code of text before the scanner that from opened, and hands its result back. */
    static void scan(Activity from, String text) throws Exception {
        Activity capture = follow(from);
        java.lang.reflect.Field camera = capture.getClass().getDeclaredField("camera");
        camera.setAccessible(true);
        shadowOf((Camera) camera.get(capture)).invokePreviewCallback(qrFrame(text));
        returnResult(from, capture);
    }

    /** A 640x480 NV21 camera preview frame showing a QR code that holds text. */
    static byte[] qrFrame(String text) throws WriterException {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        byte[] frame = new byte[640 * 480 * 3 / 2];
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                boolean dark = x >= 170 && x < 470 && y >= 90 && y < 390 && code.get(x - 170, y - 90);
                frame[y * 640 + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }
}
