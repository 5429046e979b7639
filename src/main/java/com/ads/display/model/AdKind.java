/*
 * Holds the ad kind enum, where each kind carries a small number.
 */
package com.ads.display.model;

public class AdKind
{
    /**
     * AD is the interstitial, Video the rewarded video.
     */
    public enum Type
    {
        Null(0), AD(1), Video(2), Banner(3), Native(4);

        /**
         * AdmobPlatform uses it as an index into its per-kind arrays, which have one slot for each
         * value from 0 to 4.
         */
        public final int value;

        Type(int value)
        {
            this.value = value;
        }
    }
}
