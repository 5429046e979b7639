/* Stand-in for the Flurry SDK (served only as an AAR): only the members this app calls. */
package com.flurry.android;

public interface FlurryAgentListener
{
    void onSessionStarted();
}
