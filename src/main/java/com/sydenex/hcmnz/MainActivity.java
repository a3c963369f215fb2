/*
 * Hosts a full-screen web game page in a WebView and bridges it to a game SDK for login, payment,
 * real-name checks and role reporting, and to a rewarded-video ad SDK. The page only loads after
 * SDK init succeeds. Page JavaScript calls the public methods through the object exposed as
 * "android", and results go back by running JavaScript functions such as userInfo, payCallBack,
 * verifyInfo and videook on the WebView. Ad results travel over EventBus, so the activity is
 * registered in onCreate and unregistered in onDestroy. Any SDK callback that touches the WebView
 * first hops to the UI thread.
 */
package com.sydenex.hcmnz;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.sydenex.hcmnz.bean.AdChooseAppIdBean;
import com.sydenex.hcmnz.bean.AdVideoBean;
import com.sydenex.hcmnz.bean.GameRoleInfo;
import com.sydenex.hcmnz.bean.SDKVerifyInfo;
import com.sydenex.hcmnz.event.LoadingEventBean;
import com.sydenex.hcmnz.event.RewardVideoBackEvent;
import com.sydenex.hcmnz.event.TTRewardViderAdBackEvent;
import com.sydenex.hcmnz.js_interface.MyJsInterface;
import com.sydenex.hcmnz.view.MyWebView;
import com.sydenex.qhlibrary.base.BaseActivity;
import com.sydenex.qhlibrary.bean.GameRoleBean;
import com.sydenex.qhlibrary.bean.LoginCallBean;
import com.sydenex.qhlibrary.bean.PayBean;
import com.sydenex.qhlibrary.call.GameSdkLogic;
import com.sydenex.qhlibrary.callback.LogoutNotifier;
import com.sydenex.qhlibrary.callback.RegisterNotifier;
import com.sydenex.qhlibrary.callback.SdkCallbackListener;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    /**
     * Used in two places: the delay before the SDK login in login(), and the window in which a
     * second back press exits.
     */
    private static final long WAIT_TIME = 2 * 1000L;
    /**
     * Time of the last back press that showed the exit toast; 0 until the first press, so the
     * first press never exits.
     */
    private long TOUCH_TIME = 0L;

    @BindView(R.id.tbsWebView)
    MyWebView webView;
    @BindView(R.id.fl_contant)
    FrameLayout flContant;
    @BindView(R.id.rlView)
    RelativeLayout rlView;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.clRootView)
    ConstraintLayout clRootView;


    private TTAdManager ttAdManager;
    private TTAdNative mTTAdNative;
    private AdSlot adSlot;
    /**
     * Most recently loaded rewarded ad; showTTAd plays it, and it stays null until the first
     * successful load.
     */
    private TTRewardVideoAd mttRewardVideoAd;

    private String gdtCodeId;
    public String GDTCodeId;
    /**
     * Code id of the currently loaded rewarded ad; set on load and cleared to "" once the reward
     * callback arrives.
     */
    public String CSJCodeId;
    /**
     * Rewarded-ad code id taken from the page's ad data in initVideoAd; reused to preload the next
     * ad after a video completes, errors or is skipped.
     */
    private String csjCode;
    private String adBaseData;


    /**
     * Passed as the media extra of every ad request built in postAd.
     */
    public String adPostData;
    private String appid;
    private int loadCount = 0;
    /**
     * Counts ad load failures since the last successful load or reward callback; both of those
     * reset it to 0.
     */
    private int loadCsjCount = 0;
    /**
     * True from a successful load until a load error or a verified reward.
     */
    public boolean adTTLoaded;

    public boolean adLoaded;

    private String gdtCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉Activity上面的状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Must run before setContentView; requesting a window feature after content is added
            // throws.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        setContentView(R.layout.activity_main);
        // Binds the annotated views; must come before webView is used on the following lines.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // The WebView observes the activity lifecycle, so it can react to pause, resume and
        // destroy.
        getLifecycle().addObserver(webView);
        // Page scripts reach MyJsInterface as the global "android" object; that object calls back
        // into this activity's public methods.
        webView.addJavascriptInterface(new MyJsInterface(this), "android");
        final String url = "https://m.game-portal.example/unionapp/gamelogin.html?gid=YOUR_GAME_ID&sver=1";


        // 1.SDK 初始化
        GameSdkLogic.getInstance().sdkInit(MainActivity.this, true, "YOUR_GAME_ID", new SdkCallbackListener<String>() {
            @Override
            public void onSuccess(String result) {
                webView.loadUrl(url);
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtils.e(msg);
            }
        });

        // 2. SDK 账号切换(退出)回调
        GameSdkLogic.getInstance().setLogOutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                // After an account switch or logout, login starts again at once without the
                // 2-second delay that login() adds.
                sdkLogin();
            }

            @Override
            public void onCancel() {

            }
        });

        // 3. SDK 注册结果回调
        GameSdkLogic.getInstance().setRegisterNotifier(new RegisterNotifier() {
            @Override
            public void onSuccess(String s, String s1) {

            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onCancel() {
            }
        });


        webView.setWebViewClient(new WebViewClient() {
            long startTime;
            long endTime;


            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Only switches mixed-content mode to 2 and takes no action on the SSL error
                // handler itself.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webView.getSettings().setMixedContentMode(2);
                }
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Start time of the current load, read in onPageFinished to size the delay before
                // the cover views are hidden.
                startTime = TimeUtils.getNowMills();

            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Lets network images load once the page has finished.
                webView.getSettings().setBlockNetworkImage(false);
                endTime = TimeUtils.getNowMills();
                // Load duration in milliseconds. Example: start 1000, end 1800 gives 800.
                long timeSpan = TimeUtils.getTimeSpan(endTime, startTime, TimeConstants.MSEC);
                // The delay is at least 2000 ms. Example: an 800 ms load waits 2000 ms; a 3500 ms
                // load waits 3500 ms.
                timeSpan = timeSpan > 2000 ? timeSpan : 2000;
                // The timer emits off the main thread, so onComplete posts the view changes to the
                // UI thread.
                Observable.timer(timeSpan, TimeUnit.MILLISECONDS)
                        .subscribe(new Observer<Long>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Long aLong) {

                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtils.e(e.getMessage());
                            }

                            @Override
                            public void onComplete() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Hides the view and rlView overlays so the loaded page
                                        // shows underneath.
                                        view.setVisibility(View.GONE);
                                        rlView.setVisibility(View.GONE);

                                    }
                                });
                            }
                        });


            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Map<String, String> extraHeaders = new HashMap<>();
                // Any URL beginning with "alipay", including "alipays:", is handed to an external
                // app; if no app can take it, a dialog offers a download page instead.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);

                    } catch (Exception e) {
                        new AlertDialog.Builder(MainActivity.this)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                    // Returns true in both branches, so the WebView never tries to load the
                    // payment scheme itself.
                    return true;
                }
                // WeChat pay URLs go straight to an external app; this branch has no try block,
                // unlike the other two.
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                if (url.startsWith("mqqopensdkapi:")) {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(url));
                    try{
                        startActivity(intent);
                        return true;
                    }catch (Exception e){
                        ToastUtils.showLong("未安装手Q或安装的版本不支持");
                        return false;

                    }
                }
                // Every URL whose text does not contain "qq.com" gets the game portal as its
                // Referer header.
                if (!url.contains("qq.com")) {
                    extraHeaders.put("Referer", "http://m.game-portal.example");
                }
                // Any other non-HTTP scheme is consumed and ignored. Since "https" also starts
                // with "http", this single prefix decides the case.
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    return true;
                }
                // Loads the URL here rather than returning false, so the Referer header goes with
                // the request.
                webView.loadUrl(url, extraHeaders);
                return true;
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
            }
        });

    }

    /**
     * 隐藏虚拟按键，并且全屏
     */
    private void hideSystemNavigationBar() {
        // API 12 to 18 only hides the navigation bar. From 19 on, fullscreen and immersive-sticky
        // are added, so the bars come back only briefly after a swipe and then hide again.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }


    /**
     * Waits WAIT_TIME (2 s) on an RxJava timer before starting the SDK login; sdkLogin itself
     * switches to the UI thread.
     */
    public void login() {
        // 登陆
        Observable.timer(WAIT_TIME, TimeUnit.MILLISECONDS)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long aLong) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        sdkLogin();
                    }
                });
    }

    private void sdkLogin() {
        // Runs the SDK login on the UI thread, so callers on timer or bridge threads can use it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkLogic.getInstance().sdkLogin(MainActivity.this, "YOUR_GAME_ID", new SdkCallbackListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e("sdkLogin = onSuccess" + result);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // 成功返回
                                LoginCallBean sdkUserInfo = GsonUtils.fromJson(result, LoginCallBean.class);
                                LoadingEventBean<LoginCallBean> eventBean = new LoadingEventBean<>();
                                eventBean.setCode("200");
                                eventBean.setMsg("登陆成功");
                                String uid = sdkUserInfo.getUid();
                                String xid = sdkUserInfo.getXid();
                                // Normalises the ids. With no xid, both fields become uid.
                                // Otherwise they swap. Example: uid "a", xid "b" becomes uid "b",
                                // xid "a".
                                if (StringUtils.isEmpty(sdkUserInfo.getXid())) {
                                    sdkUserInfo.setUid(uid);
                                    sdkUserInfo.setXid(uid);
                                } else {
                                    sdkUserInfo.setUid(xid);
                                    sdkUserInfo.setXid(uid);
                                }
                                eventBean.setData(sdkUserInfo);
                                // Stores the page-facing uid under "uid"; loginRole and createRole
                                // read it from there when reporting roles.
                                SPUtils.getInstance().put("uid", "" + sdkUserInfo.getUid());
                                LogUtils.e("eventBean =" + GsonUtils.toJson(eventBean));
                                // Sends the JSON to the page's userInfo function, wrapped in
                                // single quotes.
                                webView.loadUrl("javascript:userInfo('" + GsonUtils.toJson(eventBean) + "')");
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 失败返回
                                LoadingEventBean<String> eventBean = new LoadingEventBean<>();
                                eventBean.setCode(code + "");
                                eventBean.setMsg(msg);
                                eventBean.setData("");
                                webView.loadUrl("javascript:userInfo('" + GsonUtils.toJson(eventBean) + "')");
                            }
                        });
                    }
                });
            }
        });
    }


    /**
     * payData is JSON for PayBean from the page. The SDK result goes to payCallBack as it is on
     * success, and only the message goes on failure, so the page gets no error code.
     */
    public void pay(String payData) {

        PayBean payBean = GsonUtils.fromJson(payData, PayBean.class);
        // 接口请求支付
        GameSdkLogic.getInstance().sdkPay(this, payBean, new SdkCallbackListener<String>() {
            @Override
            public void onSuccess(String result) {


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.e(result);
                        webView.loadUrl("javascript:payCallBack('" + result + "')");
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:payCallBack('" + msg + "')");
                    }
                });
            }
        });
    }

    public void verify(String uid) {
        // 接口请求实名认证
        GameSdkLogic.getInstance().sdkVerify(MainActivity.this, "YOUR_GAME_ID", uid, new SdkCallbackListener<String>() {
            @Override
            public void onSuccess(String result) {
                SDKVerifyInfo sdkVerifyInfo = GsonUtils.fromJson(result, SDKVerifyInfo.class);
                LoadingEventBean<SDKVerifyInfo> eventBean = new LoadingEventBean<>();
                eventBean.setCode("200");
                eventBean.setMsg("实名认证");
                eventBean.setData(sdkVerifyInfo);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:verifyInfo('" + GsonUtils.toJson(eventBean) + "')");
                    }
                });

            }

            @Override
            public void onFailure(int code, String msg) {
                LoadingEventBean<String> eventBean = new LoadingEventBean<>();
                eventBean.setCode(code + "");
                eventBean.setMsg(msg);
                eventBean.setData("");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:verifyInfo('" + GsonUtils.toJson(eventBean) + "')");

                    }
                });
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 全局监听退出程序（两次快速按返回，退出系统）
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Double-press exit: a second press within WAIT_TIME finishes the activity. Example:
        // presses at t and t+1500 ms exit; at t+2500 ms the toast shows again and the timer
        // restarts. The back press is always consumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (System.currentTimeMillis() - TOUCH_TIME < WAIT_TIME) {
                finish();
            } else {
                TOUCH_TIME = System.currentTimeMillis();
                ToastUtils.showShort("再按一次推出");
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Entry point for reporting an existing role; info is GameRoleInfo JSON, and the work runs on
     * the UI thread.
     */
    public void upData(String info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loginRole(info);
            }
        });
    }

    /**
     * Entry point for reporting a newly created role; same JSON and threading as upData.
     */
    public void newData(String info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createRole(info);
            }
        });
    }

    /**
     * Maps the page's role JSON onto GameRoleBean with act 2 and the uid stored by the last
     * successful sdkLogin; createRole differs only in act 1.
     */
    private void loginRole(String info) {
        LogUtils.e("QHSDK = loginRole", info);
        GameRoleInfo gameRoleInfo = GsonUtils.fromJson(info, GameRoleInfo.class);
        GameRoleBean gameRoleBean = new GameRoleBean();
        gameRoleBean.setServerid(gameRoleInfo.getServerID());
        gameRoleBean.setUid(SPUtils.getInstance().getString("uid"));
        gameRoleBean.setRolename(gameRoleInfo.getGameRoleName());
        gameRoleBean.setRoleid(gameRoleInfo.getGameRoleID());
        gameRoleBean.setAct(2);
        gameRoleBean.setGid("YOUR_GAME_ID");
        gameRoleBean.setLevel(gameRoleInfo.getGameRoleLevel());
        gameRoleBean.setPower(gameRoleInfo.getGameRolePower());
        GameSdkLogic.getInstance().sdkGameRoleInfo(gameRoleBean);
    }

    private void createRole(String info) {
        LogUtils.e("QHSDK = createRole", info);
        GameRoleInfo gameRoleInfo = GsonUtils.fromJson(info, GameRoleInfo.class);
        GameRoleBean gameRoleBean = new GameRoleBean();
        gameRoleBean.setServerid(gameRoleInfo.getServerID());
        gameRoleBean.setUid(SPUtils.getInstance().getString("uid"));
        gameRoleBean.setRolename(gameRoleInfo.getGameRoleName());
        gameRoleBean.setRoleid(gameRoleInfo.getGameRoleID());
        gameRoleBean.setAct(1);
        gameRoleBean.setGid("YOUR_GAME_ID");
        gameRoleBean.setLevel(gameRoleInfo.getGameRoleLevel());
        gameRoleBean.setPower(gameRoleInfo.getGameRolePower());
        GameSdkLogic.getInstance().sdkGameRoleInfo(gameRoleBean);

    }

    public void logout() {
        // Both results are ignored here, so the page gets no logout callback from this method.
        GameSdkLogic.getInstance().sdkLogout(new SdkCallbackListener<String>() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    /**
     * 提交广告ID
     */
    public void initVideoAd(String data) {
        AdVideoBean adVideoBean = GsonUtils.fromJson(data, AdVideoBean.class);
        // Set before the request, so reLoadAds can use csjCode even if the request fails.
        csjCode = adVideoBean.getCsj();
        gdtCode = adVideoBean.getGdt();
        Kalle.get("http://m.game-portal.example/unionapp/getadtype.html")
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            AdChooseAppIdBean adChooseAppIdBean = GsonUtils.fromJson(response.succeed(), AdChooseAppIdBean.class);
                            if (adChooseAppIdBean.getCode() == 1) {
                                gdtCode = adChooseAppIdBean.getCodeid();
                                appid = adChooseAppIdBean.getAppid();
                            } else {
                                gdtCode = adVideoBean.getGdt();
                                appid = "YOUR_GDT_APP_ID";
                            }
                        } else {
                            ToastUtils.showLong("广告位接口请求失败");
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                    }
                });

    }

    /**
     * Preloads a new rewarded ad with the last code from initVideoAd; does nothing useful before
     * initVideoAd has set csjCode.
     */
    public void reLoadAds() {
        postAd(csjCode);

    }


    /**
     * Turns a RewardVideoBackEvent into a videook call: '1' on success, otherwise "code,msg"
     * joined by a comma. Example: code "2,500" and a message m give videook('2,500,m').
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void rewardVideoBack(RewardVideoBackEvent messageEvent) {
        LogUtils.e("rewardVideoBack");
        if (messageEvent.isSuccess()) {
            webView.loadUrl("javascript:videook('1')");


        } else {
            webView.loadUrl("javascript:videook('" + messageEvent.getCode() + "," + messageEvent.getMsg() + "')");
        }
    }


    /**
     * Loads one rewarded ad for the given code id. The manager and native loader are created once
     * and reused. On load, the ad becomes the one showTTAd plays. Finishing, failing or skipping
     * playback preloads the next ad with csjCode. The reward outcome is posted as a
     * TTRewardViderAdBackEvent.
     */
    public void postAd(String code) {
        LogUtils.e("CSJ.postAd");
        if (ttAdManager == null) {
            ttAdManager = TTAdSdk.getAdManager();
        }
        if (mTTAdNative == null) {
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
        }
        // Orientation 1 and PRELOAD load type go with every request. A fresh slot is built per
        // call, so a changed code or adPostData takes effect on the next load.
        adSlot = new AdSlot.Builder()
                .setCodeId(code).setSupportDeepLink(true)
                .setUserID("tag123")//用户id
                //激励视频广告可设置额外参数参数
                .setMediaExtra(adPostData)
                .setOrientation(1) //设置横竖屏
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int error, String message) {
                adTTLoaded = false;
                // Failures are counted, and the 5-second timer is scheduled only while the count
                // is below 5.
                loadCsjCount++;
                LogUtils.e("CSJ,onError", error);
                LogUtils.e("CSJ,onError", message);
                if (loadCsjCount < 5) {
                    Observable.timer(5000, TimeUnit.MILLISECONDS)
                            .subscribe(new Observer<Long>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Long aLong) {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    LogUtils.e(e.getMessage());
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                }
            }

            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                LogUtils.e("csj.onRewardVideoAdLoad");
                //广告加载成功以后的回调
                adTTLoaded = true;
                //保存激励视频对象
                mttRewardVideoAd = ad;
                CSJCodeId = code;
                // A successful load clears the failure count.
                loadCsjCount = 0;
                //设置激励视频与用户进行的交互信息的回调
                mttRewardVideoAd.setRewardAdInteractionListener(
                        new TTRewardVideoAd.RewardAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                //激励视频广告页面展示
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                //广告中的下载类广告，点击下载区域或者ime区域的回调
                            }

                            @Override
                            public void onAdClose() {
                                //激励视频被关闭的回调
                            }

                            @Override
                            public void onVideoComplete() {
                                //激励视频播放完毕的回调
                                if (!StringUtils.isEmpty(csjCode)) {
                                    postAd(csjCode);
                                } else {
                                    ToastUtils.showLong("广告位ID为空");
                                }


                            }

                            @Override
                            public void onVideoError() {
                                //激励视频播放错误
                                EventBus.getDefault().post(new TTRewardViderAdBackEvent("2,501", "播放广告失败,请重试", false));
                                if (!StringUtils.isEmpty(csjCode)) {
                                    postAd(csjCode);
                                } else {
                                    ToastUtils.showLong("广告位ID为空");
                                }


                            }

                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                                //激励视频奖励校验的回调
                                LogUtils.e("onRewardVerify", rewardVerify);
                                // Clears the failure count and the loaded code on every reward
                                // result, verified or not.
                                loadCsjCount = 0;
                                CSJCodeId = "";
                                if (rewardVerify) {
                                    adTTLoaded = false;

                                    // Success reaches the page as videook('1') through
                                    // ttRewardVideoBack; a failed check sends code "2,500"
                                    // instead.
                                    EventBus.getDefault().post(new TTRewardViderAdBackEvent("2,1", "adSuccess", true));
                                } else {
                                    ToastUtils.showShort("未能获得激励");
                                    EventBus.getDefault().post(new TTRewardViderAdBackEvent("2,500", "未达到广告激励要求", false));
                                }
                            }

                            @Override
                            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {

                            }

                            @Override
                            public void onSkippedVideo() {
                                //激励视频播放中点击跳过按钮的回调
                                postAd(csjCode);
                            }
                        });
            }
        });
    }

    /**
     * Receives ad results posted from postAd's listener on the main thread and forwards them to
     * the page's videook function, in the same format as rewardVideoBack.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ttRewardVideoBack(TTRewardViderAdBackEvent messageEvent) {
        if (messageEvent.isSuccess()) {

            webView.loadUrl("javascript:videook('1')");
        } else {
            webView.loadUrl("javascript:videook('" + messageEvent.getCode() + "," + messageEvent.getMsg() + "')");

        }

    }

    /**
     * Plays the last loaded rewarded ad on the UI thread, or shows a toast if no ad has ever
     * loaded.
     */
    public void showTTAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mttRewardVideoAd == null) {
                    ToastUtils.showLong("广告加载失败");
                } else {
                    LogUtils.e("showTTAd");
                    mttRewardVideoAd.showRewardVideoAd(MainActivity.this);
                }
            }
        });
    }


    /**
     * Only sets up ad codes and the app id through initVideoAd; the ad itself loads later through
     * reLoadAds or postAd.
     */
    public void preLoadingVideoAd(String data) {
        initVideoAd(data);

    }


}
