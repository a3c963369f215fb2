/*
 * Drives the SDK sign-up screen in two modes that share the same three input fields: account
 * sign-up (name, password, confirm password) and phone sign-up (mobile number, password, SMS
 * code). setAccountUI and setTelUI relabel the fields and set REGISTER_TAG, which onClick reads to
 * choose registerAccount or registerSms. Both check the input locally and pass a bean to a service
 * object, whose result comes back through the RegisterView and SmsRegisterView callbacks. On
 * success the returned login JSON is saved to SPUtils, the login screen is closed and sdkVerify is
 * started with the stored gid; on failure Delegate.listener is told. getSms requests a code over
 * HTTP and runs a 60-second countdown on the code button.
 */
package com.sydenex.qhlibrary.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydenex.qhlibrary.base.BaseActivity;
import com.sydenex.qhlibrary.bean.LoginBean;
import com.sydenex.qhlibrary.bean.LoginCallBean;
import com.sydenex.qhlibrary.bean.SmsRegisterBean;
import com.sydenex.qhlibrary.bean.SmsServiceBean;
import com.sydenex.qhlibrary.call.Delegate;
import com.sydenex.qhlibrary.call.GameSdkLogic;
import com.sydenex.qhlibrary.service.impl.RegisterServiceImpl;
import com.sydenex.qhlibrary.service.impl.SmsRegisterServiceImpl;
import com.sydenex.qhlibrary.utils.ActivityUtils;
import com.sydenex.qhlibrary.utils.GsonUtils;
import com.sydenex.qhlibrary.utils.RegexUtils;
import com.sydenex.qhlibrary.utils.ResourceUtils;
import com.sydenex.qhlibrary.utils.SPUtils;
import com.sydenex.qhlibrary.utils.StringUtils;
import com.sydenex.qhlibrary.utils.ToastUtils;
import com.sydenex.qhlibrary.view.RegisterView;
import com.sydenex.qhlibrary.view.SmsRegisterView;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册页面（包含：账号注册/手机号注册）
 *
 */
public class SdkRegisterActivity extends BaseActivity implements RegisterView, View.OnClickListener, SmsRegisterView {


    //功能“账号注册”按钮点击事件响应值
    private final Integer REGISTER_ACCOUNT_TAG = 1;
    //功能“手机号注册”按钮点击事件响应值
    private final Integer REGISTER_TEL_TAG = 2;
    TextView tvTelAdd;           //功能切换按钮（账号注册/手机注册）
    TextView tvRegisterTitle;    //注册页面标题（注册页面）
    TextView tvRegisterGetSmS;   //获取手机验证码按钮
    ImageView ivBack;            //注册页面返回按钮
    private SmsRegisterServiceImpl smsRegisterServiceImp;
    EditText etInputRegisterAccountNumber, etInputRegisterPassword, etInputCheckRegisterPassword; //账号输入框 密码输入框 确认密码或手机验证码输入框
    private RegisterServiceImpl registerServiceImp;


    CheckBox cbRegisterYs;               //注册页面隐私协议复选框
    TextView tvRegisterYs;               //注册页面隐私协议文本框
    LinearLayout llRegisterYs;           //注册页面隐私协议（包含复选框、文本框）
    TextView tvRegister;
    /**
     * Current mode; it stays null until setAccountUI or setTelUI runs, so onCreate must call one
     * of them before any click reaches onClick. It is only ever assigned one of the two constant
     * fields above.
     */
    private Integer REGISTER_TAG;
    /**
     * Countdown for the SMS button; replaced on each successful code request and cancelled in
     * onDestroy.
     */
    private CountDownTimer timer;
    /**
     * Game id from the launching intent; passed into both register beans and into sdkVerify after
     * success.
     */
    private String gid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutIdByName("activity_sdk_register"));
        // Defaults to 1 when the extra is absent, so a missing LOGIN_TAG opens account mode; any
        // value other than 1, e.g. 2 or 0, opens phone mode.
        int login_tag = getIntent().getIntExtra("LOGIN_TAG", 1);
        gid = getIntent().getStringExtra("gid");
        etInputRegisterAccountNumber = findViewById(ResourceUtils.getIdByName("etInputRegisterAccountNumber"));
        etInputRegisterPassword = findViewById(ResourceUtils.getIdByName("etInputRegisterPassword"));
        etInputCheckRegisterPassword = findViewById(ResourceUtils.getIdByName("etInputCheckRegisterPassword"));
        tvRegister = findViewById(ResourceUtils.getIdByName("tvRegister"));
        tvTelAdd = findViewById(ResourceUtils.getIdByName("tvTelAdd"));
        tvRegisterTitle = findViewById(ResourceUtils.getIdByName("tvRegisterTitle"));
        tvRegisterGetSmS = findViewById(ResourceUtils.getIdByName("tvRegisterGetSmS"));
        ivBack = findViewById(ResourceUtils.getIdByName("ivRegisterBack"));
        cbRegisterYs = findViewById(ResourceUtils.getIdByName("cbRegisterYs"));
        tvRegisterYs = findViewById(ResourceUtils.getIdByName("tvRegisterYs"));
        llRegisterYs = findViewById(ResourceUtils.getIdByName("llRegisterYs"));

        //注册，手机注册，获取手机验证码，返回（关闭），隐私协议按钮的点击事件响应
        tvRegister.setOnClickListener(this);
        tvRegisterGetSmS.setOnClickListener(this);
        tvTelAdd.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        cbRegisterYs.setOnClickListener(this);
        tvRegisterYs.setOnClickListener(this);

        //根据showys决定是否展示隐私协议
        if (GameSdkLogic.getInstance().showys == 1) {
            llRegisterYs.setVisibility(View.VISIBLE);
            // Starts unchecked, so the user must tick it before onClick lets the register button
            // through.
            cbRegisterYs.setChecked(false);
        } else {
            llRegisterYs.setVisibility(View.GONE);
        }
        if (login_tag == 1) {           //LOGIN_TAG为1时设置账号注册UI界面，否则设置手机注册UI界面
            setAccountUI();
        } else {
            setTelUI();
        }
        // Runs after the views and mode are set up; onClick and onDestroy use both service fields,
        // so they must be assigned here.
        initData();
    }

    private void initData() {
        registerServiceImp = new RegisterServiceImpl();
        registerServiceImp.attachView(this);
        smsRegisterServiceImp = new SmsRegisterServiceImpl();
        smsRegisterServiceImp.attachView(this);
    }

    @Override
    public void showAppInfo(String msg, String data) {
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void smsRegisterSuccess(String data) {
        // The notifier gets the "sms" tag here and "qh" in registerSuccess; apart from the
        // qh_check_ys flag, the remaining steps match that method.
        GameSdkLogic.getInstance().getRegisterNotifier().onSuccess("sms", data);
        // Closes the login screen, since registration has produced a logged-in session.
        ActivityUtils.finishSingleActivityByClass(SdkLoginActivity.class);
        // The success payload is the same login JSON that is stored raw under loginCallBackBean;
        // uid and token are copied out of it into their own keys.
        LoginCallBean loginCallBean = GsonUtils.fromJson(data, LoginCallBean.class);
        SPUtils.getInstance().put("qh_uid", loginCallBean.getUid());
        SPUtils.getInstance().put("qh_token", loginCallBean.getToken());
        SPUtils.getInstance().put("loginCallBackBean", data);
        // sdkVerify runs before finish() and receives this activity, the saved uid and
        // Delegate.listener for its result.
        GameSdkLogic.getInstance().sdkVerify(this, gid, loginCallBean.getUid(), Delegate.listener);
        finish();
    }

    @Override
    public void smsRegisterFailed(Integer code, String data) {
        // Both the register notifier and the game listener are told; the screen stays open so the
        // user can try again.
        GameSdkLogic.getInstance().getRegisterNotifier().onFailure();
        Delegate.listener.onFailure(code, data);
    }

    @Override
    public void registerSuccess(String data) {
        GameSdkLogic.getInstance().getRegisterNotifier().onSuccess("qh", data);
        // Only account sign-up records qh_check_ys as 1; the SMS path leaves it unchanged.
        SPUtils.getInstance().put("qh_check_ys", 1);
        ActivityUtils.finishSingleActivityByClass(SdkLoginActivity.class);
        LoginCallBean loginCallBean = GsonUtils.fromJson(data, LoginCallBean.class);
        SPUtils.getInstance().put("qh_uid", loginCallBean.getUid());
        SPUtils.getInstance().put("qh_token", loginCallBean.getToken());
        SPUtils.getInstance().put("loginCallBackBean", data);
        GameSdkLogic.getInstance().sdkVerify(this, gid, loginCallBean.getUid(), Delegate.listener);
        finish();
    }

    @Override
    public void registerFailed(Integer code, String data) {
        GameSdkLogic.getInstance().getRegisterNotifier().onFailure();
        Delegate.listener.onFailure(code, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both services were attached in initData and are detached here, and any running countdown
        // is cancelled along with the screen.
        registerServiceImp.detachView();
        smsRegisterServiceImp.detachView();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtils.getIdByName("tvRegister")) {
            // When the privacy row is shown (showys 1), the box must be ticked first; otherwise
            // the mode check runs directly.
            if (GameSdkLogic.getInstance().showys == 1) {
                if (cbRegisterYs.isChecked()) { //判断是否同意隐私
                    // REGISTER_TAG was set in onCreate by setAccountUI or setTelUI, so it is
                    // non-null here.
                    if (REGISTER_TAG.equals(REGISTER_ACCOUNT_TAG)) {
                        registerAccount();
                    } else if (REGISTER_TAG.equals(REGISTER_TEL_TAG)) {
                        registerSms();
                    }
                } else {
                    ToastUtils.showToast(this, "请阅读并同意隐私协议");
                }
            } else {
                if (REGISTER_TAG.equals(REGISTER_ACCOUNT_TAG)) {
                    registerAccount();
                } else if (REGISTER_TAG.equals(REGISTER_TEL_TAG)) {
                    registerSms();
                }
            }


        } else if (id == ResourceUtils.getIdByName("tvTelAdd")) {
            // Reference comparison matches because REGISTER_TAG holds the very same objects as the
            // two constant fields. Each tap swaps to the other mode and clears all three inputs.
            if (REGISTER_TAG == REGISTER_ACCOUNT_TAG) {
                setTelUI();
            } else if (REGISTER_TAG == REGISTER_TEL_TAG) {
                setAccountUI();
            }
        } else if (id == ResourceUtils.getIdByName("tvRegisterGetSmS")) {
            // Reads the number from the first field; the code button is only visible in phone
            // mode.
            getSms();
        } else if (id == ResourceUtils.getIdByName("ivRegisterBack")) {
            finish();
        } else if (id == ResourceUtils.getIdByName("tvRegisterYs")) {
            // Opens the agreement text; ticking the box is a separate click on cbRegisterYs.
            startActivity(SdkAgreementActivity.class);
        }
    }

    /**
     * Phone mode: the first field holds the mobile number, the password field the password and the
     * confirm field the SMS code. The empty checks cover only the number and the code, but the
     * 6–20 length rule also rejects an empty password.
     */
    private void registerSms() {
        String password = etInputRegisterPassword.getText().toString().trim();
        String checkPassword = etInputCheckRegisterPassword.getText().toString().trim();
        String userName = etInputRegisterAccountNumber.getText().toString().trim();
        if (!StringUtils.isEmpty(userName) && !StringUtils.isEmpty(checkPassword)) {
            // Example: an 11-digit mobile number passes the 6–30 name range, while a 5-character
            // password fails here before the mobile regex runs.
            if (StringUtils.length(userName) < 6 || StringUtils.length(userName) > 30 || StringUtils.length(password) < 6 || StringUtils.length(password) > 20) {
                ToastUtils.showToast(this, "用户名只能6-30位,密码6-20位");
            } else {
                boolean mobileExact = RegexUtils.isMobileExact(userName, null);
                if (mobileExact) {
                    // The bean takes code, password, number and gid, in that order.
                    smsRegisterServiceImp.smsRegister(new SmsRegisterBean(checkPassword, password, userName, gid), this);
                } else {
                    ToastUtils.showToast(this, "请填写正确的手机号");
                }
            }
        } else {
            ToastUtils.showToast(this, "全部信息不能为空");
        }
    }

    /**
     * Account mode: the name and the confirm field must be non-empty. The name must be 6–30 chars
     * and the confirm text 6–20 chars, and the password must match it.
     */
    private void registerAccount() {
        String password = etInputRegisterPassword.getText().toString().trim();
        String checkPassword = etInputCheckRegisterPassword.getText().toString().trim();
        String userName = etInputRegisterAccountNumber.getText().toString().trim();
        if (!StringUtils.isEmpty(userName) && !StringUtils.isEmpty(checkPassword)) {
            if (StringUtils.length(userName) < 6 || StringUtils.length(userName) > 30 || StringUtils.length(checkPassword) < 6 || StringUtils.length(checkPassword) > 20) {
                ToastUtils.showToast(this, "用户名只能6-30位,密码6-20位");
            } else if (!password.equals(checkPassword)) {
                ToastUtils.showToast(this, "两次输入的密码不一致");
            } else {
                // Rejects a name that holds any one of these ASCII or full-width punctuation
                // marks; find() stops at the first hit, so "player01" passes and "play@r01" is
                // refused.
                String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(userName);
                boolean includeSpecialChar = m.find();
                if (includeSpecialChar) {
                    ToastUtils.showToast(this, "用户名不能包含特殊符号");
                } else {
                    // checkPassword equals password at this point, so it is the value sent as the
                    // password.
                    registerServiceImp.register(new LoginBean(userName, checkPassword, gid, 0), this);
                }
            }
        } else {
            ToastUtils.showToast(this, "账号密码不能为空");
        }
    }

    private void getSms() {
        String tel = etInputRegisterAccountNumber.getText().toString().trim();
        // Checked before any request, so an invalid number only produces a toast.
        boolean mobileExact = RegexUtils.isMobileExact(tel, null);
        if (mobileExact){
            // Requests a code for this number; the callback runs later, and only a parsed status
            // of 1 starts the countdown.
            Kalle.get("https://m.sdk-host.example/Api/api/cmd/getSmsCode.html")
                    .param("tel", tel)
                    .param("type", "7")
                    .perform(new SimpleCallback<String>() {
                        @Override
                        public void onResponse(SimpleResponse<String, String> response) {
                            if (response.isSucceed()) {
                                SmsServiceBean baseBean = GsonUtils.fromJson(response.succeed(), SmsServiceBean.class);
                                if (baseBean.getStatus() == 1) {
                                    // Runs 60000 ms in total with a tick every 1000 ms; each tick
                                    // disables the button and shows whole seconds left, e.g. 42750
                                    // ms left shows "42S".
                                    timer = new CountDownTimer(60000, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            tvRegisterGetSmS.setEnabled(false);
                                            tvRegisterGetSmS.setText(millisUntilFinished / 1000 + "S");
                                        }

                                        @Override
                                        public void onFinish() {
                                            // The button is re-enabled only when the countdown
                                            // ends, so it cannot send a second request during the
                                            // 60 seconds.
                                            tvRegisterGetSmS.setEnabled(true);
                                            tvRegisterGetSmS.setText("重新获取");
                                        }
                                    }.start();
                                } else {
                                    ToastUtils.showToast(SdkRegisterActivity.this, "发送短信失败 : " + baseBean.getMsg());
                                }
                            } else {
                                // Used when the call returned but did not succeed; thrown
                                // exceptions go to onException instead.
                                ToastUtils.showToast(SdkRegisterActivity.this, "发送短信失败 : " + response.failed());
                            }
                        }

                        @Override
                        public void onException(Exception e) {
                            ToastUtils.showToast(SdkRegisterActivity.this, "发送短信失败 : " + e.toString());
                        }
                    });
        }else {
            ToastUtils.showToast(this,"请输入正确的手机号");
        }

    }

    private void setAccountUI() {
        // Clears all inputs so text typed in phone mode does not carry over, and turns the first
        // field back into plain text.
        etInputRegisterAccountNumber.setText("");
        etInputCheckRegisterPassword.setText("");
        etInputRegisterPassword.setText("");
        etInputRegisterAccountNumber.setHint("请设置账户名");
        etInputRegisterAccountNumber.setInputType(InputType.TYPE_CLASS_TEXT);
        tvRegisterGetSmS.setVisibility(View.GONE);

        Drawable drawable = getResources().getDrawable(ResourceUtils.getMipmapIdByName("qh_user"));
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // 设置EditText的drawableLeft属性
        etInputRegisterAccountNumber.setCompoundDrawables(drawable, null, null, null);

        Drawable smsDrawable = getResources().getDrawable(ResourceUtils.getMipmapIdByName("password"));
        // Sized from the first drawable so both left icons share one size.
        smsDrawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        etInputCheckRegisterPassword.setCompoundDrawables(smsDrawable, null, null, null);
        etInputCheckRegisterPassword.setHint("请确认密码");
        // Masks the confirm field as a password, unlike phone mode, where it takes digits.
        etInputCheckRegisterPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        tvTelAdd.setText("手机注册");
        tvRegisterTitle.setText("账户注册");

        REGISTER_TAG = REGISTER_ACCOUNT_TAG;    //设置标志为账号注册
    }

    private void setTelUI() {
        Drawable drawable = getResources().getDrawable(ResourceUtils.getMipmapIdByName("user_name"));
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // 设置EditText的drawableLeft属性
        etInputRegisterAccountNumber.setCompoundDrawables(drawable, null, null, null);

        Drawable smsDrawable = getResources().getDrawable(ResourceUtils.getMipmapIdByName("qh_message"));
        smsDrawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        etInputCheckRegisterPassword.setCompoundDrawables(smsDrawable, null, null, null);

        etInputRegisterAccountNumber.setText("");
        etInputRegisterPassword.setText("");
        etInputRegisterAccountNumber.setHint("请输入手机号码");
        etInputRegisterAccountNumber.setInputType(InputType.TYPE_CLASS_PHONE);
        tvRegisterGetSmS.setVisibility(View.VISIBLE);
        etInputCheckRegisterPassword.setText("");
        // The confirm field becomes a digits-only SMS code field; the password field keeps its
        // input type.
        etInputCheckRegisterPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
        etInputCheckRegisterPassword.setHint("短信验证码");
        tvRegisterGetSmS.setText("获取验证码");
        tvTelAdd.setText("账号注册");
        tvRegisterTitle.setText("手机注册");

        REGISTER_TAG = REGISTER_TEL_TAG;    //设置标志为手机号注册
    }
}
