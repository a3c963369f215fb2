/*
 * Runs the game SDK's client side on Android: it starts the SDK with a server handshake, then
 * opens the login, quick-login, payment and real-name screens, reports role data, shows a floating
 * account panel, downloads and installs update packages, and polls a play-time check. The single
 * instance keeps shared state that later calls rely on. sdkInit must succeed first, because it
 * sets checkInit and copies gid, bizid, showtap and showys from the server reply. Login, payment
 * and verification hand their callback to Delegate.listener for the screens they start.
 * SharedPreferences via SPUtils hold the cached login, the install flag and the version code
 * across runs.
 */
package com.sydenex.qhlibrary.call;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.leon.channel.helper.ChannelReaderUtil;
import com.sydenex.qhlibrary.bean.ClientCallBackBean;
import com.sydenex.qhlibrary.bean.GameRoleBean;
import com.sydenex.qhlibrary.bean.LoginCallBean;
import com.sydenex.qhlibrary.bean.LoginTimeInfo;
import com.sydenex.qhlibrary.bean.PayBean;
import com.sydenex.qhlibrary.bean.ServiceBaseBean;
import com.sydenex.qhlibrary.callback.LogoutNotifier;
import com.sydenex.qhlibrary.callback.RegisterNotifier;
import com.sydenex.qhlibrary.callback.SdkCallbackListener;
import com.sydenex.qhlibrary.config.ConfigInfo;
import com.sydenex.qhlibrary.ui.SdkBaseWebViewActivity;
import com.sydenex.qhlibrary.ui.SdkLoginActivity;
import com.sydenex.qhlibrary.ui.SdkPayActivity;
import com.sydenex.qhlibrary.ui.SdkQuickLoginActivity;
import com.sydenex.qhlibrary.ui.SdkUserVerifyActivity;
import com.sydenex.qhlibrary.utils.AppUtils;
import com.sydenex.qhlibrary.utils.GsonUtils;
import com.sydenex.qhlibrary.utils.ResourceUtils;
import com.sydenex.qhlibrary.utils.SPUtils;
import com.sydenex.qhlibrary.utils.ScreenUtils;
import com.sydenex.qhlibrary.utils.StringUtils;
import com.sydenex.qhlibrary.utils.ToastUtils;
import com.sydenex.qhlibrary.view.floating_view.EnContext;
import com.sydenex.qhlibrary.view.floating_view.FlaotingViewJsInterFace;
import com.sydenex.qhlibrary.view.floating_view.FloatingMagnetView;
import com.sydenex.qhlibrary.view.floating_view.FloatingView;
import com.sydenex.qhlibrary.view.floating_view.FloatingWebView;
import com.sydenex.qhlibrary.view.floating_view.MagnetViewListener;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.KalleConfig;
import com.yanzhenjie.kalle.connect.http.LoggerInterceptor;
import com.yanzhenjie.kalle.download.Callback;
import com.yanzhenjie.kalle.download.Download;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;
import com.yanzhenjie.kalle.simple.SimpleUrlRequest;

import java.io.File;

import org.json.JSONObject;

public class GameSdkLogic {
    /**
     * Volatile so that getInstance's double-checked locking never hands another thread a
     * half-built object.
     */
    private volatile static GameSdkLogic sdkLogic;
    //是否开启日志
    private boolean isDebug = true;
    /**
     * Holds "-1" until a successful init copies the server's value here; scheduleTimeout sends it
     * with every play-time check.
     */
    public String bizid = "-1";
    /**
     * Also set only from a successful init reply; this class itself never reads it.
     */
    public Integer showtap = 0;

    public String TAG = "QHSDK";//TAG
    private LogoutNotifier logoutNotifier = null;
    private RegisterNotifier registerNotifier = null;
     /**
      * Holds "-1" until init succeeds; the play-time polling sends whatever value it holds when
      * each run fires.
      */
     public String gid = "-1" ;

    private GameSdkLogic() {
    }

    /**
     * The first null check skips the lock once the instance exists; the second, inside the lock,
     * stops two racing threads from both creating one.
     */
    public static GameSdkLogic getInstance() {
        if (sdkLogic == null) {
            synchronized (GameSdkLogic.class) {
                if (sdkLogic == null) {
                    sdkLogic = new GameSdkLogic();
                }
            }
        }
        return sdkLogic;
    }

    //是否已经初始化
    private boolean checkInit = false;

    //是否显示游戏余额
    public Integer showys = -1;

    //游戏初始化页面
    public void sdkInit(Activity activity, boolean isDebug, String gid, SdkCallbackListener<String> callback) {
        // Debug flag and activity are stored before any check, so they change even when init fails
        // on an empty gid; mainActivity is later the owner of the play-time dialog.
        this.isDebug = isDebug;
        mainActivity = activity;
        //在初始化之前 判断是否有游戏版本号的更新 如果有 就清除掉login缓存的token
        int cacheVC = SPUtils.getInstance().getInt("VersionCode", -1);
       // Compares the installed version code with the stored one; a first run reads -1, so any
       // real version counts as newer.
       int versionCode = AppUtils.getVersionCode(activity);
        // For example, stored 3 and installed 4 removes the cached login and stores 4, so the next
        // sdkLogin opens the full login screen instead of quick login.
        if (versionCode > cacheVC) {
            //清除用户登录token
            SPUtils.getInstance().remove(activity.getString(ResourceUtils.getStringIdByName("qh_login_cache")));
            //存当前游戏版本号
            SPUtils.getInstance().put("VersionCode", versionCode);
        }

        // Fails with code 600 before any network call, and leaves checkInit false, so login, pay
        // and verify all refuse afterwards.
        if (StringUtils.isEmpty(gid)) {
            checkInit = false;
            callback.onFailure(600, "gid为空");//gid为空
            return;
        }

        // Replaces Kalle's global config on every init; the logger interceptor is set by the debug
        // flag, so request logging follows the value passed here.
        KalleConfig config = KalleConfig.newBuilder()
                .addInterceptor(new LoggerInterceptor("QHSDK", isDebug))
                .build();
        Kalle.setConfig(config);

        // Stays "1" until a successful init stores "-1"; any stored value other than "1" is sent
        // as "-1".
        String isnew = SPUtils.getInstance().getString("isnew", "1").equals("1") ? "1" : "-1";

        // Uses the channel written into the APK, or "-1" when none can be read.
        String unid= StringUtils.isEmpty(ChannelReaderUtil.getChannel(activity.getApplicationContext()))? "-1" : ChannelReaderUtil.getChannel(activity.getApplicationContext());

        // Query for the gameinit command: gamever carries the numeric version code, and sign
        // carries the SHA-256 of the app signature, so the server can check which build and
        // package is calling.
        String url = "?cmd=gameinit&gid="
                + gid
                + "&pn="
                + AppUtils.getPackageName(activity)
                + "&sdkver="
                + qhSdkVersionName()
                + "&gamever="
                + AppUtils.getVersionCode(activity)
                + "&unid="
                + unid
                + "&isnew="
                + isnew
                + "&sign="+ AppUtils.getAppSignatureSHA256(activity);
        // The reply is handled on Kalle's callback; the outcome reaches the game only through the
        // callback argument.
        Kalle.get("https://m.sdkhost.example/unionapp/api.html"+url)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        // isSucceed separates a usable body from a failed request; the failed
                        // branch reports code 502.
                        if (response.isSucceed()) {
                            // The whole reply is one ServiceBaseBean, and its code field picks the
                            // branch below.
                            ServiceBaseBean baseBean = GsonUtils.fromJson(response.succeed(), ServiceBaseBean.class);

                            ClientCallBackBean<String> callBackBean = new ClientCallBackBean<>();
                            callBackBean.setMsg(baseBean.getMsg());

                            // Code 1 is the only one that sets checkInit true; it stores gid,
                            // showys, bizid and showtap, then passes closepay to the game inside a
                            // JSON ClientCallBackBean.
                            if (baseBean.getCode() == 1) {
                                checkInit = true;
                                callBackBean.setData(baseBean.getClosepay());

                                GameSdkLogic.getInstance().gid = gid;
                                GameSdkLogic.getInstance().showys = baseBean.getShowys();
                                GameSdkLogic.this.bizid = baseBean.getBizid();
                                GameSdkLogic.this.showtap = baseBean.getShowtap();

                                callback.onSuccess( GsonUtils.toJson(callBackBean));
                                // Written after the game's callback returns, so later inits report
                                // isnew as "-1".
                                SPUtils.getInstance().put("isnew","-1");

                            } else if (baseBean.getCode() == 6) {
                                // 下载应用
                                downloadApk(baseBean.getDlurl(),baseBean.getDltitle(),baseBean.getDlcontent(),baseBean.getApksize(), activity);

                            } else if (baseBean.getCode() == 8) {
                                //SDK更新
                                Intent intent = new Intent();
                                // Codes 6 and 8 start a package download or open a web page with
                                // the given URL; neither calls the callback nor changes checkInit.
                                intent.putExtra("url", baseBean.getDlurl());
                                intent.setClass(activity, SdkBaseWebViewActivity.class);
                                activity.startActivity(intent);
                            } else {
                                // Any other code is a failure that carries the server's code; the
                                // game gets the message wrapped as JSON, and the user sees it as a
                                // toast.
                                checkInit = false;
                                callback.onFailure(baseBean.getCode(), GsonUtils.toJson(callBackBean));
                                ToastUtils.showToast(activity, baseBean.getMsg());
                            }
                        } else {
                            // A failed request maps to code 502 and passes the failure text on
                            // unchanged.
                            checkInit = false;
                            callback.onFailure(502, response.failed());
                            ToastUtils.showToast(activity, response.failed());
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        // Network exceptions map to code 501 and show no toast.
                        checkInit = false;
                        callback.onFailure(501, e.toString());
                    }
                });
    }


    //登录
    public void sdkLogin(Context context, String gid, SdkCallbackListener<String> callback) {
        //在登录之前 清除用户登录信息 保证安全
        SPUtils.getInstance().remove("qh_uid");
        // With uid and token gone, values from a previous session are dropped before the login
        // screens run; initFloatingView sends "-1" for either key while it is missing.
        SPUtils.getInstance().remove("qh_token");
        //校验是否初始化成功
        if (checkInit) {
            //初始化浮窗
            showFloatingView(context, gid);
            /**
             * 初始化成功 如果有登录成功的缓存 就走快速登录 否则走登录页面
             */
            String loginCache = SPUtils.getInstance().getString(context.getString(ResourceUtils.getStringIdByName("qh_login_cache")), "");

            // The parsed bean is read only in the quick-login branch, where the cache string is
            // not empty.
            LoginCallBean callBean = GsonUtils.fromJson(loginCache, LoginCallBean.class);

            // An empty cache opens the full login screen; otherwise quick login gets the cached
            // upi.
            if (StringUtils.isEmpty(loginCache)) {
                Intent intent = new Intent(context, SdkLoginActivity.class);
                intent.putExtra("qh_gid", gid);
                context.startActivity(intent);
                // Only one listener is held; a later login, pay or verify call replaces it, so the
                // earlier screen's result goes to the newer callback.
                Delegate.listener = callback;
            } else {
                Intent intent = new Intent(context, SdkQuickLoginActivity.class);
                intent.putExtra("qh_gid", gid);
                intent.putExtra("qh_upi", callBean.getUpi());
                context.startActivity(intent);
                Delegate.listener = callback;
            }
        } else {
            // Without a successful init, code 5001 is returned and no screen or floating panel
            // opens.
            callback.onFailure(5001, "未调    用初始化接口");
        }
    }

    //支付
    public void sdkPay(Context context, PayBean bean, SdkCallbackListener<String> callback) {
        // The PayBean crosses to the pay screen as a JSON string extra under the key "PayBean".
        if (checkInit) {
            Intent intent = new Intent(context, SdkPayActivity.class);
            String json = GsonUtils.toJson(bean);
            intent.putExtra("PayBean", json);
            context.startActivity(intent);
            Delegate.listener = callback;
        } else {
            // Pay and verify share code 500 for a missing init.
            callback.onFailure(500, "初始化失败1");
        }
    }

    /**
     * 第三方账号实名认证
     */
    public void sdkVerify(Context context, String gid, String uid, SdkCallbackListener<String> callback) {
        // Passes both uid and gid as extras, then registers the callback just as login and pay do.
        if (checkInit) {
            Intent intent = new Intent(context, SdkUserVerifyActivity.class);
            intent.putExtra("uid", uid);
            intent.putExtra("gid", gid);
            context.startActivity(intent);
            Delegate.listener = callback;
        } else {
            callback.onFailure(500, "初始化失败1");
        }
    }


    //上传角色数据
    public void sdkGameRoleInfo(GameRoleBean info) {
        // Without init, role data is dropped and nothing reports it.
        if (checkInit) {
            // Looks up the client IP first, so gameLog can send it along with the role data.
            Kalle.get("https://pv.sohu.com/cityjson?ie=utf-8")
                    .param("qhSdkVersion", qhSdkVersionName())
                    .perform(new SimpleCallback<String>() {

                        @Override
                        public void onResponse(SimpleResponse<String, String> response) {
                            if (response.isSucceed()) {
                                try {
                                    String succeed = response.succeed();
                                    // Cuts from the first "{" to the first "}", so the object must
                                    // not nest; with no brace both indexes are -1, substring
                                    // throws, and the catch sends "-1".
                                    int start = succeed.indexOf("{");
                                    int end = succeed.indexOf("}");
                                    String json = succeed.substring(start, end + 1);
                                    if (json != null) {
                                        JSONObject jsonObject = new JSONObject(json);
                                        // optString gives an empty string when "cip" is missing,
                                        // and that empty string is sent as the IP.
                                        String ip = jsonObject.optString("cip");
                                        gameLog(ip, info);
                                    } else {
                                        gameLog("-1", info);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    gameLog("-1", info);
                                }

                            } else {
                                // Every failed path still calls gameLog with "-1", so the role
                                // upload happens whether or not the IP lookup works.
                                gameLog("-1", info);
                            }
                        }

                        @Override
                        public void onException(Exception e) {
                            gameLog("-1", info);
                        }
                    });
        }
    }

    //角色数据上传
    private void gameLog(String ip, GameRoleBean info) {

        // Each role field travels as a query parameter of the gamelog command; the reply is only
        // logged, and only in debug mode.
        Kalle.get("https://m.sdkhost.example/unionapp/api.html")
                .param("cmd", "gamelog")
                .param("act", info.getAct())
                .param("uid", info.getUid())
                .param("gid", info.getGid())
                .param("ip", ip)
                .param("serverid", info.getServerid())
                .param("rolename", info.getRolename())
                .param("roleid", info.getRoleid())
                .param("level", info.getLevel())
                .param("power", info.getPower())
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            if (isDebug) {
                                Log.e(TAG, "succeed = " + response.succeed());
                            }
                        } else {
                            if (isDebug) {
                                Log.e(TAG, "failed = " + response.failed());
                            }
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        if (isDebug) {
                            Log.e(TAG, e.toString());
                        }
                    }
                });
    }

    //初始化浮窗
    private void showFloatingView(Context context, String gid) {
        // Called by sdkLogin each time it runs after a successful init.
        if (isDebug) {
            Log.e(TAG, "showFloatingView =" + gid);
        }
        // The magnet view is attached through the context passed here, and its click listener
        // opens the panel page.
        FloatingView.get().add(context);

        //添加点击事件监听
        FloatingView.get().listener(new MagnetViewListener() {
            @Override
            public void onRemove(FloatingMagnetView magnetView) {

            }

            @Override
            public void onClick(FloatingMagnetView magnetView) {
                // Captures the context and gid from the login call, so later clicks use those
                // values.
                initFloatingView(context, gid);
            }
        });
    }

    //浮窗点击操作
    private void initFloatingView(Context context, String gid) {
        if (isDebug) {
            Log.e(TAG, "initFloatingView =" + gid);
        }
        // The cast means the context given to sdkLogin must be an Activity; the panel is attached
        // to its decor view.
        ViewGroup view = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        // The page's own dismiss removes and destroys the WebView on the UI thread, because
        // WebView calls must run there.
        FloatingWebView floatingWebView = new FloatingWebView(context) {
            @Override
            public void dismiss(WebView webView) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.removeView(webView);
                        webView.destroy();
                    }
                });
            }
        };

        // Portrait is sent as "1" and any other orientation as "2".
        String isPortrait = ScreenUtils.isPortrait(context) ? "1" : "2";

        // Sends the stored uid and token, or "-1" for each one that is missing.
        String url = "https://m.sdkhost.example/unionapp/left.html?gid="
                + gid
                + "&isPortrait="
                + isPortrait
                + "&qhSdkVersion="
                + qhSdkVersionName()
                + "&trade=1"
                + "&uid="
                + SPUtils.getInstance().getString("qh_uid", "-1")
                + "&token="
                + SPUtils.getInstance().getString("qh_token", "-1");
        floatingWebView.loadUrl(url);
        // Page script reaches these methods as window.android; they run off the UI thread, which
        // is why each one posts its work with runOnUiThread.
        floatingWebView.addJavascriptInterface(new FlaotingViewJsInterFace(view) {

            //关闭浮窗页面
            @Override
            @JavascriptInterface
            public void btnBack() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Removes the view before destroy, so the decor view never holds a
                        // destroyed WebView.
                        view.removeView(floatingWebView);
                        floatingWebView.destroy();
                    }
                });
            }

            //退出登录
            @Override
            @JavascriptInterface
            public void gameLogOut() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Closes the panel first, then tells the game through the logout notifier
                        // if one is set; nothing here clears stored login data.
                        view.removeView(floatingWebView);
                        floatingWebView.destroy();
                        if (logoutNotifier != null) {
                            logoutNotifier.onSuccess();
                        }
                    }
                });
            }

            //下载
            @Override
            @JavascriptInterface
            public void downloadNotifier(String url) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Passes the URL from the page to any app that can view it, through a
                        // chooser.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // 指定intent的数据
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        if (intent.resolveActivity(context.getPackageManager()) != null) {// 查看是否有系统浏览器
                            intent.resolveActivity(context.getPackageManager());
                            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
                        } else {
                            // Shown when no installed app can open the URL.
                            Toast.makeText(context.getApplicationContext(), "请下载浏览器", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

        }, "android");

        // 铺满整个窗口
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // MATCH_PARENT on both axes makes the panel cover the whole window above the game.
        floatingWebView.setLayoutParams(layoutParams);

        // Each click builds and adds a fresh WebView; only btnBack, gameLogOut or the page's
        // dismiss removes one.
        view.addView(floatingWebView);
    }

    //游戏更新
    public Activity mainActivity;
    /**
     * Shared by the download callbacks: onStart creates it, and onProgress, onFinish and
     * onException use it.
     */
    private ProgressDialog progressDialog;

    /**
     * An empty URL returns silently, and the init callback set up earlier is never called on this
     * path.
     */
    private void downloadApk(String dlurl, String dltitle, String content,String apkSize, Activity activity) {
        if (StringUtils.isEmpty(dlurl)) {
            return;
        }

        // The file lands in the external storage root under a millisecond timestamp name, such as
        // 1700000000000.apk, so repeated downloads do not clash.
        Kalle.Download.get(dlurl)
                .directory(Environment.getExternalStorageDirectory().getPath())
                .fileName(System.currentTimeMillis() + ".apk")
                .onProgress(new Download.ProgressBar() {
                    @Override
                    public void onProgress(int progress, long byteCount, long speed) {
                        String sp;
                        // apkSize is a size in MB as text; "12.5" gives 13107200 bytes, and
                        // 6553600 bytes received shows 50%. A size of 0 falls back to the
                        // library's own progress value, and text that is not a number makes
                        // parseDouble throw.
                        long fileSize = (long) (Double.parseDouble(apkSize)*1024*1024);
                        // Integer division picks the unit: 3,000,000 B/s gives 2929 KB and 2 MB,
                        // so it shows "2MB/S"; 1,500,000 B/s gives 1 MB, which is not above 1, so
                        // it shows "1464KB/S".
                        long kbs = speed / 1024;
                        long mbs = kbs / 1024;
                        if (mbs > 1) {
                            sp = mbs + "MB/S";
                        } else if (kbs > 1) {
                            sp = kbs + "KB/S";
                        } else {
                            sp = speed + "B/S";
                        }

                        progressDialog.setMessage(content + ":" + sp);
                        progressDialog.setProgress(fileSize > 0 ? (int) (byteCount * 100 / fileSize) : progress);
                    }
                })
                .perform(new Callback() {
                    @Override
                    public void onStart() {
                        // The dialog is created here, so progress updates depend on onStart having
                        // run first.
                        progressDialog = new ProgressDialog(activity);
                        progressDialog.setTitle(dltitle);
                        progressDialog.setMessage(content);
                        progressDialog.setMax(100);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.show();
                    }

                    @Override
                    public void onEnd() {

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onFinish(String path) {
                        // Closes the dialog, then hands the finished file to the package
                        // installer.
                        progressDialog.dismiss();
                        install(path);
                    }

                    @Override
                    public void onException(Exception e) {
                        progressDialog.dismiss();
                        ToastUtils.showToast(activity, "下载失败 : " + e.toString());
                    }
                });
    }

    /**
     * The same value is sent with init, the IP lookup and the floating panel URL.
     */
    public String qhSdkVersionName() {
            return ConfigInfo.SDK_VERSION;
    }

    /**
     * Clears every stored key, including the login cache and uid/token, but puts back the install
     * flag and version code; checkInit stays as it was, so login works again without a new init.
     */
    public void sdkLogout(SdkCallbackListener<String> callback) {
        //清除登录数据 保留新安装标记和游戏版本号
        String isnew = SPUtils.getInstance().getString("isnew", "1");
        int versionCode = SPUtils.getInstance().getInt("VersionCode", -1);
        SPUtils.getInstance().clear();
        SPUtils.getInstance().put("isnew", isnew);
        SPUtils.getInstance().put("VersionCode", versionCode);
        callback.onSuccess("退出登录成功");
    }

    //安装apk
    private void install(String filePath) {
        // The installer gets a file URI or a content URI, depending on the OS level.
        File apkFile = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  //如果版本大于等于N，则使用FileProvider进行安装
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(EnContext.get(), AppUtils.getPackageName(EnContext.get()) + ".fileProvider", apkFile);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }

        // Started from the EnContext context, which is why FLAG_ACTIVITY_NEW_TASK is set above.
        EnContext.get().startActivity(intent);
    }

    /**
     * 获取登出消息监听器
     */
    public LogoutNotifier getLogoutNotifier() {
        return logoutNotifier;
    }

    /**
     * Returns the singleton so that setter calls can be chained.
     */
    public GameSdkLogic setLogOutNotifier(LogoutNotifier logoutNotifier) {
        this.logoutNotifier = logoutNotifier;
        return getInstance();
    }


    /**
     * Installs a no-op notifier on first use, so callers never get null from here.
     */
    public RegisterNotifier getRegisterNotifier() {
        if (registerNotifier == null) {
            getInstance().setRegisterNotifier(new RegisterNotifier() {
                @Override
                public void onSuccess(String key, String s) {

                }

                @Override
                public void onFailure() {

                }

                @Override
                public void onCancel() {

                }
            });
        }
        return registerNotifier;
    }

    /**
     * Like setLogOutNotifier, returns the singleton for chaining.
     */
    public GameSdkLogic setRegisterNotifier(RegisterNotifier registerNotifier) {
        this.registerNotifier = registerNotifier;
        return getInstance();
    }

    //定时任务  防沉迷
    public void scheduleTimeout(String uid, String upi, String xhUid) {
        // qh_xh_uid is read once, when scheduling, so every later poll sends that same value.
        String qhXhUid = SPUtils.getInstance().getString("qh_xh_uid", "-1");
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, normally the main thread.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Play-time check; gid and bizid are read from the fields each time it runs, so
                // values set by a later init are sent.
                Kalle.get("https://m.sdkhost.example/unionapp/gameLoginTime.html")
                        .param("uid", uid)
                        .param("upi", upi)
                        .param("userId", qhXhUid)
                        .param("gid", gid)
                        .param("bizid", bizid)
                        .perform(new SimpleCallback<String>() {
                            @Override
                            public void onResponse(SimpleResponse<String, String> response) {

                                if (response.isSucceed()) {
                                    if (isDebug) {
                                        Log.e(GameSdkLogic.getInstance().TAG + "gameLoginTime : ", response.succeed());
                                    }
                                    LoginTimeInfo info = GsonUtils.fromJson(response.succeed(), LoginTimeInfo.class);

                                    // Any code other than 1 shows the blocking exit dialog, but
                                    // only when sdkInit has set mainActivity.
                                    if (info.getCode() != 1) {
                                        if (mainActivity != null) {
                                            showNormalDialog(info.getMsg());
                                        }
                                    }
                                } else {
                                    if (isDebug) {
                                        Log.e(GameSdkLogic.getInstance().TAG + "gameLoginTime : ", response.failed());
                                    }
                                }
                            }
                        });
                // Reschedules itself every 60 seconds whatever the reply, so the loop never ends;
                // each further scheduleTimeout call starts another loop beside it.
                handler.postDelayed(this, 1000 * 60);
            }

        };
        // The first check runs 10 seconds after scheduling.
        handler.postDelayed(runnable, 1000 * 10);

    }

    /**
     * The builder is created once against mainActivity and reused, so later dialogs still use that
     * first activity.
     */
    AlertDialog.Builder normalDialog = null;

    /**
     * Message and button are set again each time; show builds a new dialog from the builder, so
     * repeated polls can stack dialogs.
     */
    private void showNormalDialog(String msg) {
        if (normalDialog == null) {
            normalDialog = new AlertDialog.Builder(mainActivity);
        }
        normalDialog.setMessage(msg);
        normalDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming ends the app process; since the dialog is made non-cancelable, this
                // button is the only way to close it.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);//正常退出App
            }
        });

        //显示
        normalDialog.setCancelable(false);
        normalDialog.show();
    }
}
