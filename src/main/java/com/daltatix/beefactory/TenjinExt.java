/*
 * Sends attribution and purchase events to the Tenjin SDK for the current activity. Tenjin_Init
 * stores the key and sets a flag. onResume checks that flag and reconnects. The event and purchase
 * calls fetch the SDK instance with the stored key each time.
 */
package com.daltatix.beefactory;

import android.util.Log;

public class TenjinExt extends ExtensionBase
{

    private String tenjin_id = "";
    private boolean tenjinSignIn = false;

    public void Tenjin_Init(String _tenjin_id)
    {

        tenjinSignIn = true;
        tenjin_id = _tenjin_id;

        com.tenjin.android.TenjinSDK.getInstance(RunnerActivity.CurrentActivity, tenjin_id).connect();

        Log.i("yoyo", "Calling Tenjin with " + _tenjin_id);
    }

    public void Tenjin_Event(String _event_name)
    {
        com.tenjin.android.TenjinSDK.getInstance(RunnerActivity.CurrentActivity, tenjin_id).eventWithName(_event_name);

        Log.i("yoyo", "Tenjin Event: " + _event_name);
    }

    public void Tenjin_IAP(String _item_id, String _currency_code, String _item_price, double _real_price)
    {
        // Quantity is fixed at 1, and _item_price is not sent; only _real_price is.
        com.tenjin.android.TenjinSDK.getInstance(RunnerActivity.CurrentActivity, tenjin_id).transaction(_item_id, _currency_code, 1, _real_price);

        Log.i("yoyo", "Tenjin IAP data sent for item " + _item_id + " " + _currency_code + " " + _real_price);
    }

    public void onResume()
    {
        // Skipped until Tenjin_Init has run once, so the empty default key is never used to
        // connect.
        if (tenjinSignIn)
        {
            Tenjin_Init(tenjin_id);
            Log.i("yoyo", "Calling Tenjin onResume");
        }
    }
}
