/*
 * Writes the SDK's log lines to the Android log under one tag. info, warn and error always write,
 * but debug depends on a static flag that init sets.
 */
package com.ads.display;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * The SDK's log. debug lines are written only for a debuggable app, once init has read that flag.
 */
public class AdLogger
{
    private static final String TAG = "AdSdk";
    /**
     * Stays false until init runs, so debug lines sent before init are dropped even in a
     * debuggable app.
     */
    private static boolean debuggable = false;

    public static void init(Context context)
    {
        debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void debug(String msg)
    {
        if (debuggable) {
            Log.d(TAG, msg);
        }
    }

    public static void info(String msg)
    {
        Log.i(TAG, msg);
    }

    public static void warn(String msg)
    {
        Log.w(TAG, msg);
    }

    public static void error(Throwable e)
    {
        Log.e(TAG, String.valueOf(e), e);
    }
}
