/*
 * App info helpers: the version code and package name of the running app, and a SHA-256 hex string
 * of its first signing certificate.
 */
package com.sydenex.qhlibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.blankj.utilcode.util.EncryptUtils;

public class AppUtils {

    public static int getVersionCode(Context context) {
        return com.blankj.utilcode.util.AppUtils.getAppVersionCode(context.getPackageName());
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    //应用签名 SHA256，无签名时为空
    public static String getAppSignatureSHA256(Context context) {
        try {
            // GET_SIGNATURES returns the legacy signature list, and only its first entry is
            // hashed, so an app with several signers reports just one.
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            return signatures == null || signatures.length == 0 ? "" : EncryptUtils.encryptSHA256ToString(signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
