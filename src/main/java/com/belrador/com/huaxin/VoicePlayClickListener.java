/*
 * Plays the voice file of one answer when its row is tapped, downloading and caching it first if
 * needed. One MediaPlayer, animation, text view and duration text are static, so all instances
 * share them: starting one voice stops another. The per-instance isSelfPlaying flag lets a second
 * tap on the row that started playback stop it. A download also reports the listen to the server
 * and bumps the shown count. Static release stops whatever is playing.
 */
package com.belrador.com.huaxin;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.request.BaseRequest;
import com.belrador.com.huaxin.CallBack.JsonCallback;
import com.belrador.com.huaxin.Models.BaseResponse;
import com.belrador.com.huaxin.Models.SimpleResponse;
import com.belrador.com.huaxin.appNet.Urls;
import com.belrador.com.huaxin.util.Utils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class VoicePlayClickListener implements View.OnClickListener {
    private String voicePath;
    private ImageView voiceIcon;
    private static MediaPlayer mediaPlayer = null;
    private static TextView globleTextView = null;
    private static String globleDuration = null;
    private static AnimationDrawable animationDrawable = null;
    private boolean isSelfPlaying = false;
    private static boolean isPause = false;
    private static boolean isPlaying = false;
    private Context context;
    private TextView timeLong;
    private String answerId;
    private String fileFolder = BaseApplication.appPath;
    private int voiceDuration;
    private TextView listenedText;
    private String voiceDurationString;
    private String fileName;
    private String filePath;

    public VoicePlayClickListener(Context context, ImageView voiceIcon, TextView timeLong, String voicePath, String answerId, int voiceDuration, TextView listenedText) {
        this.voiceIcon = voiceIcon;
        this.voicePath = voicePath;
        this.context = context;
        this.timeLong = timeLong;
        this.answerId = answerId;
        this.voiceDuration = voiceDuration;
        this.listenedText = listenedText;
        // Example: 45 gives "45''", and 75 gives "1'15''".
        if (voiceDuration < 60) {
            voiceDurationString = String.valueOf(voiceDuration) + "''";
        } else {
            voiceDurationString = String.valueOf(voiceDuration / 60) + "'" + String.valueOf(voiceDuration % 60) + "''";
        }
        timeLong.setText(voiceDurationString);
        // The cache file is named after the last path segment of the URL, for example
        // ".../x/abc.amr" becomes "abc.amr".
        fileName = voicePath.substring(voicePath.lastIndexOf("/") + 1);
        filePath = fileFolder + "/" + fileName;
    }

    private void stopPlayingVoice() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPlaying = false;
        isSelfPlaying = false;
        stopAnimation();
    }

    private void playVoice() {
        // Does nothing if the cached file is missing. The static text view and duration are taken
        // only when stopAnimation has cleared them.
        if (new File(filePath).exists()) {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            if (animationDrawable == null) {
                animationDrawable = new AnimationDrawable();
            }
            if (globleTextView == null) {
                globleTextView = timeLong;
            }
            if (globleDuration == null) {
                globleDuration = voiceDurationString;
            }
            try {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(filePath);
                // The icon's background must be an AnimationDrawable. Otherwise this cast throws,
                // and the IOException handler does not catch it.
                animationDrawable = (AnimationDrawable) voiceIcon.getBackground();
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                        // Returning false makes MediaPlayer call the completion listener after an
                        // error, which releases the player.
                        return false;
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Checks the shared field because static release may already have cleared
                        // it.
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                            mediaPlayer = null;
                            isPlaying = false;
                            isSelfPlaying = false;
                            stopAnimation();
                        }
                    }
                });
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                // A file the player can't read is not started.
                mediaPlayer.release();
                mediaPlayer = null;
                stopAnimation();
                return;
            }
            // Reached only after a successful prepare.
            mediaPlayer.start();
            isPlaying = true;
            isSelfPlaying = true;
            startAnimation();
        }
    }

    @Override
    public void onClick(View view) {
        // Taps do nothing unless the user is logged in. The context must be a FragmentActivity for
        // this cast.
        if (Utils.hasLogin((FragmentActivity) context)) {
            if (!new File(filePath).exists()) {
                File file = new File(fileFolder);
                if (!file.exists()) {
                    // mkdir creates only the last directory level.
                    file.mkdir();
                }

                OkGo.get(voicePath).tag(this).execute(new FileCallback(fileFolder, fileName) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // Replaced by the duration text once the download succeeds.
                        timeLong.setText("正在缓存中");
                    }

                    @Override
                    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }


                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        timeLong.setText(voiceDurationString);
                        // Listens are reported only after a download, so replays from the cache do
                        // not report again.
                        voiceListened();
                        // Same toggle as the cached branch. A tap on the row that is playing stops
                        // it; otherwise the other voice is stopped and this one starts.
                        if (isPlaying) {
                            if (isSelfPlaying) {
                                stopPlayingVoice();
                                return;
                            } else {
                                stopPlayingVoice();
                            }
                        }
                        playVoice();

                    }
                });

            } else {
                if (isPlaying) {
                    if (isSelfPlaying) {
                        stopPlayingVoice();
                        return;
                    } else {
                        stopPlayingVoice();
                    }
                }
                playVoice();
            }
        }
    }

    /**
     * Leaves isSelfPlaying of the instance that was playing unchanged.
     */
    public static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            isPlaying = false;
            stopAnimation();
        }
    }

    public static void pause() {
    }

    /**
     * Restarts the player and animation only when a player exists and isPause is true, then clears
     * the flag.
     */
    public static void reset() {
        if (mediaPlayer != null && isPause) {
            mediaPlayer.start();
            isPause = false;
            startAnimation();
        }
    }

    /**
     * playVoice sets globleTextView before calling this, so it is non-null whenever
     * animationDrawable is.
     */
    private static void startAnimation() {
        if (animationDrawable != null) {
            animationDrawable.start();
            globleTextView.setText("正在播放中");
        }
    }

    private static void stopAnimation() {
        if (animationDrawable != null) {
            // Shows the first frame again before stopping, so the icon returns to its resting
            // image.
            animationDrawable.selectDrawable(0);
            animationDrawable.stop();
            globleTextView.setText(globleDuration);
            // Clearing these lets the next playVoice capture the newly tapped row's icon, text
            // view and duration.
            animationDrawable = null;
            globleTextView = null;
            globleDuration = null;
        }
    }

    private void voiceListened() {
        // Without an answer id there is nothing to report.
        if (answerId == null || answerId.equals("")) {
            return;
        }

        OkGo.post(Urls.VOICELISTENED).tag(context)
                .params("anId", answerId)
                .params("userId", BaseApplication.userId)
                .execute(new JsonCallback<BaseResponse<SimpleResponse>>() {
                    @Override
                    public void onSuccess(BaseResponse<SimpleResponse> simpleResponseBaseResponse, Call call, Response response) {
                        try {
                            // If the count text is not a number, the exception is swallowed and
                            // the text stays as it was.
                            int now = Integer.parseInt(listenedText.getText().toString());
                            listenedText.setText(String.valueOf(now + 1));
                        } catch (Exception e) {

                        }
                    }
                });
    }
}
