/*
 * Builds one game_status_log object from AdManager's channel fields and AdApi's VIP and
 * first-login values, and posts it to the log URL on a new thread. Unlike the saved reports it is
 * not kept for retry, so a failed post loses it.
 */
package com.ads.display.event;

import com.ads.display.AdManager;
import com.ads.display.report.LogReporter;
import com.config.AppConfig;
import com.sdk.AdApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the game's status at start: channel, channel mode, VIP and the first login time.
 */
public class AdStatistics
{
    public static void report() throws JSONException
    {
        JSONObject status = new JSONObject();
        status.put("channel", AdManager.channelId);
        status.put("mode", AdManager.channelMode);
        status.put("vip", AdApi.isVip);
        status.put("first_login_time", AdApi.firstLoginTime);
        // The activity only names the package in a failure warning, so a null activity still
        // sends.
        LogReporter.from(AdManager.getActivity()).send(AppConfig.getInstance().getLogUrl(), new JSONObject().put("game_status_log", status));
    }
}
