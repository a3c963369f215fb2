/*
 * Base for the app and SDK tests. StubServer starts once per class, and before each test the
 * server, the ad SDK's error, both preference files and the SDK's state are reset. Activities
 * built through launch are tracked and torn down after each test. The helpers poll the main looper
 * until a condition holds, read started intents and toasts, catch System.exit, fill in the login
 * screen and filter StubServer.requests.
 */
package com.sydenex.hcmnz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.sydenex.qhlibrary.call.GameSdkLogic;
import com.sydenex.qhlibrary.callback.SdkCallbackListener;
import com.sydenex.qhlibrary.ui.SdkLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Runs each test against the server stand-in, with the SDK and both preference files reset. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Matches the gid in AppShellTest.GAME_URL.
     */
    public static final String GID = "YOUR_GAME_ID";
    /** What the SDK reported: "ok:<data>" or "<code>:<msg>". */
    protected final List<String> results = new ArrayList<>();
    /**
     * Records results in call order; tests wait on results.size and read by index.
     */
    protected final SdkCallbackListener<String> listener = new SdkCallbackListener<String>() {
        @Override
        public void onSuccess(String result) {
            results.add("ok:" + result);
        }

        @Override
        public void onFailure(int code, String msg) {
            results.add(code + ":" + msg);
        }
    };
    /**
     * Every activity from launch, so each can be destroyed after the test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void resetState() {
        StubServer.reset();
        TTAdSdk.initError = null;
        // Must come before SPUtils.getInstance, since utilcode needs the application first.
        Utils.init(RuntimeEnvironment.getApplication());
        SPUtils.getInstance().clear();
        com.sydenex.qhlibrary.utils.SPUtils.getInstance().clear();
        // an empty gid leaves the SDK not initialised
        GameSdkLogic.getInstance().sdkInit(launch(Activity.class), true, "", listener);
        // The empty-gid init reports its failure synchronously, so clearing here leaves results
        // empty for the test.
        results.clear();
    }

    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : controllers) {
            // Walks through the later lifecycle states in launch order.
            controller.pause().stop().destroy();
        }
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup runs create, start, resume and makes the activity visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** The next activity that the app starts, launched as Android would; fails if it is another. */
    protected <T extends Activity> T launchNext(Class<T> type) {
        Intent intent = awaitStarted();
        // Class names are compared, so the wrong screen fails here; relaunching with the same
        // intent keeps its extras.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    protected static Intent awaitStarted() {
        // Peeks so the intent stays queued for nextStarted to take.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return nextStarted();
    }

    protected static Intent nextStarted() {
        // Takes the intent off the queue; null when the app started nothing more.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Initialises the SDK against the stand-in, as MainActivity does. */
    protected Activity initSdk() {
        Activity activity = launch(Activity.class);
        // Cleared before and after, so only the init result is awaited and results are empty on
        // return.
        results.clear();
        GameSdkLogic.getInstance().sdkInit(activity, true, GID, listener);
        waitFor(1);
        results.clear();
        return activity;
    }

    protected void waitFor(int count) {
        // At least, not exactly, so extra results do not block the wait.
        waitUntil(() -> results.size() >= count);
    }

    protected static void waitUntil(BooleanSupplier condition) {
        // Up to 1000 rounds of looper idle plus a 10 ms sleep, about ten seconds; the last idle
        // and check come after the loop, so a condition met then still passes.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The latest toast's text, whether a plain toast or utilcode's custom view. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        // utilcode's custom toasts carry no plain text, so the text is read from the view tree
        // instead.
        return text != null ? text : text(toast.getView());
    }

    protected static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        // Joins texts with no separator, e.g. TextViews "a" and "b" give "ab".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /** Runs the action and asserts that it ends the app with System.exit(0). */
    protected static void assertExits(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            // fail throws an AssertionError, not a SecurityException, so it is not caught below.
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored even when the assertion fails, so later tests can exit normally.
            System.setSecurityManager(previous);
        }
    }

    /** Fills in the login screen (ticking the privacy box when it shows) and logs in. */
    protected static void login(SdkLoginActivity login, String account, String pwd) {
        ((EditText) login.findViewById(R.id.etLoginInputAccountNumber)).setText(account);
        ((EditText) login.findViewById(R.id.etLoginInputPassword)).setText(pwd);
        ((CheckBox) login.findViewById(R.id.cbYs)).setChecked(true);
        // Tapping the login button sends the login; the caller waits for its result.
        login.findViewById(R.id.btnLoginLoading).performClick();
    }

    protected static boolean requested(String path) {
        // True if any recorded request had this path.
        for (Map<String, String> request : StubServer.requests) {
            if (path.equals(request.get("path"))) {
                return true;
            }
        }
        return false;
    }

    protected static List<Map<String, String>> gameLogs() {
        List<Map<String, String>> logs = new ArrayList<>();
        for (Map<String, String> request : StubServer.requests) {
            // Keeps the "gamelog" requests in the order StubServer received them.
            if ("gamelog".equals(request.get("cmd"))) {
                logs.add(request);
            }
        }
        return logs;
    }
}
