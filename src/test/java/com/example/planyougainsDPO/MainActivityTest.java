/*
 * Robolectric tests that build MainActivity and drive its JavaScriptInterface directly, checking
 * the WebView setup, the channel, replacing a notification, countdown sounds and a main-looper
 * timer. Fields are initialised per test instance, so each test gets a fresh activity.
 */
package com.example.planyougainsDPO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.webkit.WebView;
import java.time.Duration;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    WebView web = (WebView) shadowOf(activity).getContentView();
    /**
     * A null result here means the name no longer matches what MainActivity registers.
     */
    JavaScriptInterface page = (JavaScriptInterface) shadowOf(web).getJavascriptInterface("Android");
    ShadowNotificationManager notifications = shadowOf(activity.getSystemService(NotificationManager.class));

    @Test
    public void startsPageWithBridgeAndChannel() {
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals(activity.getString(R.string.page_url), web.getUrl());
        assertNotNull(page);
        assertEquals("break_end", notifications.getNotificationChannels().get(0).getId());
    }

    @Test
    public void endCountDownReplacesBreakEndNotification() {
        // Two calls on the same channel must leave one notification with id 1, carrying the second
        // call's text.
        page.endCountDown(0, "Go", "Break", "break_end");
        page.endCountDown(0, "Next set", "Break", "break_end");
        Notification notification = notifications.getNotification(1);
        assertEquals(1, notifications.size());
        assertEquals("Break", shadowOf(notification).getContentTitle());
        assertEquals("Next set", shadowOf(notification).getContentText());
    }

    @Test
    public void countDownSoundPlaysNumberOrGoAsAlarm() {
        var players = new ArrayList<ShadowMediaPlayer>();
        // An empty MediaInfo lets the shadow player accept any data source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        page.countDownSound("3");
        // The test expects 3 to play R.raw.mp3, while 0 plays R.raw.go with alarm usage.
        page.countDownSound("0");
        String raw = "android.resource://" + activity.getPackageName() + "/";
        assertEquals(DataSource.toDataSource(raw + R.raw.mp3), players.get(0).getDataSource());
        assertEquals(DataSource.toDataSource(raw + R.raw.go), players.get(1).getDataSource());
        assertEquals(android.media.AudioAttributes.USAGE_ALARM,
                players.get(1).getAudioAttributes().getUsage());
        // Completing playback should release the player, leaving it in END.
        players.get(0).invokeCompletionListener();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void startCountdownRunsTimerOfGivenMilliseconds() {
        // Non-numeric input must throw before anything is scheduled.
        assertThrows(NumberFormatException.class, () -> page.startCountdown("abc"));
        var looper = ShadowLooper.shadowMainLooper();
        page.startCountdown("3000");
        // At 2999 ms a task is still queued, and one more millisecond empties the queue, so the
        // timer fires at exactly 3000 ms.
        looper.idleFor(Duration.ofMillis(2999));
        assertFalse(looper.getNextScheduledTaskTime().isZero());
        looper.idleFor(Duration.ofMillis(1));
        assertTrue(looper.getNextScheduledTaskTime().isZero());
    }
}
