/*
 * Holds three public string constants used as identifiers; being abstract, the class cannot be
 * instantiated directly.
 */
package com.sydenex.hcmnz.global;

public abstract class GolbalContants {

    public static final String GID = "YOUR_GID";
    public static final String GDT_AD_APPID = "YOUR_GDT_AD_APPID";
    public static final String CSJ_APP_ID = "YOUR_CSJ_APP_ID";
}
