/*
 * Collects a real name and an ID number and sends them, with the uid and gid from the launching
 * intent, through VerifyServiceImpl, which replies via the VerifyView callbacks. On success, the
 * age returned by the server is written into the login JSON copies stored in SPUtils, and the
 * result is passed to Delegate.listener. The back button reports code 5003 and closes the screen.
 */
package com.sydenex.qhlibrary.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydenex.qhlibrary.base.BaseActivity;
import com.sydenex.qhlibrary.bean.LoginCallXhBean;
import com.sydenex.qhlibrary.bean.VerifyBean;
import com.sydenex.qhlibrary.bean.VerifyCallBean;
import com.sydenex.qhlibrary.call.Delegate;
import com.sydenex.qhlibrary.service.impl.VerifyServiceImpl;
import com.sydenex.qhlibrary.utils.GsonUtils;
import com.sydenex.qhlibrary.utils.ResourceUtils;
import com.sydenex.qhlibrary.utils.SPUtils;
import com.sydenex.qhlibrary.utils.StringUtils;
import com.sydenex.qhlibrary.utils.ToastUtils;
import com.sydenex.qhlibrary.view.VerifyView;

/**
 * 实名认证页面
 *
 */
public class SdkUserVerifyActivity extends BaseActivity implements View.OnClickListener, VerifyView {

    private EditText etInputVerifyName, etInputVerifyCode;//姓名 身份证号
    private TextView tvVerify;
    private ImageView ivBack;
    private String uid, gid;
    private VerifyServiceImpl verifyServiceImpl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutIdByName("activity_sdk_user_verify"));
        etInputVerifyName = findViewById(ResourceUtils.getIdByName("etInputVerifyName"));
        etInputVerifyCode = findViewById(ResourceUtils.getIdByName("etInputVerifyCode"));
        tvVerify = findViewById(ResourceUtils.getIdByName("tvVerify"));
        ivBack = findViewById(ResourceUtils.getIdByName("ivVerifyBack"));

        tvVerify.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        initData();
    }

    private void initData() {
        // uid and gid come only from the intent; if the extras are missing they stay null and are
        // still put into the VerifyBean.
        uid = getIntent().getStringExtra("uid");
        gid = getIntent().getStringExtra("gid");
        verifyServiceImpl = new VerifyServiceImpl();
        verifyServiceImpl.attachView(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtils.getIdByName("tvVerify")) {
            String name = etInputVerifyName.getText().toString().trim();
            String code = etInputVerifyCode.getText().toString().trim();
            // Only emptiness is checked; no format rule is applied locally to either field before
            // sending.
            if (StringUtils.isEmpty(name) || StringUtils.isEmpty(code)) {
                ToastUtils.showToast(this, "身份证姓名,号码不能为空");
            } else {
                // The "add" action string is sent along with the uid, both inputs and the gid.
                verifyServiceImpl.verify(new VerifyBean(uid, "add", name, code, gid), this);
            }
        } else if (id == ResourceUtils.getIdByName("ivVerifyBack")) {
            // Leaving counts as a failure to the game listener, with code 5003 and a cancel
            // message.
            Delegate.listener.onFailure(5003, "实名认证取消");
            finish();
        }
    }

    @Override
    public void verifyViewSuccess(String data) {
        String loginCallBackBean = SPUtils.getInstance().getString("loginCallBackBean", "");
        // With no stored loginCallBackBean, only the qh_login_cache entry is updated, if there is
        // one. The raw verify response is then reported and the screen closes whatever the age.
        if (StringUtils.isEmpty(loginCallBackBean)) {
            // The SPUtils key for the cache is the text of the qh_login_cache string resource,
            // looked up at run time.
            String loginCache = SPUtils.getInstance().getString(getResources().getString(ResourceUtils.getStringIdByName("qh_login_cache")), "");
            VerifyCallBean baseBean = GsonUtils.fromJson(data, VerifyCallBean.class);
            LoginCallXhBean xhCallBean = GsonUtils.fromJson(loginCache, LoginCallXhBean.class);
            if (xhCallBean != null) {
                // qhage arrives as text and is parsed to an int before it is stored in the bean.
                xhCallBean.setQhage(Integer.parseInt(baseBean.getQhage()));
                SPUtils.getInstance().put(getResources().getString(ResourceUtils.getStringIdByName("qh_login_cache")), GsonUtils.toJson(xhCallBean));
            }
            Delegate.listener.onSuccess(data);
            finish();
        } else {
            // With a stored loginCallBackBean, both stored copies (the cache if there is one) get
            // the new age.
            VerifyCallBean verifyCallBean = GsonUtils.fromJson(data, VerifyCallBean.class);
            // Parsed without a null check, because the stored string was just found to be
            // non-empty.
            LoginCallXhBean loginCallXhBean = GsonUtils.fromJson(loginCallBackBean, LoginCallXhBean.class);
            loginCallXhBean.setQhage(Integer.parseInt(verifyCallBean.getQhage()));
            SPUtils.getInstance().put("loginCallBackBean", GsonUtils.toJson(loginCallXhBean));
            String loginCache = SPUtils.getInstance().getString(getResources().getString(ResourceUtils.getStringIdByName("qh_login_cache")), "");
            LoginCallXhBean xhCallBean = GsonUtils.fromJson(loginCache, LoginCallXhBean.class);
            if (xhCallBean != null) {
                xhCallBean.setQhage(Integer.parseInt(verifyCallBean.getQhage()));
                SPUtils.getInstance().put(getResources().getString(ResourceUtils.getStringIdByName("qh_login_cache")), GsonUtils.toJson(xhCallBean));
            }
            // At 18 or older the updated login JSON is reported and the screen closes; e.g. a
            // qhage of "17" reports -3 with the stored message and leaves the screen open.
            if (Integer.parseInt(verifyCallBean.getQhage()) >= 18) {
                Delegate.listener.onSuccess(GsonUtils.toJson(loginCallXhBean));
                finish();
            } else {
                Delegate.listener.onFailure(-3, loginCallXhBean.getMsg());
            }

        }

    }

    @Override
    public void verifyViewFailed(Integer code, String data) {
        // The game listener hears of the failure first, then the user sees the same text; the
        // screen stays open for another try.
        Delegate.listener.onFailure(code, data);
        ToastUtils.showToast(this, data);
    }

    @Override
    public void showAppInfo(String msg, String data) {
        ToastUtils.showToast(this, msg);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view that was attached in initData.
        verifyServiceImpl.detachView();
    }
}
