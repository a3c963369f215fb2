/*
 * Password-recovery page whose address is the fixed page plus the game id from the SDK logic
 * singleton, sent as gid.
 */
package com.sydenex.qhlibrary.ui;

import com.sydenex.qhlibrary.call.GameSdkLogic;
import com.sydenex.qhlibrary.config.HttpUrlConstants;

/**
 * 找回密码页面
 */
public class SdkLostPwdActivity extends SdkBaseWebViewActivity {

    @Override
    protected String getUrl() {
        return HttpUrlConstants.getLostPwdUrl() + "?gid=" + GameSdkLogic.getInstance().gid;
    }
}
