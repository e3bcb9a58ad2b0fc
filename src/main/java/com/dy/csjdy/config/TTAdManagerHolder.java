package com.dy.csjdy.config;

/**
 * The ad ids that the configuration server hands to CoopenActivity.httpgetMessage.
 */
public class TTAdManagerHolder {
    public static String appName;
    public static String appId;
    public static String spreaddlCodeId;
    public static String tablescrdlCodeId;
    public static String rewardAdsId;
    public static String sha1;
    public static String packageNm;
}
