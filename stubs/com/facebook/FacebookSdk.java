/* Stand-in for the Facebook SDK (served only as an AAR): only the members this app calls. */
package com.facebook;

public class FacebookSdk
{
    public static boolean initialized = false;

    public static void sdkInitialize(android.content.Context context)
    {
        // This stub only sets the flag; the SDK's sdkInitialize also reads the app ID and sets
        // itself up.
        initialized = true;
    }
}
