/*
 * Runs the app's first screen: it goes fullscreen, hides the navigation bar and loads the splash
 * layout. On first launch it shows a consent dialog that cannot be dismissed. Refusing exits the
 * app, and agreeing stores the agree_privacy flag. Once that flag is stored, later launches skip
 * the dialog. Every path other than refusal reaches clickShowHint and then start2MainActivity.
 */
package com.sydenex.hcmnz;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.sydenex.qhlibrary.base.BaseActivity;
import com.sydenex.qhlibrary.ui.SdkAgreementActivity;

/**
 * Splash screen that asks for privacy consent first, then initializes the ad SDK and opens
 * MainActivity once that init succeeds or fails.
 */
public class SplashActivity extends BaseActivity {

    public static final int CSJAdKey = 1;
    public static final int GDTAdKey = 2;
    private static final int ACCESS_COARSE_LOCATION = 800;
    /**
     * Held so the agree handler can dismiss the dialog; it is assigned only when no consent is
     * stored, so it stays null on later launches.
     */
    private AlertDialog ysDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 无标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全屏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 保持屏幕常亮
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature above must run before content is set, since Android throws if a
        // window feature is requested after setContentView.
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        hideBottomUIMenu();
        // The stored flag makes consent a one-time step: once true, startup calls clickShowHint(3)
        // and never builds the dialog.
        if (SPUtils.getInstance().getBoolean("agree_privacy", false)) {
            clickShowHint(3);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = View.inflate(this, R.layout.dialog_ys_hint, null);
            LinearLayout llShowHint = view.findViewById(R.id.llShowHint);
            TextView tvRefuse = view.findViewById(R.id.tvRefuse);
            TextView tvAgree = view.findViewById(R.id.tvAgree);
            llShowHint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(SdkAgreementActivity.class);
                }
            });
            tvRefuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickShowHint(2);
                }
            });

            tvAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is written before the dialog closes and the SDK starts, so even if
                    // init never answers, the next launch skips the dialog.
                    SPUtils.getInstance().put("agree_privacy", true);
                    ysDialog.dismiss();
                    clickShowHint(1);
                }
            });
            // With setCancelable(false), Back presses and outside taps cannot close the dialog, so
            // the user must pick agree or refuse.
            builder.setView(view).setCancelable(false);
            ysDialog = builder.show();
        }
    }

    /**
     * Navigation happens only inside the init callback, so the splash stays on screen until the
     * SDK reports back.
     */
    private void start2MainActivity() {
        // The game does not need the ad SDK, so MainActivity is opened after a failed init too.
        TTAdSdk.init(this,
                new TTAdConfig.Builder()
                        .appId("YOUR_CSJ_APP_ID")
                        .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                        .appName("代号:小怪物2")
                        .titleBarTheme(1)
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                        .directDownloadNetworkType(4) //允许直接下载的网络状态集合
                        .supportMultiProcess(false) //是否支持多进程
                        .build(), new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                LogUtils.e("success");
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                // Finishing removes the splash from the back stack, so Back in MainActivity does
                // not return here.
                finish();
            }

            @Override
            public void fail(int code, String msg) {
                LogUtils.e(msg);
                // Calling success() sends a failed init down the same path, opening MainActivity
                // and finishing the splash.
                success();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and any other key go to the default handling; only KEYCODE_HOME is consumed by
        // returning true.
        if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_HOME) {
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // 拦截 Home 键
        return true;
    }

    /**
     * 隐藏底部虚拟滑动菜单
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            // Android versions from API 12 to 18 only hide the navigation bar, so a touch brings
            // it back; API 11 and lower change nothing.
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // IMMERSIVE_STICKY lets a swipe show the bars for a moment, after which they hide
            // again without clearing the flag.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * @param choice 1 同意并继续 2 拒绝 并退出游戏 3 已同意过
     */
    private void clickShowHint(int choice) {
        // Any value other than 1 or 2 takes the else branch, so 1, 3 and unknown values all start
        // the ad SDK init.
        if (choice == 1) {
            start2MainActivity();
        } else if (choice == 2) {
            AppUtils.exitApp();
        } else {
            start2MainActivity();
        }
    }

}
