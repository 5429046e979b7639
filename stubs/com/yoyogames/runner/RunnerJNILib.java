/* Stand-in for the GameMaker runner's native bridge (part of the engine, not served): ds-maps and
 * async events are kept here and printed, so the game's side of each call can be read. */
package com.yoyogames.runner;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RunnerJNILib
{
    /** Every async event the game has received, each a copy of its ds-map plus "event_type". */
    public static final List<Map<String, Object>> events = new ArrayList<>();
    private static final List<Map<String, Object>> maps = new ArrayList<>();
    public static boolean initialized = false;

    public static void Init()
    {
        initialized = true;
    }

    public static synchronized int jCreateDsMap(double[] values, long[] keys, String[] strings)
    {
        maps.add(new LinkedHashMap<>());
        return maps.size() - 1;
    }

    public static synchronized void DsMapAddString(int map, String key, String value)
    {
        maps.get(map).put(key, value);
    }

    public static synchronized void DsMapAddDouble(int map, String key, double value)
    {
        maps.get(map).put(key, value);
    }

    public static synchronized void CreateAsynEventWithDSMap(int map, int eventType)
    {
        Map<String, Object> event = new LinkedHashMap<>(maps.get(map));
        event.put("event_type", eventType);
        events.add(event);
        Log.i("yoyo", "async event " + event);
        System.out.println("game received async event " + event);
    }
}
