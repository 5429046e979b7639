/* Stand-in for Facebook App Events (served only as an AAR): keeps every event it is given. */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger
{
    /** Each logged event as its name followed by its parameters. */
    public static final List<String> events = new ArrayList<>();
    public static boolean activated = false;

    public static void activateApp(Context context)
    {
        activated = true;
    }

    public static AppEventsLogger newLogger(Context context)
    {
        return new AppEventsLogger();
    }

    public void logEvent(String name, Bundle params)
    {
        StringBuilder text = new StringBuilder(name);
        // This stub keeps events in memory with sorted keys and throws on a null Bundle; the SDK
        // accepts null and uploads events.
        for (String key : new java.util.TreeSet<>(params.keySet())) {
            text.append(' ').append(key).append('=').append(params.get(key));
        }
        synchronized (events) {
            events.add(text.toString());
        }
    }
}
