/*
 * Runs CoopenActivity under Robolectric against an in-process ConfigServer and checks where it
 * routes after its animation. It should go through SplashActivity to config.pkg when the server's
 * answer enables ads, and straight to config.pkg when ads are disabled or the appkey is unknown.
 * It should stay put while no answer has arrived. Other tests cover the full-screen image, the
 * storage permission and privacy dialog flow, and the video ad flag fetch. Each test builds the
 * activity through create, which waits up to about 5 s for the background fetches before the
 * lifecycle continues.
 */
package com.dy.csjdy.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dy.csjdy.config.TTAdManagerHolder;
import com.dy.csjdy.utlis.ThreadUtils;
import com.dy.csjdy.utlis.UrlUtils;
import com.qr.config.config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;

import ad.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class CoopenActivityTest {
    /**
     * This is the property ConfigServer looks up for a /getMessage request: the appkey, a dot,
     * then the path. Tests edit it and tearDown puts it back.
     */
    private static final String KEY = "YOUR_APP_KEY.getMessage";
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * It stays zero until the first setUp starts the server on a port the system picks; later
     * tests reuse that server.
     */
    private static int port;
    private String answer;

    @Before
    public void setUp() throws Exception {
        if (port == 0) {
            port = ConfigServer.start(0).getAddress().getPort();
        }
        // UrlUtils fields are static and read by ThreadUtils, so they must point here before the
        // activity starts its fetches.
        UrlUtils.getMessage = "http://localhost:" + port + "/getMessage";
        UrlUtils.isVideoAd = "http://localhost:" + port + "/isVideoAd";
        answer = ConfigServer.data.getProperty(KEY);
    }

    @After
    public void tearDown() {
        ConfigServer.data.setProperty(KEY, answer);
    }

    /** Creates CoopenActivity as Android does; the test waits where the 2 s animation gives the server time. */
    private ActivityController<CoopenActivity> create(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        // Both results are cleared so the wait below sees only this launch's results and not a
        // previous test's.
        ThreadUtils.connected = false;
        ThreadUtils.messageJson = null;
        ActivityController<CoopenActivity> controller = Robolectric.buildActivity(CoopenActivity.class).create();
        // The loop polls at most 500 times, 10 ms apart, which is about 5 s. It stops early once
        // both results are in, because the fetch threads give no callback.
        for (int i = 0; i < 500 && !(ThreadUtils.connected && ThreadUtils.messageJson != null); i++) {
            LockSupport.parkNanos(10000000);
        }
        // Only reachability is required; a message still missing at this point does not fail the
        // test.
        assertTrue(ThreadUtils.connected);
        return controller;
    }

    private CoopenActivity launch(boolean granted) {
        return create(granted).start().postCreate(null).resume().visible().get();
    }

    private String routeAfterAnimation(CoopenActivity activity) {
        // Advancing the main looper 2100 ms passes the 2 s animation, so the delayed route runs,
        // after which the activity must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private void answerPermissions(CoopenActivity activity, int result) {
        // The callback is called directly with request code 1, the code PermissionUtils uses, and
        // the same result for both permissions.
        activity.onRequestPermissionsResult(1, STORAGE, new int[]{result, result});
    }

    @Test
    public void splashIsFullScreenWithItsImage() {
        CoopenActivity activity = launch(true);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The view and drawable ids are looked up by name in package com.dy.csjdy.
        ImageView image = activity.findViewById(activity.getResources().getIdentifier("splash_image_qq", "id", "com.dy.csjdy"));
        assertEquals(activity.getResources().getIdentifier("splash_qq", "drawable", "com.dy.csjdy"),
                shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void deniedStorageShowsToastOpensSettingsAndGoesOn() {
        CoopenActivity activity = launch(false);
        // Because the permissions were not granted, the launch must have requested both of them.
        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        answerPermissions(activity, PackageManager.PERMISSION_DENIED);
        assertNotNull(ShadowToast.getLatestToast());
        // A denial is expected to open this app's details settings screen; the route after the
        // animation still goes on to SplashActivity.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(SplashActivity.class.getName(), routeAfterAnimation(activity));
    }

    @Test
    public void privacyDialogIsAnsweredOnceByEitherButtonAndNotByBack() {
        // The whole flow runs once per button, and the "config" preferences are cleared first so
        // the dialog is shown again.
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().clear().commit();
            CoopenActivity activity = launch(false);
            // This is set just before the permission answer, which is where the test expects the
            // privacy dialog to appear.
            config.ispopup = "y";
            answerPermissions(activity, PackageManager.PERMISSION_GRANTED);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(shadowOf(dialog).getMessage().toString().contains(config.appname));
            shadowOf(Looper.getMainLooper()).idle();
            // A full back press, down then up, must not dismiss the dialog; only a button may
            // answer it.
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertTrue(dialog.isShowing());
            dialog.getButton(button).performClick();
            assertEquals(SplashActivity.class.getName(), routeAfterAnimation(activity));

            // A second launch after the stored answer must show no new dialog, so the latest
            // dialog is still the first one.
            CoopenActivity next = launch(false);
            config.ispopup = "y";
            answerPermissions(next, PackageManager.PERMISSION_GRANTED);
            assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
            routeAfterAnimation(next);
        }
    }

    @Test
    public void enabledAdsGoThroughSplashActivityToPkg() {
        assertEquals(SplashActivity.class.getName(), routeAfterAnimation(launch(true)));
        // These ids are filled in from the server's answer during launch.
        assertEquals("5000001", TTAdManagerHolder.appId);
        assertEquals("887000001", TTAdManagerHolder.spreaddlCodeId);

        // With a non-empty code id the ad reports finished, so SplashActivity opens config.pkg and
        // finishes.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(config.pkg, shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // An empty code id makes SplashAd report an error, which must route to config.pkg the same
        // way.
        TTAdManagerHolder.spreaddlCodeId = "";
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(config.pkg, shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disabledAdsOrUnknownAppkeyOpenPkg() {
        // Flipping "enabled" in the stored answer must skip SplashActivity.
        ConfigServer.data.setProperty(KEY, answer.replace("\"enabled\":true", "\"enabled\":false"));
        assertEquals(config.pkg, routeAfterAnimation(launch(true)));
        // Without the key the server replies with code 404 and no data, which must also lead
        // straight to config.pkg.
        ConfigServer.data.remove(KEY);
        assertEquals(config.pkg, routeAfterAnimation(launch(true)));
    }

    @Test
    public void noAnswerYetStays() {
        ActivityController<CoopenActivity> controller = create(true);
        // The answer is cleared after the wait, so the activity resumes as if no reply had come;
        // after the animation time it must not be finishing.
        ThreadUtils.messageJson = null;
        CoopenActivity activity = controller.start().postCreate(null).resume().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void videoAdSwitchIsKept() {
        // The flag is reset first because it is static and an earlier test may already have set it
        // true.
        ThreadUtils.videoAd = false;
        launch(true);
        for (int i = 0; i < 500 && !ThreadUtils.videoAd; i++) {
            LockSupport.parkNanos(10000000);
        }
        assertTrue(ThreadUtils.videoAd);
    }
}
