/*
 * Application class that starts the runner's JNI library when the app process is created.
 */
package com.daltatix.beefactory;

import android.support.multidex.MultiDexApplication;

import com.yoyogames.runner.RunnerJNILib;

public class RunnerApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        RunnerJNILib.Init();
    }
}
