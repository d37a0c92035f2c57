/*
 * Builds WebActivity from the url and title system properties, lets setup run the full start, then
 * prints the title, the last url the web view loaded and which status view shows. It asserts
 * nothing. Properties that are not set become null extras.
 */
package com.yy.webservice;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of starting the app: starts WebActivity with -Durl and -Dtitle and prints what
 * the screen holds. Run with: mvn -B test -Dtest=WebRunner -Durl=... -Dtitle=...
 */
@RunWith(RobolectricTestRunner.class)
public class WebRunner {

    @Test
    public void run() {
        Intent intent = new Intent().putExtra("url", System.getProperty("url")).putExtra("title", System.getProperty("title"));
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(com.handmark.pulltorefresh.library.R.id.webview);
        View status = activity.findViewById(R.id.status_layout);
        // Reads none when the status layout is hidden, loading when its loading child shows, and
        // network error otherwise, so any other visible child is also reported as network error.
        String shown = status.getVisibility() != View.VISIBLE ? "none"
                : activity.findViewById(R.id.status_loading).getVisibility() == View.VISIBLE ? "loading" : "network error";
        System.out.println("title: " + ((TextView) activity.findViewById(R.id.title_text)).getText());
        System.out.println("url: " + shadowOf(webView).getLastLoadedUrl());
        System.out.println("status: " + shown);
    }
}
