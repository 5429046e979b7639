/*
 * The order matters: AdController.pick tries platforms in this order.
 */
package com.ads.display.platform;

public enum AdPlatform
{
    Null, Admob
}
