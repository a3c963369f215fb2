/*
 * Base for the account services. A page attaches itself as the view, a subclass calls request, and
 * the asynchronous reply goes to the subclass's onSucceed or onFailed, which then call the view.
 * The view field is shared state, and detachView clears it so a late reply is dropped instead of
 * reaching a closed page. Calls therefore run in order: attach, then request, then detach when the
 * page goes away.
 */
package com.sydenex.qhlibrary.service.impl;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sydenex.qhlibrary.bean.ServiceBaseBean;
import com.sydenex.qhlibrary.view.BaseView;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;
import com.yanzhenjie.kalle.simple.SimpleUrlRequest;

import java.util.Map;

/**
 * 账号接口：请求参数为请求对象的字段；code 1 交给页面的成功回调（原始 json），
 * 其它 code、请求失败（502）与异常（501）交给失败回调；页面解绑后不再回调
 */
public abstract class BaseServiceImpl<V extends BaseView> {
    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    /**
     * Turning the bean into a JSON tree lets both request styles share one parameter path, so
     * field names become parameter names.
     */
    protected void request(String url, Object bean) {
        request(url, GsonUtils.getGson().toJsonTree(bean).getAsJsonObject());
    }

    protected void request(String url, JsonObject params) {
        // Every request goes out as GET, so all parameters travel in the query string.
        SimpleUrlRequest request = Kalle.get(url);
        for (Map.Entry<String, JsonElement> param : params.entrySet()) {
            // Only primitive values are sent; nested objects, arrays and JSON nulls are skipped
            // without notice.
            if (param.getValue().isJsonPrimitive()) {
                request.param(param.getKey(), param.getValue().getAsString());
            }
        }
        request.perform(new SimpleCallback<String>() {
            @Override
            public void onResponse(SimpleResponse<String, String> response) {
                // Checked first, so a page closed while the request was in flight gets no
                // callback.
                if (view == null) {
                    return;
                }
                if (!response.isSucceed()) {
                    onFailed(502, response.failed(), null);
                    return;
                }
                // Each reply is parsed into the base shape first, and only code picks the branch:
                // code 1 passes the raw body on, while a code such as 800 goes to onFailed
                // together with the body, so a subclass can read more fields from it.
                ServiceBaseBean baseBean = GsonUtils.fromJson(response.succeed(), ServiceBaseBean.class);
                if (baseBean.getCode() == 1) {
                    onSucceed(response.succeed());
                } else {
                    onFailed(baseBean.getCode(), baseBean.getMsg(), response.succeed());
                }
            }

            @Override
            public void onException(Exception e) {
                // Network exceptions become code 501 with the exception text and no body.
                if (view != null) {
                    onFailed(501, e.toString(), null);
                }
            }
        });
    }

    protected abstract void onSucceed(String data);

    //json 为接口返回的原始数据，请求失败时为 null
    protected abstract void onFailed(int code, String msg, String json);
}
