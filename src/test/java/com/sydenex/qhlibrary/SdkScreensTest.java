/*
 * Drives the SDK's login, registration, quick-login, real-name verification, agreement and pay
 * screens under Robolectric, against accounts seeded in StubServer. Most tests start from the game
 * activity that initSdk returns and call the GameSdkLogic singleton the way the app does, then
 * click views and type into them. Each test checks four kinds of outcome: toasts, the listener's
 * results strings ("code:message" or "ok:payload"), the qh_* entries the SDK writes through
 * SPUtils, and which activity starts next. Results that depend on a server reply are awaited with
 * waitFor before last() reads them.
 */
package com.sydenex.qhlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.sydenex.hcmnz.AppTestBase;
import com.sydenex.hcmnz.R;
import com.sydenex.qhlibrary.bean.LoginCallXhBean;
import com.sydenex.qhlibrary.bean.PayBean;
import com.sydenex.qhlibrary.call.GameSdkLogic;
import com.sydenex.qhlibrary.callback.RegisterNotifier;
import com.sydenex.qhlibrary.ui.SdkAgreementActivity;
import com.sydenex.qhlibrary.ui.SdkBaseWebViewActivity;
import com.sydenex.qhlibrary.ui.SdkLoginActivity;
import com.sydenex.qhlibrary.ui.SdkLostPwdActivity;
import com.sydenex.qhlibrary.ui.SdkPayActivity;
import com.sydenex.qhlibrary.ui.SdkPrivacyActivity;
import com.sydenex.qhlibrary.ui.SdkQuickLoginActivity;
import com.sydenex.qhlibrary.ui.SdkRegisterActivity;
import com.sydenex.qhlibrary.ui.SdkUpdataPwdActivity;
import com.sydenex.qhlibrary.ui.SdkUserVerifyActivity;
import com.sydenex.qhlibrary.utils.GsonUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** Jobs 7-12: the SDK's screens, reached as the app reaches them. */
public class SdkScreensTest extends AppTestBase {
    /**
     * A single key-down event that the tests pass straight to a screen's onKeyDown, together with
     * KEYCODE_BACK.
     */
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    private final GameSdkLogic sdk = GameSdkLogic.getInstance();
    /**
     * The SDK's own SPUtils wrapper hands out the store the SDK writes to; tests read qh_uid,
     * qh_token, qh_check_ys, qh_xh_uid and qh_login_cache from it and seed qh_login_cache into it.
     */
    private final SPUtils prefs = com.sydenex.qhlibrary.utils.SPUtils.getInstance();
    /**
     * Filled by the RegisterNotifier that openRegister installs: the key from each onSuccess, or
     * "failure" for each onFailure. Asserts compare its toString, e.g. "[failure, qh]".
     */
    private final List<String> registered = new ArrayList<>();

    /**
     * The host activity from initSdk, reused for the sdkLogin and sdkPay calls.
     */
    private Activity game;

    /**
     * Each call initializes the SDK again before asking it to log in, then returns the login
     * screen that the request started.
     */
    private SdkLoginActivity openLogin() {
        game = initSdk();
        sdk.sdkLogin(game, GID, listener);
        return launchNext(SdkLoginActivity.class);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Expects the WebView to be the first child of the content frame; any other first view throws
     * ClassCastException here.
     */
    private static String url(Activity screen) {
        return ((WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getUrl();
    }

    /**
     * Throws IndexOutOfBoundsException while results is empty, so a result that arrives from the
     * network has to be awaited with waitFor first.
     */
    private String last() {
        return results.get(results.size() - 1);
    }

    /**
     * Password login followed by the quick-login screen it opens; every caller first gives the
     * account sub-accounts with addXh.
     */
    private SdkQuickLoginActivity quickLoginAs(StubServer.Account account) {
        login(openLogin(), account.name, account.pwd);
        return launchNext(SdkQuickLoginActivity.class);
    }

    /**
     * The privacy box is ticked so register clicks get past the privacy gate; the notifier is set
     * before any register click so that every outcome lands in registered.
     */
    private SdkRegisterActivity openRegister() {
        openLogin().findViewById(R.id.btnLoginRegister).performClick();
        SdkRegisterActivity register = launchNext(SdkRegisterActivity.class);
        ((CheckBox) register.findViewById(R.id.cbRegisterYs)).setChecked(true);
        sdk.setRegisterNotifier(new RegisterNotifier() {
            @Override
            public void onSuccess(String key, String data) {
                registered.add(key);
            }

            @Override
            public void onFailure() {
                registered.add("failure");
            }

            @Override
            public void onCancel() {
            }
        });
        return register;
    }

    @Test
    public void loginOfAnAdultStoresTheLoginAndReportsSuccess() {
        // Age 30 is an adult: the login succeeds and stores uid, token and qh_check_ys = 1.
        StubServer.Account account = StubServer.account("player01", "secret01", 30);
        SdkLoginActivity login = openLogin();
        login(login, "player01", "secret01");
        waitFor(1);
        assertTrue(last().startsWith("ok:{\"code\":1,\"msg\":\"登录成功\",\"uid\":\"" + account.uid));
        // The three values are joined into one string so that a failure shows all of them at once.
        assertEquals(account.uid + " " + account.token + " 1", prefs.getString("qh_uid") + " " + prefs.getString("qh_token") + " " + prefs.getInt("qh_check_ys"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginRoutesByAgeAndSubAccountsAndReportsFailures() {
        // Ages decide the route: -1 goes to the verify screen carrying the uid, and 12 logs in but
        // reports -3. A wrong password reports 0 and leaves the screen open.
        StubServer.account("unverified", "secret01", -1);
        StubServer.account("minor01", "secret01", 12);
        String mustVerify = StubServer.account("stranger", "secret01", -1).uid;
        login(openLogin(), "unverified", "secret01");
        assertNotNull(launchNext(SdkUserVerifyActivity.class).getIntent().getStringExtra("uid"));
        login(launch(SdkLoginActivity.class), "minor01", "secret01");
        // The unverified login ended at the verify screen without a result, so the minor's -3 is
        // the first entry.
        waitFor(1);
        assertEquals("-3:登录成功", last());
        SdkLoginActivity wrong = launch(SdkLoginActivity.class);
        login(wrong, "minor01", "wrong-pwd");
        waitFor(2);
        assertEquals("0:账号或密码错误", last());
        assertFalse(wrong.isFinishing());
        // From here the stub server asks for verification before login, and the verify screen has
        // to carry this account's own uid.
        StubServer.verifyBeforeLogin = true;
        login(launch(SdkLoginActivity.class), "stranger", "secret01");
        assertEquals(mustVerify, launchNext(SdkUserVerifyActivity.class).getIntent().getStringExtra("uid"));
    }

    @Test
    public void loginScreenGatesOnPrivacyAndSwitchesToPhoneLogin() {
        // The phone number lets phone-mode login find this account.
        StubServer.account("phoneuser", "secret01", 30).phone = "13800138000";
        SdkLoginActivity login = openLogin();
        assertEquals(View.VISIBLE, login.findViewById(R.id.llYs).getVisibility());
        // Logging in before agreeing only toasts; the single login request counted at the end
        // proves that this click sent none.
        login.findViewById(R.id.btnLoginLoading).performClick();
        assertEquals("请阅读并同意隐私协议", toast());
        // btnLoginTel toggles the mode, changing the title, the button text and the input hint; a
        // second click switches back to account login.
        login.findViewById(R.id.btnLoginTel).performClick();
        assertEquals("手机号登录 账号登陆 请输入手机号", text(login, R.id.tvLoginTitle) + " " + text(login, R.id.btnLoginTel)
                + " " + ((EditText) login.findViewById(R.id.etLoginInputAccountNumber)).getHint());
        login(login, "13800138000", "secret01");
        waitFor(1);
        assertTrue(last().startsWith("ok:"));
        login.findViewById(R.id.btnLoginTel).performClick();
        assertEquals("账号登录", text(login, R.id.tvLoginTitle));
        assertEquals(1, StubServer.requests.stream().filter(r -> "login".equals(r.get("cmd"))).count());
    }

    @Test
    public void loginScreenBackCancelsAndItsLinksOpenTheirScreens() {
        SdkLoginActivity login = openLogin();
        // onKeyDown returns true when it consumes back and reports 60001. The back icon on a
        // second screen adds a second result, hence size 2.
        assertTrue(login.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
        assertEquals("60001:登录取消", last());
        launch(SdkLoginActivity.class).findViewById(R.id.ivLoginBack).performClick();
        assertEquals(2, results.size());
        login = launch(SdkLoginActivity.class);
        login.findViewById(R.id.btnLoginRegister).performClick();
        Intent register = nextStarted();
        // LOGIN_TAG defaults to 0 here, so reading 1 proves that the login screen set it.
        assertEquals(GID + " 1", register.getStringExtra("gid") + " " + register.getIntExtra("LOGIN_TAG", 0));
        login.findViewById(R.id.tvLoginLostPwd).performClick();
        assertEquals(SdkLostPwdActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Both the agreement icon and the privacy text open SdkAgreementActivity; the two
        // nextStarted calls read their two intents in order.
        login.findViewById(R.id.ivQhAgreement).performClick();
        login.findViewById(R.id.tvYs).performClick();
        assertEquals(SdkAgreementActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(SdkAgreementActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void accountRegistrationChecksItsInputThenRegistersAndVerifies() {
        StubServer.account("takenname", "secret01", 30);
        SdkRegisterActivity register = openRegister();
        // Each row is the account, the password typed into both fields, and the expected toast.
        // "abc" (3 characters) and "12345" (5) fall under the minimum of 6, and "#" is a special
        // symbol. Every row is refused before a request, so results stays empty.
        String[][] refused = {{"", "", "账号密码不能为空"}, {"abc", "secret01", "用户名只能6-30位,密码6-20位"},
                {"player01", "12345", "用户名只能6-30位,密码6-20位"}, {"bad#name1", "secret01", "用户名不能包含特殊符号"}};
        for (String[] input : refused) {
            type(register, R.id.etInputRegisterAccountNumber, input[0]);
            type(register, R.id.etInputRegisterPassword, input[1]);
            type(register, R.id.etInputCheckRegisterPassword, input[1]);
            register.findViewById(R.id.tvRegister).performClick();
            assertEquals(input[2], toast());
        }
        type(register, R.id.etInputRegisterAccountNumber, "player01");
        type(register, R.id.etInputRegisterPassword, "secret02");
        register.findViewById(R.id.tvRegister).performClick();
        // Passwords that differ are refused only after the other checks pass.
        assertEquals("两次输入的密码不一致", toast());
        assertTrue(results.isEmpty());
        type(register, R.id.etInputRegisterPassword, "secret01");
        // The server answers 0 for a taken name, and the notifier's onFailure adds "failure".
        type(register, R.id.etInputRegisterAccountNumber, "takenname");
        register.findViewById(R.id.tvRegister).performClick();
        waitFor(1);
        assertEquals("0:账号已存在 [failure]", last() + " " + registered);
        // With 12 characters, the underscore and space in this name still pass the symbol check.
        type(register, R.id.etInputRegisterAccountNumber, "new_player 1");
        register.findViewById(R.id.tvRegister).performClick();
        SdkUserVerifyActivity verify = launchNext(SdkUserVerifyActivity.class);
        assertEquals(prefs.getString("qh_uid"), verify.getIntent().getStringExtra("uid"));
        // The notifier gets the key "qh" after an account registration; phone registration gives
        // "sms".
        assertEquals("[failure, qh]", registered.toString());
        assertTrue(register.isFinishing());
        // An ID with a 1990 birth date verifies the new account; the count is 2 because the
        // taken-name failure came first.
        type(verify, R.id.etInputVerifyName, "张三");
        type(verify, R.id.etInputVerifyCode, "110101199001011234");
        verify.findViewById(R.id.tvVerify).performClick();
        waitFor(2);
        assertTrue(last().startsWith("ok:{\"code\":1,\"msg\":\"注册成功\",\"uid\":\"" + prefs.getString("qh_uid")));
    }

    @Test
    public void phoneRegistrationSendsACodeCountsDownAndRegisters() {
        SdkRegisterActivity register = openRegister();
        ((CheckBox) register.findViewById(R.id.cbRegisterYs)).setChecked(false);
        register.findViewById(R.id.tvRegister).performClick();
        assertEquals("请阅读并同意隐私协议", toast());
        ((CheckBox) register.findViewById(R.id.cbRegisterYs)).setChecked(true);
        register.findViewById(R.id.tvTelAdd).performClick();
        assertEquals("手机注册 账号注册", text(register, R.id.tvRegisterTitle) + " " + text(register, R.id.tvTelAdd));
        TextView getSms = register.findViewById(R.id.tvRegisterGetSmS);
        // "12345" is refused as a phone number before any request is sent.
        type(register, R.id.etInputRegisterAccountNumber, "12345");
        getSms.performClick();
        assertEquals("请输入正确的手机号", toast());
        type(register, R.id.etInputRegisterAccountNumber, "13900139000");
        getSms.performClick();
        // The code request is answered off the main thread, so the test polls until the button
        // disables. It then reads 60S, and after 60 idle seconds of the main looper it is enabled
        // again with "重新获取".
        waitUntil(() -> !getSms.isEnabled());
        assertEquals("60S", getSms.getText().toString());
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(getSms.isEnabled());
        assertEquals("重新获取", getSms.getText().toString());
        type(register, R.id.etInputRegisterPassword, "secret01");
        // In phone mode the second password field takes the SMS code that the stub recorded for
        // this number.
        type(register, R.id.etInputCheckRegisterPassword, StubServer.smsCodes.get("13900139000"));
        register.findViewById(R.id.tvRegister).performClick();
        launchNext(SdkUserVerifyActivity.class);
        assertEquals("[sms]", registered.toString());
        register.findViewById(R.id.tvTelAdd).performClick();
        // Switching back shows "账户注册", not the "账号注册" wording that the toggle button showed.
        assertEquals("账户注册", text(register, R.id.tvRegisterTitle));
    }

    @Test
    public void quickLoginShowsTheSubAccountsAndATileLogsIn() {
        StubServer.Account account = StubServer.account("player01", "secret01", 30)
                .addXh("小号一", 1).addXh("小号二", 2).addXh("小号三", 3);
        // With status removed, the first sub-account gets the plain user icon and can log in.
        // Statuses 2 and 3 show grey icons, and a fourth tile adds a sub-account.
        account.xh.get(0).remove("status");
        SdkQuickLoginActivity quick = quickLoginAs(account);
        LinearLayout tiles = quick.findViewById(R.id.llXhLayout);
        assertEquals(4, tiles.getChildCount());
        int[] icons = new int[4];
        for (int i = 0; i < 4; i++) {
            icons[i] = shadowOf(((ImageView) tiles.getChildAt(i).findViewById(R.id.ivXhListLogo)).getDrawable()).getCreatedFromResId();
        }
        assertEquals(R.mipmap.qh_user + " " + R.mipmap.qh_xh_gray_icon + " " + R.mipmap.qh_xh_gray_icon + " " + R.mipmap.qh_xh_add,
                icons[0] + " " + icons[1] + " " + icons[2] + " " + icons[3]);
        tiles.getChildAt(2).performClick();
        // The status-3 tile only toasts that the account is sold.
        assertEquals("账号已经出售", toast());
        tiles.getChildAt(0).performClick();
        waitFor(1);
        String xhUid = (String) account.xh.get(0).get("uid");
        // The result names the sub-account as uid and the main account as xid.
        assertTrue(last().contains("\"uid\":\"" + xhUid + "\",\"xid\":\"" + account.uid + "\""));
        assertEquals(xhUid, prefs.getString("qh_xh_uid"));
        assertTrue(quick.isFinishing());
    }

    @Test
    public void quickLoginAddsASubAccountAndLogsItIn() {
        StubServer.Account account = StubServer.account("player01", "secret01", 30).addXh("小号一", 1);
        SdkQuickLoginActivity quick = quickLoginAs(account);
        LinearLayout tiles = quick.findViewById(R.id.llXhLayout);
        // Tile 1 is the add tile after the one sub-account. A blank name is refused with a toast;
        // "新小号" is created. The test confirms with the negative button, and the looper is idled so
        // the click runs before the next pass.
        for (String name : new String[]{"  ", "新小号"}) {
            tiles.getChildAt(1).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) shadowOf(dialog).getView()).setText(name);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
        waitFor(1);
        assertEquals("小号名称不能为空", toast());
        // The original sub-account plus the named one; the blank name created none.
        assertEquals(2, account.xh.size());
        assertTrue(last().contains("\"uid\":\"" + account.xh.get(1).get("uid") + "\""));
        // The cached login gains the new sub-account's tag at index 1.
        LoginCallXhBean cache = GsonUtils.fromJson(prefs.getString("qh_login_cache"), LoginCallXhBean.class);
        assertEquals("新小号", cache.getXhdata().get(1).getTag());
    }

    @Test
    public void quickLoginOffersOtherWaysOut() {
        StubServer.Account account = StubServer.account("player01", "secret01", 30).addXh("小号一", 1);
        SdkQuickLoginActivity quick = quickLoginAs(account);
        quick.findViewById(R.id.tvQuickChangePassword).performClick();
        SdkUpdataPwdActivity change = launchNext(SdkUpdataPwdActivity.class);
        // The change-password page URL carries gid, uid and token.
        assertEquals("https://m.sdkhost.example/unionapp/updatepwd.html?gid=" + GID + "&uid=" + account.uid + "&token=" + account.token, url(change));
        quick.findViewById(R.id.tvQuickOtherLogin).performClick();
        assertEquals(SdkLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Choosing another login resets qh_check_ys to -1.
        assertEquals(-1, prefs.getInt("qh_check_ys"));
        assertTrue(launch(SdkQuickLoginActivity.class).onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
        assertEquals("60001:登录取消", last());
        // Without the cache, a fresh quick-login screen reports 600 as soon as it opens.
        prefs.remove("qh_login_cache");
        launch(SdkQuickLoginActivity.class);
        assertEquals("600:缓存为空", last());
    }

    @Test
    public void verifyChecksTheIdAndWritesTheAgeIntoBothCachedLogins() {
        StubServer.Account account = StubServer.account("player01", "secret01", -1);
        // The cached age of -1 makes the quick-login tap lead to verification.
        prefs.put("qh_login_cache", "{\"uid\":\"" + account.uid + "\",\"token\":\"" + account.token + "\",\"qhage\":-1,\"msg\":\"未成年\"}");
        game = initSdk();
        sdk.sdkLogin(game, GID, listener);
        launchNext(SdkQuickLoginActivity.class).findViewById(R.id.tvQuickLogin).performClick();
        SdkUserVerifyActivity verify = launchNext(SdkUserVerifyActivity.class);
        verify.findViewById(R.id.tvVerify).performClick();
        assertEquals("身份证姓名,号码不能为空", toast());
        type(verify, R.id.etInputVerifyName, "张三");
        // A 6-digit ID reports 0, a 2015 birth date reports -3, and a 1990 one succeeds with the
        // account's age. Each click is awaited as one more result.
        String[] ids = {"123456", "110101201501011234", "110101199001011234"};
        for (int i = 0; i < ids.length; i++) {
            type(verify, R.id.etInputVerifyCode, ids[i]);
            verify.findViewById(R.id.tvVerify).performClick();
            waitFor(i + 1);
        }
        assertEquals("0:身份证信息错误", results.get(0));
        assertTrue(results.get(1).startsWith("-3:"));
        assertTrue(last().startsWith("ok:") && last().contains("\"qhage\":" + account.age));
        // The verified age is written into both cached logins, qh_login_cache and
        // loginCallBackBean.
        assertEquals(account.age, GsonUtils.fromJson(prefs.getString("qh_login_cache"), LoginCallXhBean.class).getQhage());
        assertEquals(account.age, GsonUtils.fromJson(prefs.getString("loginCallBackBean"), LoginCallXhBean.class).getQhage());
        assertTrue(verify.isFinishing());
        launch(SdkUserVerifyActivity.class).findViewById(R.id.ivVerifyBack).performClick();
        // Leaving verification by its back icon reports 5003.
        assertEquals("5003:实名认证取消", last());
    }

    @Test
    public void agreementAndAccountPagesShowTheirPages() {
        SdkAgreementActivity agreement = launch(SdkAgreementActivity.class);
        agreement.findViewById(R.id.llQhAgreenPrivace).performClick();
        assertEquals("https://m.sdk-vendor.example/pc/dyprivacy.html", url(launchNext(SdkBaseWebViewActivity.class)));
        agreement.findViewById(R.id.llQhAgreenUser).performClick();
        assertEquals("https://m.sdkhost.example/unionapp/agreement.html?tag=2", url(launchNext(SdkPrivacyActivity.class)));
        agreement.findViewById(R.id.ivQhAgreenBack).performClick();
        assertTrue(agreement.isFinishing());
        initSdk();
        // The lost-password URL needs the gid, so the SDK is initialized first.
        assertEquals("https://m.sdkhost.example/unionapp/lostpwd.html?gid=" + GID, url(launch(SdkLostPwdActivity.class)));
    }

    @Test
    public void payNeedsInitThenShowsTheOrderAndReportsItsResult() {
        PayBean order = GsonUtils.fromJson("{\"money\":\"6\",\"goodsname\":\"60 钻石\",\"orderid\":\"cp-1\"}", PayBean.class);
        sdk.sdkPay(launch(Activity.class), order, listener);
        // Paying before init fails at once with 500.
        assertEquals("500:初始化失败1", last());
        game = initSdk();
        sdk.sdkPay(game, order, listener);
        SdkPayActivity pay = launchNext(SdkPayActivity.class);
        Uri page = Uri.parse(url(pay));
        assertEquals("6 60 钻石 cp-1", page.getQueryParameter("money") + " " + page.getQueryParameter("goodsname") + " " + page.getQueryParameter("orderid"));
        // Back on the pay page reports 60002.
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertEquals("60002:支付取消", last());
        sdk.sdkPay(game, order, listener);
        pay = launchNext(SdkPayActivity.class);
        // The page's JavaScript bridge is registered under "android"; calling payResult(1, "paid")
        // reports "ok:paid" and closes the page. It is typed only as Object here, so the method is
        // found and made accessible through reflection.
        Object bridge = shadowOf((WebView) ((ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0)).getJavascriptInterface("android");
        try {
            java.lang.reflect.Method payResult = bridge.getClass().getMethod("payResult", int.class, String.class);
            payResult.setAccessible(true);
            payResult.invoke(bridge, 1, "paid");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        assertEquals("ok:paid", last());
        assertTrue(pay.isFinishing());
    }
}
