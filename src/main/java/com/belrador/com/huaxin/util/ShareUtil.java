package com.belrador.com.huaxin.util;

import android.app.Activity;
import android.graphics.BitmapFactory;

import com.belrador.com.huaxin.BaseApplication;
import com.belrador.com.huaxin.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Builds Umeng share actions and opens the share panel on the given activity.
 */
public class ShareUtil {
    public static void shareText(final Activity context, String content) {

        // The start, result, error and cancel callbacks do nothing, so the caller learns nothing
        // about the outcome.
        ShareAction shareAction = new ShareAction(context).withText(content).
                setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                });
        shareAction.open();
    }

    public static void shareWeb(final Activity context, String url) {
        UMWeb web = new UMWeb(url);
        web.setTitle("话心app的测试连接");//标题
        web.setDescription("话心app的测试描述");//描述
        // The launcher icon is decoded again on every call and used as the thumbnail.
        UMImage image = new UMImage(context, BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        web.setThumb(image);  //缩略图
        // No display list is set here, unlike the other share methods.
        ShareAction shareAction = new ShareAction(context).withMedia(web);
        shareAction.open();
    }

    /**
     * share the activity , with a webUrl and image
     *
     * @param context
     * @param acId
     * @param acTitle
     */
    public static void shareActivityWeb(final Activity context, String acId, String acTitle, String acPreviewUrl) {
        // acId is appended without encoding, and a null acId becomes the text "null". For example,
        // with acId "42" the URL is server + "activity/activityShare.htm?acId=42", so server must
        // end with "/".
        String url = BaseApplication.server + "activity/activityShare.htm?acId=" + acId;
        UMWeb web = new UMWeb(url);
        // Nulls become "", so a null title gives "话心app:" and not "话心app:null". The preview URL is
        // used as the description.
        acPreviewUrl = acPreviewUrl == null ? "" : acPreviewUrl;
        acTitle = acTitle == null ? "" : acTitle;

        web.setTitle("话心app:" + acTitle);//标题
        web.setDescription(acPreviewUrl);//描述
        UMImage image = new UMImage(context, BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        web.setThumb(image);  //缩略图
        ShareAction shareAction = new ShareAction(context).withMedia(web).
                setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
        shareAction.open();
    }

    /**
     * share the question, contains a ,webUrl and a description
     *
     * @param context
     * @param quId
     * @param quContent
     */
    public static void shareQuestionWeb(final Activity context, String quId, String quContent) {
        // A null question text gives an empty description and not "null".
        quContent = quContent == null ? "" : quContent;
        String url = BaseApplication.server + "qa/questionShare.htm?quId=" + quId;
        UMWeb web = new UMWeb(url);

        web.setTitle("来自话心app的一个问题");//标题
        web.setDescription(quContent);//描述
        UMImage image = new UMImage(context, BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        web.setThumb(image);  //缩略图
        ShareAction shareAction = new ShareAction(context).withMedia(web)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
        shareAction.open();
    }

}
