// Stands in for Umeng share's ShareAction (com.umeng.socialize): open() shows a plain panel with
// what is shared (the link's title, description and url, or the text) and one item per platform;
// picking one reports it to the listener (onStart, onResult), dismissing reports onCancel.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private String text;
    private UMWeb web;
    private SHARE_MEDIA[] displayList = SHARE_MEDIA.values();
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.displayList = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        final SHARE_MEDIA[] platforms = displayList;
        String[] names = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            names[i] = platforms[i].name();
        }
        StringBuilder shared = new StringBuilder();
        if (web != null) {
            if (web.getTitle() != null) {
                shared.append(web.getTitle()).append('\n');
            }
            if (web.getDescription() != null && !web.getDescription().isEmpty()) {
                shared.append(web.getDescription()).append('\n');
            }
            shared.append(web.toUrl());
        } else if (text != null) {
            shared.append(text);
        }
        TextView header = new TextView(activity);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        header.setPadding(padding, padding, padding, padding);
        header.setText(shared);
        new AlertDialog.Builder(activity)
                .setCustomTitle(header)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // Nothing is sent to the platform: onResult follows onStart at once,
                            // so this stub never calls onError, whereas the library calls
                            // onResult, onError or onCancel only after the platform reports back.
                            listener.onStart(platforms[which]);
                            listener.onResult(platforms[which]);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null) {
                            listener.onCancel(null);
                        }
                    }
                })
                .show();
    }
}
