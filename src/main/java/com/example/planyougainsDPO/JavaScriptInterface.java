/*
 * Exposes three methods to JavaScript running in a WebView: a countdown timer, a sound player that
 * turns a message into a raw resource name, and a notification shown when a break ends. The
 * Activity passed to the constructor is the shared context for resource lookup, media playback and
 * notifications.
 */
package com.example.planyougainsDPO;

import android.app.Activity;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.CountDownTimer;
import android.webkit.JavascriptInterface;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class JavaScriptInterface extends MainActivity {
    /**
     * Set once by the constructor and used as the context for every resource, media and
     * notification call.
     */
    private Activity activity;

    public JavaScriptInterface(Activity _activity) {
        activity = _activity;
    }

    @JavascriptInterface
    public void startCountdown(String countdown) {
        // The string is read as milliseconds and ticks arrive every 1000 ms; parseInt throws
        // NumberFormatException on non-numeric text.
        int countdownLen = Integer.parseInt(countdown);
        new CountDownTimer(countdownLen, 1000) {
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished/1000;
            }
            public void onFinish() {
            }
        }.start();
    }

    @JavascriptInterface
    public void endCountDown(Integer countdownLen, String endMessage, String notif_title, String notifChannel_ID) {
        // Arguments are reordered to match showBreakEnd's channel, title, message order.
        showBreakEnd(notifChannel_ID, notif_title, endMessage);
    }

    @JavascriptInterface
    public void countDownSound(String messageFromReactCountdown) {
        playMediaPlayer(messageFromReactCountdown);
    }

    private void playMediaPlayer(String messageFromReactCountdown) {
        String soundFile = "";
        // "0" maps to the raw resource "go"; any other message, for example "3", maps to "mp3".
        if ("0".equals(messageFromReactCountdown)){
            soundFile = "go";
        } else {
            soundFile = "mp" + messageFromReactCountdown;
        }
        // getIdentifier returns 0 when no raw resource has that name.
        int res = activity.getResources().getIdentifier(soundFile,
                "raw", activity.getPackageName());
        MediaPlayer mp = MediaPlayer.create(activity, res);
        // AudioAttributes need API 21; older devices use the alarm stream instead, so either way
        // playback follows alarm volume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mp.setAudioAttributes(
                    new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_ALARM)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build()
            );
        } else {
            mp.setAudioStreamType(AudioManager.STREAM_ALARM);
        }
        // Each call creates its own player, which releases itself once playback completes.
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();
    }

    // Method to display the notification
    private void showBreakEnd(String channelId, String title, String message) {
        // pass activity context to NotificationCompat.Builder
        NotificationCompat.Builder builder = new NotificationCompat.Builder(activity, channelId);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setSmallIcon(R.drawable.notification_icon);
        builder.setAutoCancel(true);

        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(activity);
        // The fixed ID 1 makes a newer break-end notification replace one still showing.
        managerCompat.notify(1, builder.build());
    }

}
