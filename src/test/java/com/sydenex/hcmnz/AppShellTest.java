/*
 * Robolectric tests that drive the launch screen, the game web view, its JavaScript bridge and the
 * floating menu through real activities. RxJava's computation scheduler is replaced by a
 * TestScheduler, so timer-driven steps run only when a test advances it. Each test launches
 * activities through AppTestBase helpers, then checks started intents, dialogs, toasts, the web
 * view's last URL and what StubServer recorded. Pages get answers through javascript: URLs loaded
 * into the game web view, so several tests wait until getUrl starts with a callback name.
 */
package com.sydenex.hcmnz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.net.Uri;
import android.view.ViewGroup;

import com.blankj.utilcode.util.SPUtils;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.sydenex.hcmnz.js_interface.MyJsInterface;
import com.sydenex.qhlibrary.call.GameSdkLogic;
import com.sydenex.qhlibrary.ui.SdkAgreementActivity;
import com.sydenex.qhlibrary.ui.SdkLoginActivity;
import com.sydenex.qhlibrary.ui.SdkPayActivity;
import com.sydenex.qhlibrary.ui.SdkUserVerifyActivity;
import com.sydenex.qhlibrary.view.floating_view.FlaotingViewJsInterFace;
import com.sydenex.qhlibrary.view.floating_view.FloatingMagnetView;
import com.sydenex.qhlibrary.view.floating_view.FloatingWebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** Jobs 1-4 and 14: launch and consent, the game screen, the JavaScript bridge, log-out, floating menu. */
public class AppShellTest extends AppTestBase {
    /**
     * One ACTION_DOWN back event shared by tests; only its action and key code are read.
     */
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    /**
     * The URL the game web view must reach once launch has finished; its gid query matches
     * AppTestBase.GID.
     */
    static final String GAME_URL = "https://m.game-portal.example/unionapp/gamelogin.html?gid=YOUR_GAME_ID&sver=1";
    /**
     * Nothing scheduled on the computation scheduler runs until a test calls advanceTimeBy on
     * this.
     */
    private final TestScheduler timers = new TestScheduler();

    @Before
    public void controlTimers() {
        // Installed before each test so timers created later use the TestScheduler; reset after,
        // so it does not leak into other test classes.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> timers);
    }

    @After
    public void releaseTimers() {
        RxJavaPlugins.reset();
    }

    /**
     * Waits until the web view shows GAME_URL, so the bridge and page are in place before a test
     * uses them.
     */
    private MainActivity launchGame() {
        MainActivity main = launch(MainActivity.class);
        waitUntil(() -> GAME_URL.equals(main.webView.getUrl()));
        return main;
    }

    /**
     * Reads the object registered under the name "android"; the cast fails if the registered
     * object has another type.
     */
    private static MyJsInterface bridge(MainActivity main) {
        return (MyJsInterface) web(main).getJavascriptInterface("android");
    }

    /**
     * The underlying platform WebView is what Robolectric shadows, so its last loaded URL and
     * headers can be read.
     */
    private static ShadowWebView web(MainActivity main) {
        return shadowOf((android.webkit.WebView) main.webView.getView());
    }

    /**
     * Matches by prefix, e.g. call "userInfo" matches "javascript:userInfo(...)".
     */
    private void waitForPage(MainActivity main, String call) {
        waitUntil(() -> main.webView.getUrl().startsWith("javascript:" + call));
    }

    @Test
    public void firstLaunchAsksConsentAndAgreeOpensTheGame() {
        // The consent dialog is shown on first launch; agreeing must close it and store
        // agree_privacy before MainActivity is started and the splash finishes.
        SplashActivity splash = launch(SplashActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tvAgree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(SPUtils.getInstance().getBoolean("agree_privacy"));
        launchNext(MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void consentHintOpensTheAgreementAndRefuseEndsTheApp() {
        launch(SplashActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The hint opens the agreement screen first; launchNext consumes that intent, so
        // nextStarted later only sees what refuse starts.
        dialog.findViewById(R.id.llShowHint).performClick();
        launchNext(SdkAgreementActivity.class);
        // Refusing must end the process with exit status 0 while leaving agree_privacy false and
        // starting nothing.
        assertExits(() -> dialog.findViewById(R.id.tvRefuse).performClick());
        assertFalse(SPUtils.getInstance().getBoolean("agree_privacy"));
        assertNull(nextStarted());
    }

    @Test
    public void laterLaunchSkipsTheDialogOpensTheGameEvenWithoutAdsAndSwallowsHome() {
        // A stored agree_privacy marks a later launch; a non-null initError makes the ad SDK's
        // start report an error, and MainActivity must still be started.
        SPUtils.getInstance().put("agree_privacy", true);
        TTAdSdk.initError = "网络错误";
        SplashActivity splash = launch(SplashActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // True means the splash consumes the home key itself.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
    }

    @Test
    public void gamePageLoadsAfterInitAndTheCoverHidesWhenItFinishes() {
        MainActivity main = launchGame();
        WebViewClient client = main.webView.getWebViewClient();
        // Robolectric does not run page loads, so the page callbacks are called by hand.
        client.onPageStarted(main.webView, GAME_URL, null);
        client.onPageFinished(main.webView, GAME_URL);
        // One second after the page finished the loading cover must still show; after two seconds
        // in total both covers must be gone.
        timers.advanceTimeBy(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, main.rlView.getVisibility());
        ViewGroup root = (ViewGroup) main.rlView.getParent();
        // A later child index draws above, so rlView must come after view in the shared parent.
        assertTrue("the loading word is drawn above the plain cover", root.indexOfChild(main.rlView) > root.indexOfChild(main.view));
        timers.advanceTimeBy(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, main.rlView.getVisibility());
        assertEquals(View.GONE, main.view.getVisibility());
    }

    @Test
    public void urlRoutingHandsPaymentsToTheirAppsAndKeepsPagesInTheWebView() {
        MainActivity main = launch(MainActivity.class);
        WebViewClient client = main.webView.getWebViewClient();
        // Each payment scheme is taken over and handed out in an intent whose data is the URL
        // unchanged.
        for (String url : new String[]{"alipays://platformapi/startapp?a=1", "weixin://wap/pay?prepayid=1", "mqqopensdkapi://bizAgent/qm"}) {
            assertTrue(client.shouldOverrideUrlLoading(main.webView, url));
            assertEquals(url, nextStarted().getDataString());
        }
        assertTrue(client.shouldOverrideUrlLoading(main.webView, "https://m.game-portal.example/shop.html"));
        assertEquals("https://m.game-portal.example/shop.html", web(main).getLastLoadedUrl());
        assertEquals("http://m.game-portal.example", web(main).getLastAdditionalHttpHeaders().get("Referer"));
        // A pay.qq.com page is loaded without a Referer header.
        assertTrue(client.shouldOverrideUrlLoading(main.webView, "https://pay.qq.com/h5"));
        assertFalse(web(main).getLastAdditionalHttpHeaders().containsKey("Referer"));
        // tel: is also taken over, yet the last loaded URL stays the pay.qq.com one, so it is not
        // loaded in the web view.
        assertTrue(client.shouldOverrideUrlLoading(main.webView, "tel:10086"));
        assertEquals("https://pay.qq.com/h5", web(main).getLastLoadedUrl());
    }

    @Test
    public void paymentAppsThatAreMissingAreReported() {
        MainActivity main = launch(MainActivity.class);
        // Makes startActivity fail when no activity resolves the intent, which is how a missing
        // payment app is simulated.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebViewClient client = main.webView.getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(main.webView, "alipays://platformapi/startapp"));
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("未检测到支付宝客户端"));
        // Unlike the Alipay case, a missing QQ returns false and only shows a toast.
        assertFalse(client.shouldOverrideUrlLoading(main.webView, "mqqopensdkapi://bizAgent/qm"));
        assertEquals("未安装手Q或安装的版本不支持", toast());
    }

    @Test
    public void twoBacksWithinTwoSecondsLeaveTheGame() {
        MainActivity main = launch(MainActivity.class);
        // The first back is consumed with a toast; the second follows at once, so it falls inside
        // the time limit and finishes the activity.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
        assertFalse(main.isFinishing());
        assertEquals("再按一次推出", toast());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertTrue(main.isFinishing());
    }

    @Test
    public void bridgeLoginReportsTheUserToThePage() {
        String uid = StubServer.account("player01", "secret01", 30).uid;
        MainActivity main = launchGame();
        bridge(main).sdkLogin();
        // The login screen only appears once two seconds of the TestScheduler have passed, so the
        // bridge's start runs behind a computation-scheduler delay.
        timers.advanceTimeBy(2, TimeUnit.SECONDS);
        login(launchNext(SdkLoginActivity.class), "player01", "secret01");
        waitForPage(main, "userInfo");
        // The page receives the server's uid as both uid and xid, and the app stores it under
        // "uid".
        assertTrue(main.webView.getUrl().contains("\"uid\":\"" + uid + "\",\"xid\":\"" + uid + "\""));
        assertEquals(uid, SPUtils.getInstance().getString("uid"));
    }

    @Test
    public void bridgePayAndVerifyReportBackToThePage() {
        String uid = StubServer.account("player02", "secret02", -1).uid;
        MainActivity main = launchGame();
        bridge(main).sdkPay("{\"money\":\"6\",\"goodsname\":\"60 钻石\",\"orderid\":\"cp-1\"}");
        SdkPayActivity pay = launchNext(SdkPayActivity.class);
        // Backing out of the pay screen reports synchronously, since the URL is checked without
        // waiting.
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertEquals("javascript:payCallBack('支付取消')", main.webView.getUrl());
        bridge(main).sdkVerify(uid);
        SdkUserVerifyActivity verify = launchNext(SdkUserVerifyActivity.class);
        ((EditText) verify.findViewById(R.id.etInputVerifyName)).setText("张三");
        ((EditText) verify.findViewById(R.id.etInputVerifyCode)).setText("110101199001011234");
        verify.findViewById(R.id.tvVerify).performClick();
        waitForPage(main, "verifyInfo");
        // With a name and ID number entered, the verify result reaches the page with code "200".
        assertTrue(main.webView.getUrl().contains("\"code\":\"200\""));
    }

    @Test
    public void bridgeRoleReportsReachTheServerAsEnterAndCreate() {
        MainActivity main = launchGame();
        // Set after launch, since the role reports read "uid" when they are sent.
        SPUtils.getInstance().put("uid", "42");
        String role = "{\"serverID\":\"s1\",\"gameRoleName\":\"勇者\",\"gameRoleID\":\"r9\",\"gameRoleLevel\":12,\"gameRolePower\":3400}";
        bridge(main).sdkGameInfo(role);
        bridge(main).sdkNewRole(role);
        // The logs are sent asynchronously, so the test waits until both have reached StubServer.
        waitUntil(() -> gameLogs().size() == 2);
        Set<String> acts = new HashSet<>();
        for (Map<String, String> log : gameLogs()) {
            acts.add(log.get("act"));
            // Both logs carry the same fields: the stored uid, the gid, the looked-up IP and the
            // role JSON's values, with numbers as plain text.
            assertEquals("42|YOUR_GAME_ID|127.0.0.1|s1|勇者|r9|12|3400", String.join("|", log.get("uid"), log.get("gid"),
                    log.get("ip"), log.get("serverid"), log.get("rolename"), log.get("roleid"), log.get("level"), log.get("power")));
        }
        // A set is compared, so which call sends act "1" and which "2" is not checked, only that
        // there is one of each.
        assertEquals(new HashSet<>(java.util.Arrays.asList("1", "2")), acts);
    }

    @Test
    public void bridgeVideoAdsPlayOnAPhone() {
        ComponentName dialer = new ComponentName("com.example.dialer", "com.example.dialer.Dial");
        // Registering an activity for ACTION_DIAL with tel: data is the only difference from the
        // emulator test below, so it decides whether ads are allowed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(dialer);
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        dial.addDataScheme("tel");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(dialer, dial);
        MainActivity main = launchGame();
        bridge(main).preLoadingVideoAd("{\"csj\":\"csj-1\",\"gdt\":\"gdt-1\"}");
        waitUntil(() -> requested("/unionapp/getadtype.html"));
        // Before roleUp, no ad counts as loaded, so playing only shows a toast.
        bridge(main).videoload("1", "csj-1", "");
        assertEquals("广告未加载成功,请重试", toast());
        // roleUp stores the role id as adPostData and marks the ad loaded; the next videoload then
        // reports videook('1') to the page.
        bridge(main).roleUp("{\"roleid\":\"r9\"}");
        assertEquals("r9", main.adPostData);
        assertTrue(main.adTTLoaded);
        bridge(main).videoload("1", "csj-1", "");
        assertEquals("javascript:videook('1')", main.webView.getUrl());
    }

    @Test
    public void bridgeVideoAdsAreRefusedOnAnEmulator() {
        MainActivity main = launchGame();
        bridge(main).preLoadingVideoAd("{\"csj\":\"csj-1\",\"gdt\":\"gdt-1\"}");
        // With no dialer, videoload returns false with a toast, and neither the ad type request
        // nor a load happens.
        assertFalse(bridge(main).videoload("1", "csj-1", ""));
        assertEquals("模拟器支不支持广告业务", toast());
        assertFalse(requested("/unionapp/getadtype.html"));
        assertFalse(main.adTTLoaded);
    }

    @Test
    public void logoutClearsTheSdkLogin() {
        MainActivity main = launchGame();
        // This is the SDK's own preference file, not the utilcode default one used elsewhere.
        com.sydenex.qhlibrary.utils.SPUtils.getInstance().put("qh_uid", "42");
        main.logout();
        assertFalse(com.sydenex.qhlibrary.utils.SPUtils.getInstance().contains("qh_uid"));
    }

    @Test
    public void floatingMenuOpensFullWindowAndItsPageCanCloseLogOutAndDownload() {
        StubServer.Account account = StubServer.account("player01", "secret01", 30);
        MainActivity main = launchGame();
        // Logs in through GameSdkLogic with the test listener; waitFor(1) waits for its result,
        // after which the floating button is in place.
        GameSdkLogic.getInstance().sdkLogin(main, GID, listener);
        login(launchNext(SdkLoginActivity.class), "player01", "secret01");
        waitFor(1);
        ViewGroup content = main.findViewById(android.R.id.content);
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        // The button is the last child of the content view because add appends it.
        View button = content.getChildAt(content.getChildCount() - 1);
        assertTrue(button instanceof FloatingMagnetView);
        // Each round opens the menu again and closes it another way: back key, btnBack, then
        // gameLogOut.
        for (int step = 0; step < 3; step++) {
            button.performClick();
            // The menu is added to the decor view at full height, so it covers the whole window
            // rather than just the content.
            FloatingWebView menu = (FloatingWebView) decor.getChildAt(decor.getChildCount() - 1);
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, menu.getLayoutParams().height);
            Uri page = Uri.parse(menu.getUrl());
            // The menu page's query must carry the game id, the logged-in uid and its token.
            assertEquals(GID + " " + account.uid + " " + account.token,
                    page.getQueryParameter("gid") + " " + page.getQueryParameter("uid") + " " + page.getQueryParameter("token"));
            FlaotingViewJsInterFace bridge = (FlaotingViewJsInterFace) shadowOf(menu).getJavascriptInterface("android");
            if (step == 0) {
                // With no browser installed a toast is shown; once an https VIEW handler is
                // registered, the same call starts a chooser.
                bridge.downloadNotifier("https://m.game-portal.example/app.apk");
                assertEquals("请下载浏览器", toast());
                ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
                IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
                view.addCategory(Intent.CATEGORY_DEFAULT);
                view.addDataScheme("https");
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, view);
                bridge.downloadNotifier("https://m.game-portal.example/app.apk");
                assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
                menu.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
            } else if (step == 1) {
                bridge.btnBack();
            } else {
                bridge.gameLogOut();
                assertEquals(SdkLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
            }
            // Every close path detaches the menu, so the next tap adds a fresh one.
            assertNull(menu.getParent());
        }
    }

    @Test
    public void floatingButtonOpensOnATapAndSettlesAtTheNearerEdgeAfterADrag() {
        MainActivity main = launchGame();
        GameSdkLogic.getInstance().sdkLogin(main, GID, listener);
        ViewGroup content = main.findViewById(android.R.id.content);
        View button = content.getChildAt(content.getChildCount() - 1);
        // Running the looper lets layout give sizes; the content must be over twice the button's
        // width for the drags below to cross its middle.
        ShadowLooper.idleMainLooper();
        assertTrue(button.getWidth() > 0 && content.getWidth() > 2 * button.getWidth());
        int menus = ((ViewGroup) main.getWindow().getDecorView()).getChildCount();
        // Down and up at the same point count as a tap and add one menu to the decor view.
        touch(button, 10, 10, 10, 10);
        assertEquals(menus + 1, ((ViewGroup) main.getWindow().getDecorView()).getChildCount());
        // Dropped past the middle, the button slides to the right edge, e.g. content 480 wide and
        // button 100 give x 380, once a second of animation has run.
        touch(button, 10, 10, content.getWidth() * 0.6f, 40);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(content.getWidth() - button.getWidth(), button.getX(), 0.5f);
        // Dropped left of the start, the button settles at x 0.
        touch(button, 10, 10, -content.getWidth() * 0.6f, 40);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, button.getX(), 0.5f);
    }

    /**
     * Sends DOWN at the start point, then MOVE and UP at the end point, in the view's own
     * coordinates.
     */
    private static void touch(View view, float fromX, float fromY, float toX, float toY) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            boolean down = action == MotionEvent.ACTION_DOWN;
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, down ? fromX : toX, down ? fromY : toY, 0));
        }
    }
}
