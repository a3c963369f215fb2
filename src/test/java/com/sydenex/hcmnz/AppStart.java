/*
 * Polls the running app every 50 ms or so for five seconds of wall time. Each pass launches the
 * last started activity, then prints a changed web view URL, a newly shown dialog and a new toast,
 * and runs the main looper so posted work moves on.
 */
package com.sydenex.hcmnz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Starts the app with Robolectric as its host (not a test): the server stand-in runs, the
 * launcher starts SplashActivity, each activity that the app starts is handed on, and what each
 * screen shows is printed. It taps nothing. Run it with README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * Dialogs and toasts already printed, so each is printed once.
     */
    private final List<Object> shown = new ArrayList<>();

    @Test
    public void start() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, SplashActivity.class.getName());
        Activity current = null;
        String url = null;
        // The first pass uses the launcher intent; each later pass takes the next intent the app
        // started, or null.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; next = shadowOf(app).getNextStartedActivity()) {
            // An intent without a component cannot be routed to another app here, so it is only
            // printed.
            if (next != null && next.getComponent() == null) {
                System.out.println("[AppStart] handed to another app: " + next);
            } else if (next != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // The new activity replaces current for the next passes; the earlier one is left
                // as it is.
                current = Robolectric.buildActivity(type, next).setup().get();
                System.out.println("[AppStart] screen: " + type.getSimpleName() + " " + texts(current.getWindow().getDecorView()));
            }
            String page = current == null ? null : page(current.getWindow().getDecorView());
            if (page != null && !page.equals(url)) {
                System.out.println("[AppStart] web view: " + (url = page));
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && !shown.contains(dialog)) {
                shown.add(dialog);
                System.out.println("[AppStart] dialog: " + texts(dialog.getWindow().getDecorView()));
            }
            Toast toast = ShadowToast.getLatestToast();
            if (toast != null && !shown.contains(toast)) {
                shown.add(toast);
                String text = ShadowToast.getTextOfLatestToast();
                System.out.println("[AppStart] toast: " + (text != null ? text : texts(toast.getView())));
            }
            // The sleep gives background threads, such as server replies, time between looper
            // runs.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * Searches depth-first and returns the first non-null URL; a WebView with no URL lets the
     * search go on to later siblings.
     */
    private static String page(View view) {
        if (view instanceof android.webkit.WebView) {
            return ((android.webkit.WebView) view).getUrl();
        }
        String page = null;
        for (int i = 0; page == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            page = page(((ViewGroup) view).getChildAt(i));
        }
        return page;
    }

    /**
     * Joins each non-empty TextView's text in brackets, in tree order, e.g. "[Agree][Refuse]".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().length() > 0 ? "[" + ((TextView) view).getText() + "]" : "";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
