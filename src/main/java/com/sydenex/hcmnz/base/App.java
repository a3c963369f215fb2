/*
 * Installs MultiDex in attachBaseContext, before onCreate runs, and turns library logging on. It
 * keeps a static reference to itself.
 */
package com.sydenex.hcmnz.base;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.blankj.utilcode.util.LogUtils;

public class App extends Application {

    private static App application;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        //配置
        LogUtils.getConfig().setLogSwitch(true);
    }

    /**
     * Returns null if called before onCreate has stored the instance.
     */
    public static Context getApplication() {
        return application;
    }


}
