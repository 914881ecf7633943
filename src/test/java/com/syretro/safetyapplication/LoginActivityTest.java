/*
 * Checks the sign-in screen. It must be the launcher activity showing its six controls, and valid
 * credentials checked by the test server must open MainActivity and store the user id and name.
 * Empty fields, wrong credentials and a "Failure" reply must be refused with nothing stored or
 * started, and an id already stored must skip the form.
 */
package com.syretro.safetyapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

    @Test
    public void theLauncherIsTheSignInForm() {
        // The launch intent comes from the package manager, so this checks the manifest's launcher
        // entry.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs create, start and resume, so the form is laid out and its views can report
        // themselves shown.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        for (int id : new int[]{R.id.signin_username, R.id.signin_password, R.id.btn_signin,
                R.id.CreateAccount, R.id.AdminLogIn, R.id.forgotPassword}) {
            assertTrue(login.findViewById(id).isShown());
        }
    }

    @Test
    public void anAccountSignsInAndMainActivityOpens() {
        assertEquals("Welcome Ali Raza", signIn("10001", "pass1001"));
        assertEquals(MainActivity.class.getName(), nextStartedClass());
        assertEquals("10001", stored(AppConstants.KEY_USERID));
        assertEquals("Ali Raza", stored(AppConstants.KEY_USERNAME));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View form = login.findViewById(R.id.signInParent);
        // Empty fields are checked in order: user id first, then password.
        click(form, R.id.btn_signin);
        assertEquals("Please enter your User ID ", ShadowToast.getTextOfLatestToast());
        type(form, R.id.signin_username, "10001");
        click(form, R.id.btn_signin);
        assertEquals("Please enter your Password", ShadowToast.getTextOfLatestToast());
        assertEquals("Invalid User ID", signIn("10001", "wrong"));
        assertEquals("Invalid User ID", signIn("99999", "pass1001"));
        // Even correct credentials are refused when the server answers "Failure", so the app goes
        // by the server's reply.
        server.answer("appsignin.aspx", "Failure");
        assertEquals("Invalid User ID", signIn("10001", "pass1001"));
        // After any refusal no activity is started and no user id is stored.
        assertNull(nextStarted());
        assertEquals("", stored(AppConstants.KEY_USERID));
    }

    @Test
    public void aStoredUserSkipsTheForm() {
        // With an id and name already stored, LoginActivity greets the user, starts MainActivity
        // and finishes itself without any click.
        store(AppConstants.KEY_USERID, "10002");
        store(AppConstants.KEY_USERNAME, "Sara Khan");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("Welcome Sara Khan", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), nextStartedClass());
        assertTrue(login.isFinishing());
    }
}
