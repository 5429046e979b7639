/*
 * Posts one JSON body per send on a new thread, without retry or saving.
 */
package com.ads.display.report;

import android.content.Context;

import com.ads.display.AdLogger;
import com.app.analytics.flurry.core.EventReporter;

import org.json.JSONObject;

/**
 * Posts one log body to the log server on its own thread; a failed post is logged and dropped.
 */
public class LogReporter
{
    private final Context context;

    private LogReporter(Context context)
    {
        this.context = context;
    }

    public static LogReporter from(Context context)
    {
        return new LogReporter(context);
    }

    public void send(final String url, final JSONObject body)
    {
        // Nothing waits for this thread or collects its result.
        new Thread() {
            @Override
            public void run() {
                // An empty answer counts as failure.
                if (EventReporter.request(url, body.toString()).isEmpty()) {
                    // The context only names the package in this warning and may be null.
                    AdLogger.warn("log not sent from " + (context == null ? "no activity" : context.getPackageName()));
                }
            }
        }.start();
    }
}
