/*
 * Queries the configuration server on background threads for reachability, a JSON message and a
 * video ad flag, storing each result in a static field. Nothing signals completion, so callers
 * must poll these fields. Every request adds config.appkey and TENANT_ID as URL-encoded query
 * parameters and uses 5 s connect and read timeouts. On failure the exception is printed and the
 * field keeps its previous value.
 */
package com.dy.csjdy.utlis;

import android.content.Context;

import com.qr.config.config;

import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * Each call asks the configuration server on a thread of its own and keeps the answer in a
 * static field.
 */
public class ThreadUtils {
    public static JSONObject messageJson;
    public static boolean connected;
    public static boolean videoAd;

    /**
     * Sets connected to whether the configuration server answers.
     */
    public static void checkConnection() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = open(UrlUtils.getMessage);
                    // A server that answers with any status other than 200 sets this to false; an
                    // unreachable one throws and leaves it as it was.
                    connected = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
                    connection.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static void getMessage(Context context, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    messageJson = getJson(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static void isVideoAd(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The body must carry a boolean "data". A reply without it, such as
                    // ConfigServer's unknown-appkey body, throws JSONException and leaves videoAd
                    // unchanged.
                    videoAd = getJson(url).getBoolean("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url
                + "?appkey=" + URLEncoder.encode(config.appkey, "UTF-8")
                + "&TENANT_ID=" + URLEncoder.encode(config.TENANT_ID, "UTF-8")).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        return connection;
    }

    private static JSONObject getJson(String url) throws Exception {
        // The \A delimiter makes next() return the whole body as one token; an empty body throws
        // NoSuchElementException.
        try (Scanner scanner = new Scanner(open(url).getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(scanner.next());
        }
    }
}
