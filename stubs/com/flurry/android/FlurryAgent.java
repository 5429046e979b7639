/* Stand-in for the Flurry SDK (served only as an AAR): keeps the API key and every event. */
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FlurryAgent
{
    public static String apiKey = null;
    /** Each logged event as its name followed by its parameters. */
    public static final List<String> events = new ArrayList<>();

    public static void logEvent(String name, Map<String, String> params)
    {
        synchronized (events) {
            events.add(name + " " + new TreeMap<>(params));
        }
    }

    public static class Builder
    {
        private FlurryAgentListener listener;

        public Builder withLogEnabled(boolean enabled)
        {
            // Ignored in this stub, unlike Flurry, where it turns the SDK's own logging on or off.
            return this;
        }

        public Builder withListener(FlurryAgentListener listener)
        {
            this.listener = listener;
            return this;
        }

        /** A session starts as soon as the agent is built with a key. */
        public void build(Context context, String key)
        {
            apiKey = key;
            if (listener != null && key != null) {
                listener.onSessionStarted();
            }
        }
    }
}
