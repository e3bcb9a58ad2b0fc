package com.dy.csjdy.utlis;

/**
 * The configuration server's endpoints; by default the stand-in server from stubs/ on this machine.
 */
public class UrlUtils {
    public static String getMessage = "http://localhost:8080/getMessage";
    public static String isVideoAd = "http://localhost:8080/isVideoAd";
}
