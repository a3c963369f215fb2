/*
 * Holds the SDK version as a compile-time constant, which is inlined into any class that reads it.
 */
package com.sydenex.qhlibrary.config;

public class ConfigInfo {
    //SDK版本号
    public static final String SDK_VERSION = "1.0.0";
}
