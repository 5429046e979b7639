/*
 * Collects three values through setters and turns them into a JSON object that ReportSaver stores.
 */
package com.ads.display.report;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One start-up report: its type (1 = game start), the local date text and the timestamp.
 */
public class ReportInfo
{
    private int type;
    private String dateText;
    private long timestamp;

    public void setType(int type)
    {
        this.type = type;
    }

    public void setDateText(String dateText)
    {
        this.dateText = dateText;
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    public JSONObject toJson() throws JSONException
    {
        // org.json's put drops a key whose value is null, so a date never set is left out. type
        // and timestamp default to 0.
        return new JSONObject().put("type", type).put("date", dateText).put("timestamp", timestamp);
    }
}
