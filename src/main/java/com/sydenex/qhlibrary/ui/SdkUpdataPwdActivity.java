/*
 * Password-change page built from the cached login JSON: its uid and token, plus the gid passed in
 * the intent, are concatenated into the query string.
 */
package com.sydenex.qhlibrary.ui;

import com.sydenex.qhlibrary.bean.LoginCallBean;
import com.sydenex.qhlibrary.config.HttpUrlConstants;
import com.sydenex.qhlibrary.utils.GsonUtils;
import com.sydenex.qhlibrary.utils.ResourceUtils;
import com.sydenex.qhlibrary.utils.SPUtils;

/**
 * 修改密码页面：快速登录缓存中的账号
 */
public class SdkUpdataPwdActivity extends SdkBaseWebViewActivity {

    @Override
    protected String getUrl() {
        // The cache key is itself a string resource looked up by name, and an empty string is read
        // when no login is cached.
        String loginCache = SPUtils.getInstance().getString(getString(ResourceUtils.getStringIdByName("qh_login_cache")), "");
        LoginCallBean callBean = GsonUtils.fromJson(loginCache, LoginCallBean.class);
        return HttpUrlConstants.getUpdataPwdUrl()
                + "?gid=" + getIntent().getStringExtra("qh_gid")
                + "&uid=" + callBean.getUid()
                + "&token=" + callBean.getToken();
    }
}
