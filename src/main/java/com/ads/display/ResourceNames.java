/*
 * Supplies fixed asset and config names. The nested AssetPaths class returns bare names for the ad
 * config and the asset directory, and paths under "assets/" for the ad-break, close and translate
 * images.
 */
package com.ads.display;

/**
 * Asset and config file names.
 */
public class ResourceNames
{
    public static class AssetPaths
    {
        public static String adConfigName() {
            return "ad_config";
        }

        private static String payConfigName = "pay_config";


        /**
         * Returns a bare directory name with no "assets/" prefix, unlike the image paths below.
         */
        public static String decAssetsDir()
        {
            return "dec_assets";
        }

        public static String adBreakTranslateImage()
        {
            return "assets/ad_breaktranslate.png";
        }

        public static String adBreakImage()
        {
            return "assets/ad_break.png";
        }

        public static String selfCloseImage()
        {
            return "assets/self_close.png";
        }
        public static String selfTranslateImage()
        {
            return "assets/self_translate.png";
        }

    }

}
