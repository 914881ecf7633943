/*
 * Base class for the app's Robolectric tests: a fresh SimsServer back end is started before each
 * test. Static helpers drive screens, read and write shared preferences, and query shadows.
 * Clicks, drawer picks and dialog presses each idle the main looper afterwards, so callers see the
 * work those actions posted. Network replies arrive later and need waitFor, which polls until a
 * condition holds.
 */
package com.syretro.safetyapplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import sims.SimsServer;

/** Runs the app under Robolectric against the SIMS back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Reassigned by tests that stop the back end and start it again.
     */
    protected SimsServer server;

    @Before
    public void startBackEnd() throws Exception {
        server = SimsServer.start();
    }

    /** Runs the main looper, where Volley delivers its replies, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // 300 rounds with a 50 ms sleep each give about 15 seconds before the timeout. The latest
        // toast goes into the failure message because most waits are for a toast.
        for (int i = 0; i < 300; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** Runs the main looper for half a second, for a reply or timer that must not come. */
    protected static void settle() throws InterruptedException {
        // Ten rounds give about half a second of real time and, through idle, one second of looper
        // time.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /** With the back end down, a click says so in one toast and doesn't try again by itself. */
    protected static void clickWithoutBackEnd(View root, int id) throws Exception {
        SimsServer.stop();
        // Toasts are reset after the stop, so the count below includes only what this click shows.
        ShadowToast.reset();
        click(root, id);
        waitForToast("No internet Access, Check your internet connection.");
        // settle gives any retry or repeated toast time to appear before the count must be exactly
        // one.
        settle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs the main looper a frame ahead, so that work AppCompat posts for the next frame runs too. */
    protected static void idle() {
        // idleFor advances the looper clock by 100 ms and runs everything that falls due,
        // including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void store(String key, String value) {
        // commit writes synchronously, so the app sees the value on its next read.
        app().getSharedPreferences(AppConstants.MyPREFERENCES, 0).edit().putString(key, value).commit();
    }

    protected static String stored(String key) {
        // A missing key reads as "", so an unset value and a cleared one look the same to tests.
        return app().getSharedPreferences(AppConstants.MyPREFERENCES, 0).getString(key, "");
    }

    protected static Intent nextStarted() {
        // Each call consumes the intent it returns, so the next call sees the following started
        // activity or null.
        return shadowOf(app()).getNextStartedActivity();
    }

    protected static String nextStartedClass() {
        Intent intent = nextStarted();
        // Returns null when nothing started, which lets tests assert that no navigation happened.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The active network: a ConnectivityManager.TYPE_*, or null for none. */
    protected static void network(Integer type) {
        // Null clears the active network; any other type becomes a connected network of that type.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type == null ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    protected static MainActivity mainAs(String userId, String name) {
        // The user id and name are stored before the activity is built, so MainActivity starts
        // already signed in as that user.
        store(AppConstants.KEY_USERID, userId);
        store(AppConstants.KEY_USERNAME, name);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    protected static Fragment shown(MainActivity main) {
        // Idles first so that a pending fragment transaction commits before the lookup.
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    protected static void open(MainActivity main, Fragment fragment) {
        // commitNow applies the change at once, without the back stack.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitNow();
    }

    protected static Menu drawerMenu(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
    }

    protected static void drawer(MainActivity main, int itemId) {
        // Calls the activity's handler directly with the drawer menu item, as a tap would, without
        // opening the drawer.
        main.onNavigationItemSelected(drawerMenu(main).findItem(itemId));
        idle();
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** Waits for a shown alert dialog that isn't a progress dialog, and returns it. */
    protected static AlertDialog waitForDialog(String message) {
        // Progress dialogs are AlertDialog subclasses, so they are excluded; otherwise a spinner
        // shown during a request could be matched.
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()
                    && message.equals(shadowOf((AlertDialog) d).getMessage().toString());
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    /** Signs in through LoginActivity's form and returns the toast it ends with. */
    protected static String signIn(String userId, String password) {
        // Clears the stored user id first, so the sign-in starts from a signed-out state.
        store(AppConstants.KEY_USERID, "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View form = login.findViewById(R.id.signInParent);
        type(form, R.id.signin_username, userId);
        type(form, R.id.signin_password, password);
        // Toasts are reset, so the first toast that appears is the result of this sign-in.
        ShadowToast.reset();
        click(form, R.id.btn_signin);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}
