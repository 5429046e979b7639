package com.ads.display.callback;

/**
 * Handed to AdApi.initJava and kept there; nothing calls it yet.
 */
public interface HtmlCallback
{
}
