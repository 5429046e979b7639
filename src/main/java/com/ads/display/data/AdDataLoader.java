/*
 * Fetches the ad configuration text and copies its show-timing settings into AdApi's static
 * fields. Its "positions" array becomes AdInstance objects that replace the controller's whole
 * position map.
 */
package com.ads.display.data;

import com.ads.display.AdLogger;
import com.ads.display.controller.AdController;
import com.ads.display.model.AdInstance;
import com.ads.display.model.AdKind;
import com.ads.display.platform.AdPlatform;
import com.app.analytics.flurry.core.EventReporter;
import com.config.AppConfig;
import com.sdk.AdApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads the ad positions and the show settings from the ad domain.
 */
public class AdDataLoader
{
    /**
     * Blocks on the network: AdApi.getNetInfo runs it on its own thread. A setting the answer lacks
     * keeps its value.
     */
    public static void loadData() throws JSONException
    {
        // An empty answer counts as no data, and everything set by an earlier load stays.
        String text = EventReporter.request(AppConfig.getInstance().getAdConfigUrl(), "");
        if (text.isEmpty()) {
            AdLogger.warn("no ad data");
            return;
        }
        // Text that is not a JSON object throws JSONException to the caller before anything is
        // changed.
        JSONObject data = new JSONObject(text);
        AdApi.first_start_time = data.optInt("first_start_time", AdApi.first_start_time);
        AdApi.next_show_time = data.optInt("next_show_time", AdApi.next_show_time);
        AdApi.video_next_show_time = data.optLong("video_next_show_time", AdApi.video_next_show_time);
        AdApi.isloading = data.optString("isloading", AdApi.isloading);

        List<AdInstance> instances = new ArrayList<>();
        JSONArray positions = data.optJSONArray("positions");
        // A missing positions array gives an empty list, which still replaces the controller's
        // positions and so clears them.
        for (int i = 0; positions != null && i < positions.length(); i++) {
            JSONObject item = positions.getJSONObject(i);
            AdInstance instance = new AdInstance();
            instance.position = item.getInt("position");
            // position and kind are required: a missing one throws JSONException. A name that is
            // no AdKind.Type constant makes valueOf throw IllegalArgumentException. Either way
            // setInstances is never reached.
            instance.kind = AdKind.Type.valueOf(item.getString("kind"));
            instance.platform = AdPlatform.valueOf(item.optString("platform", "Null"));
            instance.limit = item.optInt("limit");
            // A missing probability becomes 1000 of 1000. A missing limit or priority becomes 0,
            // and a limit of 0 means no limit.
            instance.probability = item.optInt("probability", 1000);
            instance.priority = item.optInt("priority");
            instances.add(instance);
        }
        // Swapped in only after every entry has parsed.
        AdController.getInstance().setInstances(instances);
        AdLogger.info("ad positions: " + instances.size());
    }
}
