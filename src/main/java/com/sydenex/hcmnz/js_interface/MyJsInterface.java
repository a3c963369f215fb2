/*
 * Exposes methods to a WebView's JavaScript, and each call is passed on to the MainActivity given
 * to the constructor. Ad-related calls do nothing on emulators; videoload shows a toast there
 * instead. WebView runs these methods on its own bridge thread, not the UI thread, so any
 * MainActivity method they reach is called off the main thread.
 */
package com.sydenex.hcmnz.js_interface;

import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sydenex.hcmnz.MainActivity;
import com.sydenex.qhlibrary.bean.GameRoleBean;

public class MyJsInterface {
    /**
     * Set once in the constructor and used by every bridge method.
     */
    MainActivity context;


    /** Instantiate the interface and set the context */
    public MyJsInterface(MainActivity c) {
        context = c;
    }

    @JavascriptInterface
    public void sdkLogin() {
        context.login();
    }


    @JavascriptInterface
    public void sdkPay(String json) {
        context.pay(json);

    }


    @JavascriptInterface
    public void sdkVerify(String uid) {
        context.verify(uid);

    }


    @JavascriptInterface
    public void sdkGameInfo(String info) {
        LogUtils.e("sdkGameInfo = " + info);
        context.upData(info);
    }


    @JavascriptInterface
    public void sdkNewRole(String info) {
        LogUtils.e("sdkNewRole = " + info);
        context.newData(info);
    }

    /**
     * 点击后调广告
     *
     * @return 始终为 false
     */
    @JavascriptInterface
    public boolean videoload(String id, String codeid, String data) {
        LogUtils.e("videoload", id);
        LogUtils.e("videoload", codeid);
        LogUtils.e("data", data);
                // On a real device a loaded ad is shown at once. Otherwise the user gets a toast
                // and a load for codeid is requested, so a later tap can show it. The id and data
                // arguments are only logged.
                if (!DeviceUtils.isEmulator()) {
                    if (context.adTTLoaded) {
                        context.showTTAd();
                    } else {
                        ToastUtils.showLong("广告未加载成功,请重试");
                        context.postAd(codeid);
                    }
                }else {
                    ToastUtils.showLong("模拟器支不支持广告业务");
                }
        return false;
    }




    /**
     * H5预加载广告
     */
    @JavascriptInterface
    public boolean H5VideoLoad(String url) {
        // Ignores the url and always reports false.
        return false;
    }


    /**
     * 预加载广告
     */
    @JavascriptInterface
    public void preLoadingVideoAd(String json) {
        LogUtils.e("preLoadingVideoAd", json);

        // Preloading is skipped on emulators, matching the emulator check in videoload.
        if (!DeviceUtils.isEmulator()) {
            context.preLoadingVideoAd(json);
        }
    }



    @JavascriptInterface
    public boolean roleUp(String json) {
        LogUtils.e("roleUp", json);
        // The role id is stored on MainActivity before reLoadAds runs, so that call can see the
        // new value; the method returns false on every successful call.
        final GameRoleBean bean = GsonUtils.fromJson(json, GameRoleBean.class);
        context.adPostData = bean.getRoleid();
        context.reLoadAds();
        return false;
    }
}
