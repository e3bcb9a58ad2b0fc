/*
 * Shows a full-screen splash image, then a one-time privacy notice or a zoom animation, and at the
 * animation's end picks the next screen from data fetched in the background. onCreate sets up
 * config and SPUtils, starts the ThreadUtils requests, and calls onPermissionOk right away when
 * PermissionUtils.isGrantExternalRW returns true; otherwise onRequestPermissionsResult calls it
 * later. Both dialog buttons start scaleAnimation. When the animation ends, httpgetMessage reads
 * ThreadUtils.messageJson, copies ad settings into TTAdManagerHolder's static fields, and opens
 * the next activity through startNoAd, which finishes this one.
 */
package com.dy.csjdy.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.dy.csjdy.config.TTAdManagerHolder;
import com.dy.csjdy.utlis.LogUtils;
import com.dy.csjdy.utlis.Material;
import com.dy.csjdy.utlis.PermissionUtils;
import com.dy.csjdy.utlis.SPUtils;
import com.dy.csjdy.utlis.ThreadUtils;
import com.dy.csjdy.utlis.UrlUtils;
import com.qr.config.config;

import org.json.JSONException;
import org.json.JSONObject;

public class CoopenActivity extends Activity {
    /**
     * SPUtils key for whether the privacy notice is still due; it reads as true until either
     * dialog button stores false.
     */
    public static final String KEY_showpop = "showPop";
    private static final String TAG = "ThreadHttp";
    private ImageView img_show;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Material.getId is passed the resource name and type as strings, so the layout and the
        // image view are found by those strings rather than by R constants.
        setContentView(Material.getId("activity_coopen_qq", "layout", this));
        img_show = findViewById(Material.getId("splash_image_qq", "id", this));
        // config.init and SPUtils.init must come before onPermissionOk, which reads config.ispopup
        // and SPUtils.
        config.init();
        SPUtils.init(getApplicationContext());
        if (PermissionUtils.isGrantExternalRW(this)) {
            onPermissionOk();
        }
        // These requests start after the animation may already be running; their result is only
        // read 2000 ms later, when the animation ends.
        ThreadUtils.checkConnection();
        ThreadUtils.getMessage(getApplicationContext(), UrlUtils.getMessage);
        ThreadUtils.isVideoAd(UrlUtils.isVideoAd);
    }

    public void onPermissionOk() {
        // With the default of true, the notice shows on first launch whenever config.ispopup is
        // "y".
        boolean isShowPop = (Boolean) SPUtils.get(KEY_showpop, true);
        if (config.ispopup.equals("y") && isShowPop) {
            show();
        } else {
            scaleAnimation();
        }
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("\t\t\t\t\t\t" + "\t\t\t\t\t\t用户隐私保护");
        builder.setMessage("\t\t感谢您对（" + config.appname + "）的信任，我们将按法律法规要求，采取严格的安全保护措施，保护您的个人隐私信息。在此，我们郑重的提醒您:\n" +
                "\t\t1.在您使用我方提供的服务时，建议您详细阅读本《用户隐私政策》，详细了解我方收集、存储、使用、披露和保护您的个人信息的举措，进而帮助您更好地保护您的隐私。\n" +
                "\t\t2.根据相关法律法规要求，网络产品、服务具有收集用户信息功能的，其提供者应当向用户明示并取得同意。我方特通过本隐私权政策明确向您告知，并请您知晓我方如何使用用户的必要信息，进而为您提供更好的服务。\n" +
                "\t\t3.在使用我方各项产品或服务前，请您务必仔细阅读并透彻理解改用户隐私政策，如果您不同意本隐私政策的任何提供的任一服务时，即表示您已同意我们按照本隐私权政策来合法收集、使用和保护您的个人信息。如对本政策内容有任何疑问、意见或建议，您可以及时通过客服邮箱:  service@contact.example与  我们取得联系。\n" +
                "\t\t4.用户反馈邮箱为：feedback@contact.example有什么问题可以及时反馈，我们会第一时间给您答复\n" +
                "\t\t5.本公司获取的个人所有信息，除了以上提及的收集/使用目的或法律规定的使用目的以外，不会用于其它用途。依据相关法规，如无正当的理由继续保存个人信息，或者个人信息收集使用目的已经达成，本公司会即时删除相关个人信息。用户如要求删除个人信息，且相关法规规定不要求保存此类个人信息时，自接收到用户删除要求后，本公司会及时删除所有个人信息。\n" +
                "本公司不收集超出个人信息必须范围的个人敏感信息，例如财产、健康，生活隐私等个人敏感信息。\n" +
                "如确有正当业务需要，应经用户同意后进行最小化的收集和存储。\n" +
                "\t\t用户享有对个人信息的访问、更正、删除个人信息、注销账户等权利。\n" +
                "\t\t本公司收集的个人信息不会用于直接商业营销。\n" +
                "\t\t本公司与用户签订的合同存续期间。\n" +
                "\t\t从个人信息收集日开始一直到业务关系终止为止。");
        // Both buttons do the same thing, so declining still continues into the app and the notice
        // is not shown again.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                scaleAnimation();
                SPUtils.put(KEY_showpop, false);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                scaleAnimation();
                SPUtils.put(KEY_showpop, false);
            }
        });
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for Back consumes the key, so the dialog can only be closed with
                // a button.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        builder.show();
    }

    /**
     * If messageJson is still null, nothing happens and this activity stays on screen. A missing
     * "data" or "apkInfo", or any missing advertPos key, lands in the JSONException branch, which
     * opens config.pkg. TTAdManagerHolder fields already assigned before the missing key keep
     * their new values.
     */
    public void httpgetMessage() {
        JSONObject jsonObject = ThreadUtils.messageJson;
        if (jsonObject != null) {
            try {
                JSONObject data = jsonObject.getJSONObject("data");
                LogUtils.i(TAG, "data ->" + data.toString());
                if (data.has("advertPos")) {
                    JSONObject advertPos = data.getJSONObject("advertPos");

                    LogUtils.i(TAG, "advertPos ->" + advertPos.toString());

                    TTAdManagerHolder.appName = advertPos.getString("appName");
                    TTAdManagerHolder.appId = advertPos.getString("appId");
                    TTAdManagerHolder.spreaddlCodeId = advertPos.getString("spreaddlCodeId");
                    TTAdManagerHolder.tablescrdlCodeId = advertPos.getString("tablescrdlCodeId");
                    TTAdManagerHolder.rewardAdsId = advertPos.getString("rewardAdsId");
                    TTAdManagerHolder.sha1 = advertPos.getString("sha1");
                    TTAdManagerHolder.packageNm = advertPos.getString("packageNm");

                    // apkInfo.enabled chooses the next screen: true opens SplashActivity, false
                    // opens the class named by config.pkg.
                    JSONObject apkInfo = data.getJSONObject("apkInfo");
                    boolean enabled = apkInfo.getBoolean("enabled");
                    if (enabled)
                        startNoAd(SplashActivity.class);
                    else
                        try {
                            // If config.pkg names no loadable class, the exception is only printed
                            // and this activity stays open.
                            startNoAd(Class.forName(config.pkg));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                } else {
                    try {
                        startNoAd(Class.forName(config.pkg));
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                try {
                    startNoAd(Class.forName(config.pkg));
                } catch (ClassNotFoundException ex) {
                    ex.printStackTrace();
                }
                Log.e(TAG, "getMessage解析失败");
                e.printStackTrace();
            }
        }
    }

    /**
     * Grows the image from 1.0 to 1.13 on both axes over 2000 ms. When it ends, a false
     * ThreadUtils.connected ends the process.
     */
    public void scaleAnimation() {
        // The image grows by 13 percent on each axis; for example, a 300 px wide image ends about
        // 339 px wide.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(img_show, "scaleX", 1f, 1.13f);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(img_show, "scaleY", 1f, 1.13f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(2000).play(objectAnimator1).with(objectAnimator2);
        animatorSet.start();
        // The listener is attached after start(), but with a 2000 ms duration the end callback
        // comes later, so it is still delivered.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A false ThreadUtils.connected at that moment ends the whole process rather than
                // just this activity.
                if (ThreadUtils.connected)
                    httpgetMessage();
                else
                    System.exit(0);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first denied permission is handled. Whether it reaches the settings return, the
        // break, or the loop finishes with all granted, onPermissionOk runs once per call.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(this, "部分权限未开启\n可能部分功能暂时无法工作。", Toast.LENGTH_SHORT).show();
                // On API 23 and above, a false rationale for a denied permission sends the user to
                // this app's system settings page.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && !shouldShowRequestPermissionRationale(permissions[i])) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                    // The flow continues right after launching settings, without waiting for the
                    // user to change anything there.
                    onPermissionOk();
                    return;
                }
                break;
            }
        }
        onPermissionOk();

    }


    public void startNoAd(Class name) {
        Intent intent = new Intent(CoopenActivity.this, name);
        startActivity(intent);
        // finish removes the splash from the back stack, so pressing Back on the next screen does
        // not return here.
        finish();
    }

}
