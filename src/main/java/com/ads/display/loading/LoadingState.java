/*
 * A shared static flag with no locking; any code may read or set it.
 */
package com.ads.display.loading;

/**
 * True while AdManager's loading dialog is on screen.
 */
public class LoadingState
{
    public static boolean active = false;
}
