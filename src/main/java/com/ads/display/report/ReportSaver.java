/*
 * Stores one report through EventReporter and asks for a send right away.
 */
package com.ads.display.report;

import android.content.Context;

import com.ads.display.event.EventReporter;

import org.json.JSONException;

/**
 * Saves a report until EventReporter has sent it, so a report made without network is sent later.
 */
public class ReportSaver
{
    public static void save(Context context, ReportInfo info) throws JSONException
    {
        // The report is written to preferences first, so a failed send leaves it for the next
        // flush.
        EventReporter.add(context, info.toJson());
        EventReporter.flush();
    }
}
