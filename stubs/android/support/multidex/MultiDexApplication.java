/* Stand-in for the support library's MultiDexApplication (not served here): on a JVM every class is
 * already on one class path, so there is nothing to install. */
package android.support.multidex;

import android.app.Application;

/**
 * Empty in this stub, unlike the support library's class, whose attachBaseContext installs
 * MultiDex.
 */
public class MultiDexApplication extends Application
{
}
