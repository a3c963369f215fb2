/*
 * Drives the GameSdkLogic singleton directly, as the app does: init success and each failure code,
 * clearing the login cache by version code, the game and SDK update paths, login routing and role
 * reports. It also covers the anti-addiction poll's timing. StubServer knobs such as failWith,
 * gameVersion, apkSize and sdkVersion are set inside a test and reset by the base class before the
 * next one.
 */
package com.sydenex.qhlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;

import com.blankj.utilcode.util.SPUtils;
import com.sydenex.hcmnz.AppTestBase;
import com.sydenex.qhlibrary.bean.GameRoleBean;
import com.sydenex.qhlibrary.call.Delegate;
import com.sydenex.qhlibrary.call.GameSdkLogic;
import com.sydenex.qhlibrary.ui.SdkBaseWebViewActivity;
import com.sydenex.qhlibrary.ui.SdkLoginActivity;
import com.sydenex.qhlibrary.ui.SdkQuickLoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** Jobs 5, 6, 13 and 15 through GameSdkLogic, as the app calls it. */
public class SdkCoreTest extends AppTestBase {
    private final GameSdkLogic sdk = GameSdkLogic.getInstance();
    /**
     * The SDK's own preference file, which holds the login cache, VersionCode and isnew.
     */
    private final SPUtils prefs = com.sydenex.qhlibrary.utils.SPUtils.getInstance();

    /**
     * Returns the last matching request, or null when none matches.
     */
    private Map<String, String> lastRequest(String key, String value) {
        Map<String, String> found = null;
        for (Map<String, String> request : StubServer.requests) {
            found = value.equals(request.get(key)) ? request : found;
        }
        return found;
    }

    @Test
    public void initKeepsTheServerSettingsAndReportsSuccess() {
        sdk.sdkInit(launch(Activity.class), true, GID, listener);
        waitFor(1);
        assertEquals("ok:{\"msg\":\"初始化成功\",\"data\":\"0\"}", results.get(0));
        // Init stores the server's settings on the singleton: gid, showys, bizid and showtap.
        assertEquals(GID + " 1 biz-" + GID + " 0", sdk.gid + " " + sdk.showys + " " + sdk.bizid + " " + sdk.showtap);
        Map<String, String> init = lastRequest("cmd", "gameinit");
        // The init request carries package name, SDK version, game version, unid and isnew; isnew
        // "-1" is then stored.
        assertEquals("com.sydenex.hcmnz 1.0.0 1 -1 1", String.join(" ", init.get("pn"), init.get("sdkver"),
                init.get("gamever"), init.get("unid"), init.get("isnew")));
        assertEquals("-1", prefs.getString("isnew"));
    }

    @Test
    public void initFailuresReachTheCallback() {
        Activity activity = launch(Activity.class);
        sdk.sdkInit(activity, true, "", listener);
        // An empty gid fails at once with 600, without reaching the server.
        assertEquals("600:gid为空", results.get(0));
        // A single space passes the local check, so the failure comes back asynchronously with
        // code 0 and a toast.
        sdk.sdkInit(activity, true, " ", listener);
        waitFor(2);
        assertEquals("0:{\"msg\":\"gid为空\",\"data\":null}", results.get(1));
        assertEquals("gid为空", toast());
        // A 502 from the server is reported as "502:HTTP 502".
        StubServer.failWith = 502;
        sdk.sdkInit(activity, true, GID, listener);
        waitFor(3);
        assertEquals("502:HTTP 502", results.get(2));
        // With failWith -1 the request fails without an HTTP status and is reported as 501 with a
        // message starting with a java. class name.
        StubServer.failWith = -1;
        sdk.sdkInit(activity, true, GID, listener);
        waitFor(4);
        assertTrue(results.get(3), results.get(3).startsWith("501:java."));
        // After failed inits, login is refused with 5001 and no screen is started.
        sdk.sdkLogin(activity, GID, listener);
        assertEquals("5001:未调    用初始化接口", results.get(4));
    }

    @Test
    public void aNewerVersionCodeClearsTheCachedLogin() {
        prefs.put("qh_login_cache", "{\"uid\":\"7\"}");
        prefs.put("VersionCode", 1);
        // A stored VersionCode of 1 keeps the cache; 0 clears it and stores 1. Both checks run
        // even with the empty gid.
        sdk.sdkInit(launch(Activity.class), true, "", listener);
        assertTrue(prefs.contains("qh_login_cache"));
        prefs.put("VersionCode", 0);
        sdk.sdkInit(launch(Activity.class), true, "", listener);
        assertFalse(prefs.contains("qh_login_cache"));
        assertEquals(1, prefs.getInt("VersionCode"));
    }

    @Test
    public void aNewerGameIsDownloadedWithProgressThenInstalled() {
        StubServer.gameVersion = 2;
        StubServer.apkSize = "0.5";
        sdk.sdkInit(launch(Activity.class), true, GID, listener);
        // A newer game version shows a progress dialog, then starts an install intent with the APK
        // type and a fileProvider content URI. No callback result is reported.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        Intent install = awaitStarted();
        assertFalse(progress.isShowing());
        assertEquals(12, progress.getProgress());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.sydenex.hcmnz.fileProvider/", install.getDataString().substring(0, 41));
        assertTrue(results.isEmpty());
        StubServer.apkSize = "0";
        sdk.sdkInit(launch(Activity.class), true, GID, listener);
        // Waits for a new dialog instance, since the old one stays the latest until then.
        waitUntil(() -> ShadowDialog.getLatestDialog() != progress);
        awaitStarted();
        // With apkSize "0" the progress ends at 100.
        assertEquals(100, ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress());
    }

    @Test
    public void anOlderSdkOpensTheUpdatePage() {
        StubServer.sdkVersion = "1.0.10";
        sdk.sdkInit(launch(Activity.class), true, GID, listener);
        // An SDK version of "1.0.10" on the server opens the update page with that version in its
        // URL, and no callback result is reported.
        Intent update = awaitStarted();
        assertEquals(SdkBaseWebViewActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("https://m.sdkhost.example/unionapp/sdkupdate.html?sdkver=1.0.10", update.getStringExtra("url"));
        assertTrue(results.isEmpty());
    }

    @Test
    public void loginOpensTheLoginScreenOrWithACachedLoginTheQuickOne() {
        Activity activity = initSdk();
        // With no cached login, the full login screen opens with the gid as qh_gid.
        sdk.sdkLogin(activity, GID, listener);
        Intent login = nextStarted();
        assertEquals(SdkLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(GID, login.getStringExtra("qh_gid"));
        // A cached login with upi routes to the quick login screen, which receives the upi too.
        prefs.put("qh_login_cache", "{\"uid\":\"7\",\"upi\":\"upi-7\"}");
        sdk.sdkLogin(activity, GID, listener);
        Intent quick = nextStarted();
        assertEquals(SdkQuickLoginActivity.class.getName(), quick.getComponent().getClassName());
        assertEquals(GID + " upi-7", quick.getStringExtra("qh_gid") + " " + quick.getStringExtra("qh_upi"));
        // The listener is kept on Delegate for the login screens to report through.
        assertSame(listener, Delegate.listener);
    }

    @Test
    public void roleReportLooksUpTheIpThenLogsTheRole() {
        GameRoleBean role = new GameRoleBean();
        role.setAct(1);
        role.setUid("7");
        role.setRoleid("r1");
        // Called while the SDK is still uninitialised.
        sdk.sdkGameRoleInfo(role);
        initSdk();
        sdk.sdkGameRoleInfo(role);
        waitUntil(() -> gameLogs().size() == 1);
        // The IP comes from /cityjson, which also receives the SDK version; only one lookup has
        // been made so far.
        assertEquals("1.0.0", lastRequest("path", "/cityjson").get("qhSdkVersion"));
        Map<String, String> log = gameLogs().get(0);
        assertEquals("1 7 r1 127.0.0.1", String.join(" ", log.get("act"), log.get("uid"), log.get("roleid"), log.get("ip")));
        assertEquals(1, StubServer.requests.stream().filter(r -> "/cityjson".equals(r.get("path"))).count());
        assertEquals("https", log.get("scheme"));
        // While StubServer fails, the next two logs still arrive, with ip "-1".
        StubServer.failWith = 502;
        sdk.sdkGameRoleInfo(role);
        waitUntil(() -> gameLogs().size() == 2);
        StubServer.failWith = -1;
        sdk.sdkGameRoleInfo(role);
        waitUntil(() -> gameLogs().size() >= 3);
        assertEquals("-1 -1", gameLogs().get(1).get("ip") + " " + gameLogs().get(2).get("ip"));
    }

    @Test
    public void antiAddictionPollsEveryMinuteAndEndsAMinorsGame() {
        initSdk();
        String adult = StubServer.account("grown", "secret01", 30).uid;
        // No poll in the first 9 seconds; the first goes out at 10 seconds, over https.
        sdk.scheduleTimeout(adult, "upi-a", adult);
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertNull(lastRequest("path", "/unionapp/gameLoginTime.html"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitUntil(() -> lastRequest("path", "/unionapp/gameLoginTime.html") != null);
        assertEquals("https", lastRequest("path", "/unionapp/gameLoginTime.html").get("scheme"));
        // Another 60 seconds gives a second poll, so two requests carry the adult's uid, and no
        // dialog appears.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        waitUntil(() -> StubServer.requests.stream().filter(r -> adult.equals(r.get("uid"))).count() == 2);
        assertNull(ShadowDialog.getLatestDialog());

        String minor = StubServer.account("kid", "secret02", 15).uid;
        sdk.scheduleTimeout(minor, "upi-k", minor);
        // For the minor, the first poll at 10 seconds brings up a non-cancelable dialog with the
        // limit message.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您已达到未成年人游戏时长限制", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        assertExits(() -> {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Running the looper inside assertExits catches an exit posted after the click.
            ShadowLooper.idleMainLooper();
        });
        // Besides exiting, the SDK also kills its own process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
