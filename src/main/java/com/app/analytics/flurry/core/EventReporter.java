/*
 * Forwards named events with string parameters to FlurryAgent through a singleton. A static helper
 * POSTs a JSON body over HttpURLConnection and returns the response text. The two parts share no
 * state, and request does not need the instance.
 */
package com.app.analytics.flurry.core;

import android.content.Context;

import com.ads.display.AdLogger;
import com.flurry.android.FlurryAgent;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Hands events to Flurry, and posts to the SDK's servers.
 */
public class EventReporter
{
    private static final EventReporter instance = new EventReporter();

    public static EventReporter getInstance()
    {
        return instance;
    }

    public void logEvent(Context context, String name, Map<String, String> params)
    {
        FlurryAgent.logEvent(name, params);
    }

    /**
     * Posts body as JSON and returns the answer's text, or "" when the request fails. Blocks: call
     * it off the main thread.
     */
    public static String request(String url, String body)
    {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are 10 seconds, so an unreachable or silent server makes the call give
            // up with "" instead of waiting indefinitely.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200, other 2xx codes included, is logged with the URL and
            // returns "", the same as an empty successful body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                AdLogger.warn(url + " answered " + connection.getResponseCode());
                return "";
            }
            return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            AdLogger.error(e);
            return "";
        }
    }
}
