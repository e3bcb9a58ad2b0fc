/*
 * Holds app-wide settings as public static strings that callers read directly. They stay empty
 * until init() assigns fixed values, so init() must run before any read.
 */
package com.qr.config;

public class config {


    public static String appkey = "";
    public static String pkg = "";
    public static String ispopup = "";
    public static String appname = "";
    public static String TENANT_ID = "";
    public static String mainClass = "";

    public static void init() {
        try {
            appkey = "YOUR_APP_KEY";
            pkg = "com.ecloud.videoeditor.ui.PrivacyActivity";
            // A one-letter string flag rather than a boolean.
            ispopup = "n";
            appname = "GG修改器";
            TENANT_ID = "4";
            mainClass = "com.ecloud.videoeditor.ui.MainActivity";


        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
