/* Stand-in for the Tenjin SDK (not served here): one instance per API key, keeping what it is sent. */
package com.tenjin.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TenjinSDK
{
    private static final Map<String, TenjinSDK> instances = new HashMap<>();
    /** Each call as "key: what", in order. */
    public static final List<String> calls = new ArrayList<>();
    private final String apiKey;

    private TenjinSDK(String apiKey)
    {
        this.apiKey = apiKey;
    }

    public static synchronized TenjinSDK getInstance(Context context, String apiKey)
    {
        return instances.computeIfAbsent(apiKey, TenjinSDK::new);
    }

    public void connect()
    {
        // Only recorded in this stub; the SDK reports the session to Tenjin's servers.
        calls.add(apiKey + ": connect");
    }

    public void eventWithName(String name)
    {
        calls.add(apiKey + ": event " + name);
    }

    public void transaction(String productName, String currencyCode, int quantity, double unitPrice)
    {
        calls.add(apiKey + ": transaction " + productName + " " + quantity + " x " + unitPrice + " " + currencyCode);
    }
}
