/*
 * Builds a one-tap login screen from the login response cached in shared preferences. That screen
 * is either a single login button or a row of sub-account tiles, plus an optional tile for
 * creating a sub-account. Tapping the button or a tile hands a JSON login payload to
 * QuickLoginServiceImpl, which reports back through the LoginView callbacks loginSuccess,
 * loginFailed and showAppInfo. The success path branches on the cached age value: 18 or more
 * completes login, -1 starts real-name verification, and any other value falls back to the full
 * login screen. Results reach the game through Delegate.listener, while the preference keys
 * qh_uid, qh_token, qh_xh_uid and loginCallBackBean carry state between the steps.
 */
package com.sydenex.qhlibrary.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydenex.qhlibrary.base.BaseActivity;
import com.sydenex.qhlibrary.bean.LoginCallBean;
import com.sydenex.qhlibrary.bean.LoginCallXhBean;
import com.sydenex.qhlibrary.bean.XhRegisterBean;
import com.sydenex.qhlibrary.call.Delegate;
import com.sydenex.qhlibrary.call.GameSdkLogic;
import com.sydenex.qhlibrary.config.HttpUrlConstants;
import com.sydenex.qhlibrary.service.impl.QuickLoginServiceImpl;
import com.sydenex.qhlibrary.utils.GsonUtils;
import com.sydenex.qhlibrary.utils.ResourceUtils;
import com.sydenex.qhlibrary.utils.SPUtils;
import com.sydenex.qhlibrary.utils.StringUtils;
import com.sydenex.qhlibrary.utils.ToastUtils;
import com.sydenex.qhlibrary.view.LoginView;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

/**
 * 普通快速登录
 *
 * @Package com.sydenex.qhlibrary.ui
 */
public class SdkQuickLoginActivity extends BaseActivity implements LoginView, View.OnClickListener {
    /**
     * Game id from the launching intent, sent with every login, verification and sub-account
     * request made here.
     */
    private String gid;
    /**
     * Value of the qh_upi extra, copied into sub-account login payloads and passed to
     * scheduleTimeout after a successful login.
     */
    private String upi;
    private TextView tvUserName;
    private TextView tvLogin;
    private TextView tvOtherLogin;
    private TextView tvChangePassword;
    /**
     * Horizontal row that receives one inflated tile per sub-account and the optional add tile;
     * updataUi empties it before rebuilding.
     */
    private LinearLayout llXhLayout;
    /**
     * Created in initData before the cache is checked, so onDestroy can detach it even when the
     * screen closes at once on an empty cache.
     */
    private QuickLoginServiceImpl quickLoginServiceImpl;
    /**
     * Raw JSON of the last login response, stored under a key taken from the qh_login_cache string
     * resource; addXhToCache writes the same key and loginSuccess re-reads it.
     */
    private String loginCache;
    private String mainId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutIdByName("activity_sdkquick_login"));
        // 初始化ui
        initView();
        // 初始化数据
        initData();
    }

    // 初始化ui
    private void initView() {
        // getStringExtra yields null when an extra is absent, and that null is passed on unchanged
        // to later requests.
        gid = getIntent().getStringExtra("qh_gid");
        upi = getIntent().getStringExtra("qh_upi");
        tvUserName = findViewById(ResourceUtils.getIdByName("tvQuickUserName"));
        tvLogin = findViewById(ResourceUtils.getIdByName("tvQuickLogin"));
        tvOtherLogin = findViewById(ResourceUtils.getIdByName("tvQuickOtherLogin"));
        tvChangePassword = findViewById(ResourceUtils.getIdByName("tvQuickChangePassword"));
        llXhLayout = findViewById(ResourceUtils.getIdByName("llXhLayout"));
        // 点击监听
        tvLogin.setOnClickListener(this);
        tvOtherLogin.setOnClickListener(this);
        tvChangePassword.setOnClickListener(this);
    }

    // 初始化数据
    private void initData() {
        // 访问service层
        if (quickLoginServiceImpl == null) {
            // The null check keeps updataUi, which runs initData again, from creating and
            // attaching a second service.
            quickLoginServiceImpl = new QuickLoginServiceImpl();
            quickLoginServiceImpl.attachView(this);
        }
        // 读取缓存数据
        loginCache = SPUtils.getInstance().getString(getResources().getString(ResourceUtils.getStringIdByName("qh_login_cache")), "");
        Log.e("initData", loginCache);
        if (StringUtils.isEmpty(loginCache)) {
            // An empty cache is reported with code 600 and the screen closes.
            Delegate.listener.onFailure(600, "缓存为空");
            finish();
        } else {
            // 将缓存json转换为具体的实体对象
            LoginCallXhBean callBean = GsonUtils.fromJson(loginCache, LoginCallXhBean.class);
            // 判断小号列表中是否存在数据
            if (callBean.getXhdata() != null && callBean.getXhdata().size() > 0) {
                // 隐藏登录按钮
                tvLogin.setVisibility(View.GONE);
                // 设置用户名
                tvUserName.setText(callBean.getUname());
                // 通过遍历小号列表将小号展示在ui上
                llXhLayout.setWeightSum(callBean.getXhdata().size() <= 3 ? callBean.getXhdata().size() + 1 : 4);
                // The weight sum counts one slot per sub-account plus one for the add tile, capped
                // at 4: with two sub-accounts it is 3, so three weight-1 tiles fill the row; if
                // showxh is not 1, the two tiles take two thirds of the width.
                for (int i = 0; i < callBean.getXhdata().size(); i++) {
                    // 小号实体类
                    final LoginCallXhBean.XhdataBean xhdataBean = callBean.getXhdata().get(i);
                    // 加载ui
                    View convertView = LayoutInflater.from(this).inflate(ResourceUtils.getLayoutIdByName("sdk_xhlist_horizontal_item"), null);
                    // 小号名称
                    TextView tvXhListName = convertView.findViewById(ResourceUtils.getIdByName("tvXhListName"));
                    // 小号logo
                    ImageView ivXhListLogo = convertView.findViewById(ResourceUtils.getIdByName("ivXhListLogo"));
                    // 小号主布局
                    LinearLayout llXhItemRoot = convertView.findViewById(ResourceUtils.getIdByName("llXhItemRoot"));
                    // 主布局点击事件
                    llXhItemRoot.setOnClickListener(new View.OnClickListener() {
                        // Status null, 1 or 2 goes on to the age check, so status 2 also logs in;
                        // status 3 or any other value only shows a toast through xhDataHint.
                        @Override
                        public void onClick(View v) {
                            // 通过点击事件对小号状态进行判断，确定是否可以进行登录
                            // No status is taken as 1, as the tile's icon below draws it.
                            if (xhdataBean.getStatus() == null || xhdataBean.getStatus() == 1 || xhdataBean.getStatus() == 2) {
                                // 判断当前用户实名认证，确定是否可以进行登录
                                if (callBean.getQhage() >= 18) {
                                    // 将登录数据封装至参数对象
                                    LoginCallBean loginCallBean = new LoginCallBean();
                                    // token信息
                                    loginCallBean.setToken(callBean.getToken());
                                    // 请求结果
                                    loginCallBean.setMsg(callBean.getMsg());
                                    // 返回结果
                                    loginCallBean.setCode(callBean.getCode());
                                    // The payload's uid is set to the tapped sub-account's uid and
                                    // its xid to the parent account's uid, while token, message,
                                    // code and name come from the cached response.
                                    loginCallBean.setQhage(callBean.getQhage());
                                    loginCallBean.setUpi(upi);
                                    // 用户名
                                    loginCallBean.setUname(callBean.getUname());
                                    // 设置当前实体类的小号id
                                    loginCallBean.setUid(xhdataBean.getUid());
                                    // 游戏id
                                    if (xhdataBean.getId() == null || xhdataBean.getId().length() == 0) {
                                        // A sub-account whose id is null or empty is sent with
                                        // game uid "-1".
                                        loginCallBean.setGameuid("-1");
                                    } else {
                                        loginCallBean.setGameuid(xhdataBean.getId());
                                    }
                                    // 小号id
                                    loginCallBean.setXid(callBean.getUid());
                                    // 用户id
                                    SPUtils.getInstance().put("qh_uid", callBean.getUid());
                                    // token信息
                                    SPUtils.getInstance().put("qh_token", loginCallBean.getToken());
                                    // 设置点击跳转的小号id
                                    quickLoginServiceImpl.setClickUserId(xhdataBean.getUid());
                                    // 进行小号登录
                                    quickLoginServiceImpl.quickLogin(GsonUtils.toJson(loginCallBean), gid, SdkQuickLoginActivity.this);
                                    // 缓存小号数据
                                    SPUtils.getInstance().put("qh_xh_uid", xhdataBean.getUid());
                                } else if (callBean.getQhage() == -1) {
                                    // 未认证
                                    SPUtils.getInstance().put("loginCallBackBean", GsonUtils.toJson(callBean));
                                    // The whole cached response is stored under loginCallBackBean
                                    // so verification can carry on with it, and this screen closes
                                    // after handing off.
                                    GameSdkLogic.getInstance().sdkVerify(SdkQuickLoginActivity.this, gid, callBean.getUid(), Delegate.listener);
                                    finish();
                                } else {
                                    // Any age other than 18 or more or -1 reports -3, which
                                    // loginFailed turns into a toast and a switch to
                                    // SdkLoginActivity.
                                    loginFailed(-3, callBean.getMsg());
                                    finish();
                                }
                            } else {
                                // 小号状态提示
                                xhDataHint(xhdataBean.getStatus());
                            }
                        }
                    });
                    // Only a known status other than 1 greys the icon; a null status keeps the
                    // normal icon, matching how the click treats it.
                    if (xhdataBean.getStatus() != null && xhdataBean.getStatus() != 1) {
                        // 小号状态logo处理
                        ivXhListLogo.setImageResource(ResourceUtils.getMipmapIdByName("qh_xh_gray_icon"));
                    }
                    // 小号主布局比重控制
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Inflating with a null parent drops the item layout's own params, so explicit
                    // zero-width, weight-1 params are set for each tile to share the row equally.
                    layoutParams.weight = 1;
                    convertView.setLayoutParams(layoutParams);
                    // 小号名称
                    tvXhListName.setText(xhdataBean.getTag());
                    // 添加布局
                    llXhLayout.addView(convertView);
                }
                // 新增小号，布局方式和遍历的小号相同，点击事件中进行小号的创建
                if (callBean.getShowxh() == 1 && callBean.getXhdata().size() <= 3) {
                    // The add tile appears only when showxh is 1 and at most three sub-accounts
                    // exist, filling the last slot reserved by the weight sum, for example the
                    // fourth slot when three exist.
                    View convertView = LayoutInflater.from(this).inflate(ResourceUtils.getLayoutIdByName("sdk_xhlist_horizontal_item"), null);
                    // 小号名称
                    TextView tvXhListName = convertView.findViewById(ResourceUtils.getIdByName("tvXhListName"));
                    // 小号logo
                    ImageView ivXhListLogo = convertView.findViewById(ResourceUtils.getIdByName("ivXhListLogo"));
                    ivXhListLogo.setImageResource(ResourceUtils.getMipmapIdByName("qh_xh_add"));
                    LinearLayout llXhItemRoot = convertView.findViewById(ResourceUtils.getIdByName("llXhItemRoot"));
                    llXhItemRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // In this dialog the negative button creates and the positive button
                            // cancels; the create handler trims the entered name and rejects a
                            // blank one with a toast.
                            final EditText editText = new EditText(SdkQuickLoginActivity.this);
                            editText.setHint("最多3个小号且不支持修改");
                            AlertDialog.Builder builder = new AlertDialog.Builder(SdkQuickLoginActivity.this);
                            builder.setTitle("请输入小号名称");
                            builder.setView(editText);
                            builder.setNegativeButton("创建", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String s = editText.getText().toString().trim();
                                    if (s.length() == 0) {
                                        ToastUtils.showToast(SdkQuickLoginActivity.this, "小号名称不能为空");
                                    } else {
                                        // The cached bean is passed along so the server's new list
                                        // can be merged into it and saved back as the login cache.
                                        addXhToCache(s, callBean);
                                    }
                                    // The dialog closes on both outcomes, so after a blank name
                                    // the user must tap the add tile again.
                                    dialog.dismiss();

                                }
                            });
                            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        }
                    });
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.weight = 1;
                    convertView.setLayoutParams(layoutParams);
                    tvXhListName.setText("新增小号");
                    llXhLayout.addView(convertView);
                }
            } else {
                // 登录缓存中小号数据为空，设置用户的上次登录数据信息
                tvLogin.setVisibility(View.VISIBLE);
                tvUserName.setVisibility(View.VISIBLE);
                tvUserName.setText(callBean.getUname());
            }
        }
    }

    // 小号状态提示
    private void xhDataHint(Integer status) {
        // Maps status 2 to a trading message, 3 to a sold message and any other value to an
        // abnormal-account message; status is unboxed here, so it must not be null, which the tile
        // click never passes.
        if (status == 2) {
            ToastUtils.showToast(SdkQuickLoginActivity.this, "账号交易中");
        } else if (status == 3) {
            ToastUtils.showToast(SdkQuickLoginActivity.this, "账号已经出售");
        } else {
            ToastUtils.showToast(SdkQuickLoginActivity.this, "账号异常");
        }
    }

    // 在已有的登录实体对象上将新创建的小号添加到小号列表中
    private void addXhToCache(String xhTag, final LoginCallXhBean callBean) {
        // Sends a GET to the add-sub-account URL with uid, token, game id and the chosen tag;
        // network errors, failed responses and non-1 business codes each end in a toast.
        Kalle.get(HttpUrlConstants.getAddXhUrl()).param("uid", callBean.getUid())
                .param("token", callBean.getToken())
                .param("gid", gid)
                .param("xhtag", xhTag)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            XhRegisterBean baseBean = GsonUtils.fromJson(response.succeed(), XhRegisterBean.class);
                            // The code arrives as a string and is parsed to an int; only 1 counts
                            // as created, and otherwise the server's message is shown.
                            if (Integer.parseInt(baseBean.getCode()) == 1) {
                                // The newest sub-account is taken to be the last entry of the
                                // returned list: with three entries, i is 2.
                                int i = baseBean.getXhdata().size() - 1;
                                // 将登录数据封装至参数对象
                                LoginCallBean loginCallBean = new LoginCallBean();
                                // 当前用户已经实名认证，可以进行登录
                                if (callBean.getQhage() >= 18) {
                                    // The returned list replaces the cached one only on this
                                    // branch, so only here do the saved cache and any later
                                    // rebuild include the new sub-account.
                                    callBean.setXhdata(baseBean.getXhdata());
                                    // token信息
                                    loginCallBean.setToken(callBean.getToken());
                                    // 请求结果
                                    loginCallBean.setMsg(callBean.getMsg());
                                    // 返回结果
                                    loginCallBean.setCode(callBean.getCode());
                                    loginCallBean.setQhage(callBean.getQhage());
                                    // 用户名
                                    loginCallBean.setUname(callBean.getUname());
                                    // 设置当前实体类的小号id
                                    loginCallBean.setUid(callBean.getXhdata().get(i).getUid());
                                    // 游戏id
                                    if (callBean.getXhdata().get(i).getId() == null || callBean.getXhdata().get(i).getId().length() == 0) {
                                        loginCallBean.setGameuid("-1");
                                    } else {
                                        loginCallBean.setGameuid(callBean.getXhdata().get(i).getId());
                                    }
                                    // 小号id
                                    loginCallBean.setXid(callBean.getUid());
                                    // 用户id
                                    SPUtils.getInstance().put("qh_uid", callBean.getUid());
                                    // token信息
                                    SPUtils.getInstance().put("qh_token", loginCallBean.getToken());
                                    // 缓存小号登录数据
                                    SPUtils.getInstance().put("qh_xh_uid", baseBean.getXhdata().get(i).getUid());
                                    // The updated bean is written back before quickLogin is
                                    // called, so loginSuccess, which re-reads this key, sees the
                                    // new list.
                                    SPUtils.getInstance().put(getString(ResourceUtils.getStringIdByName("qh_login_cache")), GsonUtils.toJson(callBean));
                                    // 进行当前小号登录
                                    quickLoginServiceImpl.quickLogin(GsonUtils.toJson(loginCallBean), gid, SdkQuickLoginActivity.this);
                                } else if (callBean.getQhage() == -1) {
                                    // 当前用户未实名认证
                                    SPUtils.getInstance().put("loginCallBackBean", GsonUtils.toJson(callBean));
                                    // Same hand-off as a tile tap for an unverified user: the
                                    // response is stashed, verification starts and the screen
                                    // closes.
                                    GameSdkLogic.getInstance().sdkVerify(SdkQuickLoginActivity.this, gid, callBean.getUid(), Delegate.listener);
                                    finish();
                                } else {
                                    // 用户未按照指定位置处理
                                    loginFailed(-3, callBean.getMsg());
                                    finish();
                                }
                            } else {
                                ToastUtils.showToast(SdkQuickLoginActivity.this, baseBean.getMsg());
                            }
                        } else {
                            ToastUtils.showToast(SdkQuickLoginActivity.this, "请求失败 : " + response.failed());
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        ToastUtils.showToast(SdkQuickLoginActivity.this, e.toString());
                    }
                });
    }


    @Override
    public void loginSuccess(String data) {
        // The result is decided from the re-read cache rather than from data; Gson fills only the
        // LoginCallBean fields whose names match, such as qhage, uid, token and msg.
        loginCache = SPUtils.getInstance().getString(getResources().getString(ResourceUtils.getStringIdByName("qh_login_cache")), "");
        LoginCallBean loginCallBean = GsonUtils.fromJson(loginCache, LoginCallBean.class);
        // 已实名认证，直接跳转
        if (loginCallBean.getQhage() >= 18) {
            SPUtils.getInstance().put("qh_uid", loginCallBean.getUid());
            SPUtils.getInstance().put("qh_token", loginCallBean.getToken());
            // 当前登录的小号id
            String qh_xh_uid = SPUtils.getInstance().getString("qh_xh_uid", "-1");
            // qh_xh_uid falls back to "-1" when no sub-account uid has been stored; the account
            // uid, upi and this value go to scheduleTimeout before success is reported.
            GameSdkLogic.getInstance().scheduleTimeout(loginCallBean.getUid(), upi, qh_xh_uid);
            // 返回登录成功的数据
            Delegate.listener.onSuccess(data);
            finish();
        } else if (loginCallBean.getQhage() == -1) {
            // 未认证处理流程
            SPUtils.getInstance().put("loginCallBackBean", data);
            // Unlike the tile path, this stores the service's response data rather than the cached
            // bean under loginCallBackBean before verification starts.
            GameSdkLogic.getInstance().sdkVerify(SdkQuickLoginActivity.this, gid, loginCallBean.getUid(), Delegate.listener);
            finish();
        } else {
            // 用户未按照指定位置处理，回调登录失败
            loginFailed(-3, loginCallBean.getMsg());
            finish();
        }
    }

    @Override
    public void loginFailed(Integer code, String data) {
        // Code 60001 means the user cancelled and is passed straight to the game listener. Every
        // other code is treated as expired login details, shown as a toast before the full login
        // screen opens.
        if (code == 60001) {
            Delegate.listener.onFailure(code, data);
            finish();
        } else {
            ToastUtils.showToast(SdkQuickLoginActivity.this, "登录信息过期，请重新登录");
            startActivity(SdkLoginActivity.class);
            finish();
        }
    }

    @Override
    public void showAppInfo(String msg, String data) {
        // Only the message is shown; data is ignored.
        ToastUtils.showToast(SdkQuickLoginActivity.this, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the attachView call made in initData.
        quickLoginServiceImpl.detachView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press is reported to the game as a cancelled login with code 60001 and consumed
        // by returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            loginFailed(60001, "登录取消");
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getIdByName("tvQuickLogin")) {
            // Plain login sends the cached response JSON unchanged, without picking a sub-account.
            quickLoginServiceImpl.quickLogin(loginCache, gid, SdkQuickLoginActivity.this);
        } else if (v.getId() == ResourceUtils.getIdByName("tvQuickOtherLogin")) {
            // qh_check_ys is reset to -1 before switching to the full login screen, which receives
            // only the game id.
            SPUtils.getInstance().put("qh_check_ys", -1);
            Intent intent = new Intent(SdkQuickLoginActivity.this, SdkLoginActivity.class);
            intent.putExtra("qh_gid", gid);
            startActivity(intent);
            finish();
        } else if (v.getId() == ResourceUtils.getIdByName("tvQuickChangePassword")) {
            // Password change opens on top and leaves this screen in place.
            Intent intent = new Intent(SdkQuickLoginActivity.this, SdkUpdataPwdActivity.class);
            intent.putExtra("qh_gid", gid);
            startActivity(intent);
        }
    }

    public void updataUi() {
        // Existing tiles are removed first because initData only appends, so skipping this would
        // show every tile twice.
        llXhLayout.removeAllViews();
        initData();
    }
}
