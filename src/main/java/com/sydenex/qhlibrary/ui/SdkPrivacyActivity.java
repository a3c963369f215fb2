/*
 * Agreement page whose tag comes from the intent extra, with 2 used when the extra is absent.
 */
package com.sydenex.qhlibrary.ui;

import com.sydenex.qhlibrary.config.HttpUrlConstants;

/**
 * 协议页面：tag 2 用户协议
 */
public class SdkPrivacyActivity extends SdkBaseWebViewActivity {

    @Override
    protected String getUrl() {
        return HttpUrlConstants.getAgreementUrl(getIntent().getIntExtra("tag", 2));
    }
}
