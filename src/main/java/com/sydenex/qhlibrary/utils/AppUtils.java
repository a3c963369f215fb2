package com.sydenex.qhlibrary.utils;

import android.content.Context;

import java.util.List;

public class AppUtils {

    public static int getVersionCode(Context context) {
        return com.blankj.utilcode.util.AppUtils.getAppVersionCode(context.getPackageName());
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    //应用签名 SHA256，无签名时为空
    public static String getAppSignatureSHA256(Context context) {
        List<String> signatures = com.blankj.utilcode.util.AppUtils.getAppSignaturesSHA256(context.getPackageName());
        return signatures.isEmpty() ? "" : signatures.get(0);
    }
}
