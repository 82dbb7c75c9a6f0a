/*
 * Shows a web page in a full-screen WebView with JavaScript on and a JavaScriptInterface object
 * exposed to the page's scripts as Android. On API 26 and later it first registers a
 * high-importance notification channel so that notifications the bridge posts can appear.
 */
package com.example.planyougainsDPO;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Notification channels exist only from API 26, so older devices skip this step and post
        // without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(getString(R.string.channel_id),
                            getString(R.string.channel_name), NotificationManager.IMPORTANCE_HIGH));
        }
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // The name Android is what page scripts call, and the tests look the bridge up by the same
        // string.
        webView.addJavascriptInterface(new JavaScriptInterface(this), "Android");
        webView.loadUrl(getString(R.string.page_url));
        setContentView(webView);
    }
}
