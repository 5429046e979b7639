/*
 * AdController calls onPlaying on show, onSuccess on close, onFail on failure, and onNoData when
 * nothing is ready.
 */
package com.ads.display.listener;

/**
 * Results of one showAd request.
 */
public interface AdListener
{
    void onSuccess(int position);

    void onFail(int position);

    void onNoData(int position);

    void onPlaying(int position);

    void onLimit(int i);
}
