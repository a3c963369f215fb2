/*
 * Payment page: getUrl rebuilds the order from the PayBean extra and adds the game id and the
 * cached uid and token. The page reports back through the payResult bridge, and the back key
 * reports a cancel. Both paths hand their result to the shared Delegate listener and then close,
 * so that listener has to be set before this activity starts.
 */
package com.sydenex.qhlibrary.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;

import com.sydenex.qhlibrary.bean.PayBean;
import com.sydenex.qhlibrary.call.Delegate;
import com.sydenex.qhlibrary.call.GameSdkLogic;
import com.sydenex.qhlibrary.config.HttpUrlConstants;
import com.sydenex.qhlibrary.utils.GsonUtils;
import com.sydenex.qhlibrary.utils.SPUtils;

/**
 * 支付页面：显示该订单的支付页，页面通过 js 接口 payResult 回传结果，返回键为取消
 */
public class SdkPayActivity extends SdkBaseWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bridge object is exposed to page scripts under the name android, so the page calls
        // android.payResult(code, msg).
        webView.addJavascriptInterface(new Object() {
            //code 1 支付成功
            @JavascriptInterface
            public void payResult(int code, String msg) {
                if (code == 1) {
                    Delegate.listener.onSuccess(msg);
                } else {
                    Delegate.listener.onFailure(code, msg);
                }
                // The page closes on either outcome, so each reported result also ends the payment
                // screen.
                finish();
            }
        }, "android");
    }

    @Override
    protected String getUrl() {
        PayBean bean = GsonUtils.fromJson(getIntent().getStringExtra("PayBean"), PayBean.class);
        // Uri.Builder percent-encodes each value, so goods names containing spaces or Chinese text
        // reach the page intact.
        return Uri.parse(HttpUrlConstants.getPayUrl()).buildUpon()
                .appendQueryParameter("gid", GameSdkLogic.getInstance().gid)
                .appendQueryParameter("uid", SPUtils.getInstance().getString("qh_uid", "-1"))
                .appendQueryParameter("token", SPUtils.getInstance().getString("qh_token", "-1"))
                .appendQueryParameter("money", bean.getMoney())
                .appendQueryParameter("goodsname", bean.getGoodsname())
                .appendQueryParameter("serverid", bean.getServerid())
                .appendQueryParameter("roleid", bean.getRoleid())
                .appendQueryParameter("orderid", bean.getOrderid())
                .toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is taken on key down, so the web view never steps back through its own history.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 60002 marks a cancel by the user, kept apart from the codes the page reports.
            Delegate.listener.onFailure(60002, "支付取消");
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
