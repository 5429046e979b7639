/*
 * Builds one JSON record of the app package, device model, OS release, default locale and
 * FlurryLogger.mcc, wraps it under "user_status_log" and has LogReporter send it to AppConfig's
 * log URL. The MCC is whatever FlurryLogger holds at the moment of the call.
 */
package com.ads.display.status;

import android.content.Context;
import android.os.Build;

import com.ads.display.report.LogReporter;
import com.app.flurry.FlurryLogger;
import com.config.AppConfig;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the user's device status once per start and reports it.
 */
public class StatusCollector
{
    private static final StatusCollector instance = new StatusCollector();

    public static StatusCollector getInstance()
    {
        return instance;
    }

    public void start(Context context) throws JSONException
    {
        JSONObject status = new JSONObject();
        status.put("package", context.getPackageName());
        status.put("model", Build.MODEL);
        status.put("os", Build.VERSION.RELEASE);
        status.put("language", Locale.getDefault().toString());
        status.put("mcc", FlurryLogger.mcc);
        // The URL is built at call time, so the domains must already be set in AppConfig or the
        // log goes to a URL with an empty host.
        LogReporter.from(context).send(AppConfig.getInstance().getLogUrl(), new JSONObject().put("user_status_log", status));
    }
}
