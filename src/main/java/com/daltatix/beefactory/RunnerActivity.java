/*
 * Launcher activity that publishes itself in the static CurrentActivity, then starts the ad SDK
 * and requests network info.
 */
package com.daltatix.beefactory;

import android.app.Activity;
import android.os.Bundle;

import com.sdk.AdApi;

/**
 * The launcher: the runner's activity, which the extensions reach through CurrentActivity. It
 * starts the ad SDK and asks for the ad configuration.
 */
public class RunnerActivity extends Activity
{
    public static Activity CurrentActivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Set before initJava, so that anything it reaches through CurrentActivity already sees
        // this activity.
        CurrentActivity = this;
        AdApi.initJava(this, null);
        AdApi.getNetInfo();
    }
}
