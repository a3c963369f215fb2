/*
 * Collects an account or phone number and a password, sends them through LoginServiceImpl, and
 * turns the result into the next step of the login flow. onCreate runs initWidget and then
 * initData before any click can arrive, since onClick and the callbacks use the views and services
 * those set. Both services attach this activity as their view in initData and detach in onDestroy.
 * loginSuccess and loginFailed take service results and then report to Delegate.listener, hand off
 * to SdkQuickLoginActivity, or start verification through GameSdkLogic.sdkVerify. LOGIN_TAG holds
 * the current input mode, which the phone/account button toggles and which is sent with each
 * LoginBean.
 */
package com.sydenex.qhlibrary.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydenex.qhlibrary.base.BaseActivity;
import com.sydenex.qhlibrary.bean.LoginBean;
import com.sydenex.qhlibrary.bean.LoginCallXhBean;
import com.sydenex.qhlibrary.call.Delegate;
import com.sydenex.qhlibrary.call.GameSdkLogic;
import com.sydenex.qhlibrary.service.impl.LoginServiceImpl;
import com.sydenex.qhlibrary.service.impl.QuickLoginServiceImpl;
import com.sydenex.qhlibrary.utils.GsonUtils;
import com.sydenex.qhlibrary.utils.ResourceUtils;
import com.sydenex.qhlibrary.utils.SPUtils;
import com.sydenex.qhlibrary.utils.ToastUtils;
import com.sydenex.qhlibrary.view.LoginView;

public class SdkLoginActivity extends BaseActivity implements LoginView, View.OnClickListener {

    //界面资源
    TextView tvLoginLostPwd;
    EditText etInputAccountNumber;
    EditText etInputPassword;
    Button btnLoading;
    Button btnRegister;
    Button btnQuickLogin;
    ImageView ivBack;
    ImageView ivQhAgreement;
    TextView btnLoginTel;
    TextView tvTitle;
    CheckBox cbYs;
    LinearLayout llYs;
    TextView tvYs;


    //切换登录方式
    private final Integer LOGIN_ACCOUNT_TAG = 1; //普通账号登录
    private final Integer LOGIN_TEL_TAG = 2; //手机账号登录
    /**
     * Holds one of the two tag objects above. The == checks in onClick compare references, and
     * they match because this field is only ever assigned from those two fields.
     */
    private Integer LOGIN_TAG; //标记登录的方式 默认：1
    private LoginServiceImpl loginServiceImpl;
    /**
     * Game id read from GameSdkLogic in onCreate and forwarded in LoginBean, to registration, to
     * SdkQuickLoginActivity and to sdkVerify.
     */
    private String gid;
    private QuickLoginServiceImpl quickLoginServiceImpl;

    /**
     * onCreate
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutIdByName("activity_sdk_login"));
        gid = GameSdkLogic.getInstance().gid;
        initWidget();
        initData();
    }

    /**
     * initWidget
     */
    private void initWidget() {
        tvTitle = findViewById(ResourceUtils.getIdByName("tvLoginTitle"));
        tvLoginLostPwd = findViewById(ResourceUtils.getIdByName("tvLoginLostPwd"));
        etInputAccountNumber = findViewById(ResourceUtils.getIdByName("etLoginInputAccountNumber"));
        etInputPassword = findViewById(ResourceUtils.getIdByName("etLoginInputPassword"));
        btnLoading = findViewById(ResourceUtils.getIdByName("btnLoginLoading"));
        btnRegister = findViewById(ResourceUtils.getIdByName("btnLoginRegister"));
        btnQuickLogin = findViewById(ResourceUtils.getIdByName("btnQuickLogin"));
        ivBack = findViewById(ResourceUtils.getIdByName("ivLoginBack"));
        ivQhAgreement = findViewById(ResourceUtils.getIdByName("ivQhAgreement"));
        btnLoginTel = findViewById(ResourceUtils.getIdByName("btnLoginTel"));
        cbYs = findViewById(ResourceUtils.getIdByName("cbYs"));
        tvYs = findViewById(ResourceUtils.getIdByName("tvYs"));
        llYs = findViewById(ResourceUtils.getIdByName("llYs"));

        // The screen always opens in account mode; phone mode is reached only by pressing
        // btnLoginTel.
        LOGIN_TAG = LOGIN_ACCOUNT_TAG;
        // When showys is 1, the consent row is shown and its checkbox is restored from
        // qh_check_ys, which loginSuccess sets to 1; any other stored value, including the default
        // -1, leaves it unchecked. Otherwise the row is hidden and onClick skips the consent
        // check.
        if (GameSdkLogic.getInstance().showys == 1) {
            llYs.setVisibility(View.VISIBLE);
            int checkYs = SPUtils.getInstance().getInt("qh_check_ys", -1);
            if (checkYs == 1) {
                cbYs.setChecked(true);
            } else {
                cbYs.setChecked(false);
            }
        } else {
            llYs.setVisibility(View.GONE);
        }
        //挂载监听
        btnLoading.setOnClickListener(this);
        btnQuickLogin.setOnClickListener(this);
        tvLoginLostPwd.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        btnLoginTel.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivQhAgreement.setOnClickListener(this);
        cbYs.setOnClickListener(this);
        tvYs.setOnClickListener(this);

        // The listener stays attached, but the hidden button cannot be pressed, and its onClick
        // branch is empty anyway.
        btnQuickLogin.setVisibility(View.GONE);//登录屏蔽快登
    }

    private void initData() {
        loginServiceImpl = new LoginServiceImpl();
        quickLoginServiceImpl = new QuickLoginServiceImpl();
        // Both services receive this activity as their LoginView, so results come back through
        // loginSuccess, loginFailed and showAppInfo.
        loginServiceImpl.attachView(this);
        quickLoginServiceImpl.attachView(this);
    }

    /**
     * login success 注意这里回调
     *
     * @param userData
     */
    @Override
    public void loginSuccess(String userData) {
        // Every successful response records consent, so the checkbox starts checked on the next
        // visit.
        SPUtils.getInstance().put("qh_check_ys", 1);
        LoginCallXhBean loginCallBackBean = GsonUtils.fromJson(userData, LoginCallXhBean.class);
        // The age picks the path. 18 or over continues here, -1 goes to verification, and any
        // other value, e.g. 16, is reported as failure code -3 with the response message.
        if (loginCallBackBean.getQhage() >= 18) {
            //成年用户,账号数量大于零，进入快速登录页面
            if (loginCallBackBean.getXhdata() != null && loginCallBackBean.getXhdata().size() > 0) {
                SPUtils.getInstance().put(getResources().getString(ResourceUtils.getStringIdByName("qh_login_cache")), userData);
                SPUtils.getInstance().put(getResources().getString(ResourceUtils.getStringIdByName("qh_main_uid")), loginCallBackBean.getUid());
                Intent intent = new Intent(this, SdkQuickLoginActivity.class);
                intent.putExtra("qh_gid", gid);
                intent.putExtra("qh_upi", loginCallBackBean.getUpi());
                startActivity(intent);
                finish();
            } else {
                SPUtils.getInstance().put(getResources().getString(ResourceUtils.getStringIdByName("qh_main_uid")), loginCallBackBean.getUid());
                SPUtils.getInstance().put("qh_uid", loginCallBackBean.getUid());
                SPUtils.getInstance().put("qh_token", loginCallBackBean.getToken());
                GameSdkLogic.getInstance().scheduleTimeout(loginCallBackBean.getUid(), loginCallBackBean.getUpi(), loginCallBackBean.getUid());
                Delegate.listener.onSuccess(userData);
                finish();
            }

        } else {
            if (loginCallBackBean.getQhage() == -1) {
                // The raw response is saved under the key loginCallBackBean before verification
                // starts, and this screen closes.
                SPUtils.getInstance().put("loginCallBackBean", userData);
                GameSdkLogic.getInstance().sdkVerify(this, gid, loginCallBackBean.getUid(), Delegate.listener);
                finish();
            } else {
                loginFailed(-3, loginCallBackBean.getMsg());
                finish();
            }
        }
    }

    /**
     * login failed 注意这里回调
     *
     * @param code
     * @param msg
     */
    @Override
    public void loginFailed(Integer code, String msg) {
        // For code 800, msg is handed to sdkVerify in the position loginSuccess uses for the uid,
        // and the screen closes. Every other code only goes to onFailure; callers such as the back
        // handlers and the -3 path finish the screen themselves.
        if (code == 800) {
            GameSdkLogic.getInstance().sdkVerify(this, gid, msg, Delegate.listener);
            finish();
        } else {
            Delegate.listener.onFailure(code, msg);
        }
    }

    @Override
    public void showAppInfo(String msg, String tag) {
        ToastUtils.showToast(this, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the attachView calls made in initData.
        loginServiceImpl.detachView();
        quickLoginServiceImpl.detachView();
    }

    /**
     * onKeyDown
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press is reported as cancellation code 60001 before closing, the same as the back
        // icon, so the listener hears of the cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            loginFailed(60001, "登录取消");
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceUtils.getIdByName("btnLoginLoading")) {
            // Both inputs are trimmed. Empty values are not rejected here and go to the service as
            // they are.
            String account = etInputAccountNumber.getText().toString().trim();
            String pwd = etInputPassword.getText().toString().trim();
            LoginBean loginBean = new LoginBean(account, pwd, gid, LOGIN_TAG);
            // With the consent row shown, login is sent only while the box is checked; otherwise a
            // toast asks for agreement and nothing is sent.
            if (GameSdkLogic.getInstance().showys == 1) {
                if (cbYs.isChecked()) {
                    loginServiceImpl.login(loginBean, this);
                } else {
                    ToastUtils.showToast(this, "请阅读并同意隐私协议");
                }
            } else {
                loginServiceImpl.login(loginBean, this);

            }
        } else if (id == ResourceUtils.getIdByName("btnLoginRegister")) {
            Intent registerIntent = new Intent(this, SdkRegisterActivity.class);
            // The register screen receives the current mode and gid.
            registerIntent.putExtra("LOGIN_TAG", LOGIN_TAG);
            registerIntent.putExtra("gid", gid);
            startActivity(registerIntent);

        } else if (id == ResourceUtils.getIdByName("btnQuickLogin")) {
            //快登已屏蔽，不做处理
        } else if (id == ResourceUtils.getIdByName("ivLoginBack")) {
            loginFailed(60001, "登录取消");
            finish();
        } else if (id == ResourceUtils.getIdByName("tvLoginLostPwd")) {
            startActivity(SdkLostPwdActivity.class);

        } else if (id == ResourceUtils.getIdByName("btnLoginTel")) {
            // Toggles between the two modes; each setter rewrites LOGIN_TAG, so the next press
            // goes the other way.
            if (LOGIN_TAG == LOGIN_ACCOUNT_TAG) {
                setTelUI();

            } else if (LOGIN_TAG == LOGIN_TEL_TAG) {
                setAccountUI();

            }

        } else if (id == ResourceUtils.getIdByName("ivQhAgreement")) {
            startActivity(SdkAgreementActivity.class);


        } else if (id == ResourceUtils.getIdByName("tvYs")) {
            startActivity(SdkAgreementActivity.class);

        }
    }

    /**
     * 账号登录
     */
    private void setAccountUI() {
        // Switching modes clears both fields, so nothing typed for one mode is sent under the
        // other.
        etInputAccountNumber.setText("");
        etInputPassword.setText("");
        etInputAccountNumber.setHint(ResourceUtils.getStringIdByName("qh_input_account_number"));
        etInputAccountNumber.setInputType(InputType.TYPE_CLASS_TEXT);
        // setCompoundDrawables draws at the drawable's own bounds, so they must be set first; the
        // minimum size is used for them here.
        Drawable mipmapDrawable = getResources().getDrawable(ResourceUtils.getMipmapIdByName("qh_user"));
        mipmapDrawable.setBounds(0, 0, mipmapDrawable.getMinimumWidth(), mipmapDrawable.getMinimumHeight());
        etInputAccountNumber.setCompoundDrawables(mipmapDrawable, null, null, null);

        btnLoginTel.setText("手机号登陆");
        LOGIN_TAG = LOGIN_ACCOUNT_TAG;
        tvTitle.setText(ResourceUtils.getStringIdByName("qh_account_load"));
    }

    /**
     * 手机号登录
     */
    private void setTelUI() {
        etInputAccountNumber.setText("");
        etInputPassword.setText("");
        // The phone input type brings up the dial-pad keyboard for the number.
        etInputAccountNumber.setInputType(InputType.TYPE_CLASS_PHONE);
        Drawable mipmapDrawable = getResources().getDrawable(ResourceUtils.getMipmapIdByName("user_name"));
        mipmapDrawable.setBounds(0, 0, mipmapDrawable.getMinimumWidth(), mipmapDrawable.getMinimumHeight());
        etInputAccountNumber.setCompoundDrawables(mipmapDrawable, null, null, null);
        etInputAccountNumber.setHint(ResourceUtils.getStringIdByName("qh_input_tel_number"));

        btnLoginTel.setText("账号登陆");
        tvTitle.setText(ResourceUtils.getStringIdByName("qh_tel_load"));
        LOGIN_TAG = LOGIN_TEL_TAG;
    }

    /**
     * 检测应用是否安装
     *
     * @param context
     * @param packageName
     * @return
     */
    public boolean checkApkExist(Context context, String packageName) {
        // A null or empty name returns false without asking PackageManager. Otherwise,
        // NameNotFoundException from the lookup means the package is not found, and the method
        // returns false.
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
