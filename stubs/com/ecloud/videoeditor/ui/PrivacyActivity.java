package com.ecloud.videoeditor.ui;

import android.app.Activity;

/**
 * Stand-in for the wrapped app's first screen (config.pkg): a plain Activity that the route opens.
 */
public class PrivacyActivity extends Activity {
}
