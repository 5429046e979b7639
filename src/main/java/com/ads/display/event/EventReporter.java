/*
 * Queues JSON reports as one JSON array string in private shared preferences and posts the whole
 * queue to the log URL as a report_log array. add appends under the class lock, flush queues a
 * send on the single worker, and send reads the queue, posts it and then trims it. The store must
 * exist before anything is sent, and add creates it when needed.
 */
package com.ads.display.event;

import android.content.Context;
import android.content.SharedPreferences;

import com.ads.display.AdLogger;
import com.config.AppConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the saved reports in preferences and sends them to the log server on one worker thread.
 * A report leaves the store only once the server has taken it, so nothing is lost at exit.
 */
public class EventReporter
{
    private static final String FILE = "ad_event_file";
    private static final String KEY = "pending_reports";
    /**
     * A single thread, so two sends never overlap; the trimming after a post relies on that.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    private static SharedPreferences store = null;

    /**
     * Sends what an earlier run left unsent.
     */
    public static void init(Context context)
    {
        // Keeps the application context, so no activity is held.
        store = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
        flush();
    }

    public static synchronized void add(Context context, JSONObject report) throws JSONException
    {
        if (store == null) {
            // init also queues a flush of what an earlier run left.
            init(context);
        }
        JSONArray pending = new JSONArray(store.getString(KEY, "[]"));
        // commit writes before it returns, so the report is on disk when add ends.
        store.edit().putString(KEY, pending.put(report).toString()).commit();
    }

    public static void flush()
    {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    send();
                } catch (JSONException e) {
                    AdLogger.error(e);
                }
            }
        });
    }

    private static void send() throws JSONException
    {
        JSONArray pending;
        synchronized (EventReporter.class) {
            // Before init there is nothing to send.
            if (store == null) {
                return;
            }
            pending = new JSONArray(store.getString(KEY, "[]"));
        }
        if (pending.length() == 0) {
            return;
        }
        String body = new JSONObject().put("report_log", pending).toString();
        // Posted outside the lock so add is not blocked during the network call. An empty answer
        // counts as failure and leaves the whole queue for the next flush.
        if (com.app.analytics.flurry.core.EventReporter.request(AppConfig.getInstance().getLogUrl(), body).isEmpty()) {
            return;
        }
        synchronized (EventReporter.class) {
            // Reports added while this one was sending stay for the next flush.
            JSONArray now = new JSONArray(store.getString(KEY, "[]"));
            JSONArray rest = new JSONArray();
            // add only appends, so the first pending.length() entries are the ones just sent.
            // Example: 3 sent and 5 stored now leaves entries 3 and 4.
            for (int i = pending.length(); i < now.length(); i++) {
                rest.put(now.get(i));
            }
            store.edit().putString(KEY, rest.toString()).commit();
        }
    }
}
