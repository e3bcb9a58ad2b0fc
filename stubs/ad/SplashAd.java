package ad;

import android.app.Activity;

/**
 * Stand-in for the ad service's splash ad, which is not rebuilt here: it shows no ad, reports a
 * failure for an empty code id and otherwise that the ad finished.
 */
public class SplashAd {

    public interface Listener {
        void onAdFinished();

        void onError(String message);
    }

    public static void show(Activity activity, String appId, String codeId, Listener listener) {
        if (codeId == null || codeId.isEmpty()) {
            listener.onError("no code id");
        } else {
            listener.onAdFinished();
        }
    }
}
