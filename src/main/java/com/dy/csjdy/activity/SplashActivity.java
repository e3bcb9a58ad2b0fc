/*
 * Shows a splash ad using the app id and spreaddl code id held in TTAdManagerHolder. Whether the
 * ad finishes or fails, goToMain opens the class named by config.pkg and then closes this screen.
 */
package com.dy.csjdy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dy.csjdy.config.TTAdManagerHolder;
import com.dy.csjdy.utlis.LogUtils;
import com.qr.config.config;

import ad.SplashAd;

/**
 * Shows the ad service's splash ad, then opens the class named by config.pkg.
 */
public class SplashActivity extends Activity {
    private static final String TAG = "SplashActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplashAd.show(this, TTAdManagerHolder.appId, TTAdManagerHolder.spreaddlCodeId, new SplashAd.Listener() {
            @Override
            public void onAdFinished() {
                LogUtils.i(TAG, "splash ad finished");
                goToMain();
            }

            @Override
            public void onError(String message) {
                LogUtils.i(TAG, "splash ad failed: " + message);
                goToMain();
            }
        });
    }

    private void goToMain() {
        try {
            // The class is resolved by name at run time; an unknown name is only printed, and then
            // no activity starts.
            startActivity(new Intent(SplashActivity.this, Class.forName(config.pkg)));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // This runs even after a failed start, so this screen closes either way.
        finish();
    }
}
