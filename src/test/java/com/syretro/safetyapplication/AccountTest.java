/*
 * Drives the sign-up, forgot-password, admin sign-in and change-password screens under Robolectric
 * against the SimsServer back end. Each test checks the toasts, field errors, started activity and
 * stored user id its flow ends with. Many tests finish by signing in through LoginActivity, so a
 * server-side effect such as a new or unchanged password is checked by whether sign-in works.
 */
package com.syretro.safetyapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Create an account, forgot password, admin sign in, change password. */
public class AccountTest extends AppTest {

    /**
     * Builds a fresh SignUpActivity and fills its nine fields in layout order. Only the P.No, TMS
     * password, password and confirmation vary between tests; the other fields are fixed sample
     * values.
     */
    private static View signUpForm(String pno, String tmsPassword, String password, String confirm) {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        View form = activity.findViewById(R.id.signUpParent);
        // Each row holds one value, and fields[i][0] goes into ids[i], so both arrays must keep
        // the same length and order.
        String[][] fields = {{"Bilal Ahmed"}, {"Engineer"}, {pno}, {tmsPassword}, {"03001234567"},
                {"bilal@company.example"}, {"Engineering"}, {password}, {confirm}};
        int[] ids = {R.id.signup_fullname, R.id.signup_Desig, R.id.signup_Pno, R.id.tms_password,
                R.id.signup_mobileno, R.id.signup_emailaddress, R.id.signup_Depart, R.id.signup_password,
                R.id.signup_confirmPassword};
        for (int i = 0; i < ids.length; i++) {
            type(form, ids[i], fields[i][0]);
        }
        return form;
    }

    @Test
    public void aStaffMemberCreatesAnAccountAndSignsInWithIt() {
        // After a successful sign-up MainActivity starts and the new P.No is stored as the user
        // id. The sign-in that follows proves the chosen password was saved on the server.
        click(signUpForm("20001", "tms20001", "secret20", "secret20"), R.id.btn_signup);
        waitForToast("Welcome Bilal Ahmed");
        assertEquals(MainActivity.class.getName(), nextStartedClass());
        assertEquals("20001", stored(AppConstants.KEY_USERID));
        assertEquals("Welcome Bilal Ahmed", signIn("20001", "secret20"));
    }

    @Test
    public void signUpChecksItsFieldsInOrder() {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        View form = activity.findViewById(R.id.signUpParent);
        click(form, R.id.btn_signup);
        assertEquals("Please Enter Full Name", ShadowToast.getTextOfLatestToast());
        type(form, R.id.signup_fullname, "Bilal Ahmed");
        click(form, R.id.btn_signup);
        assertEquals("Please Enter Your Designation ", ShadowToast.getTextOfLatestToast());

        // Password length and password match are reported as EditText errors rather than toasts,
        // so these checks read getError on the field.
        form = signUpForm("20001", "tms20001", "short", "short");
        click(form, R.id.btn_signup);
        assertEquals("Password should be atleast of 6 characters",
                ((EditText) form.findViewById(R.id.signup_password)).getError().toString());
        form = signUpForm("20001", "tms20001", "secret20", "secret21");
        click(form, R.id.btn_signup);
        assertEquals("Password Not matched",
                ((EditText) form.findViewById(R.id.signup_confirmPassword)).getError().toString());
        // No activity may start after any of the failed validations.
        assertNull(nextStarted());
    }

    @Test
    public void signUpShowsTheServersRefusals() {
        // Covers three server refusals in turn: a wrong TMS password, an id that already exists,
        // and a forced "Error" reply from appsignup2.aspx.
        click(signUpForm("20001", "wrong", "secret20", "secret20"), R.id.btn_signup);
        waitForToast("TMS PNO and Password invalid!");
        click(signUpForm("10001", "tms10001", "secret20", "secret20"), R.id.btn_signup);
        waitForToast("ID Already exist");
        server.answer("appsignup2.aspx", "Error");
        click(signUpForm("20001", "tms20001", "secret20", "secret20"), R.id.btn_signup);
        // For the forced error no toast is checked; the test waits for the latest dialog to close
        // and then expects that nothing started.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(nextStarted());
        // The refused sign-up attempts must leave the existing account's password working.
        assertEquals("Welcome Ali Raza", signIn("10001", "pass1001"));
    }

    @Test
    public void signUpWithoutTheBackEndSaysSoOnce() throws Exception {
        View form = signUpForm("20001", "tms20001", "secret20", "secret20");
        // Uses the shared check from AppTest: with the back end stopped, the click must give
        // exactly one no-internet toast.
        clickWithoutBackEnd(form, R.id.btn_signup);
    }

    @Test
    public void forgotPasswordResetsItToPiac() {
        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        View form = activity.findViewById(R.id.forgotPasswordParent);
        type(form, R.id.tms_userid, "10003");
        type(form, R.id.tms_password, "tms10003");
        click(form, R.id.forgot_submit);
        press(waitForDialog("Your Password has been reset to piac "), DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class.getName(), nextStartedClass());
        assertEquals("Welcome Omar Shah", signIn("10003", "piac"));
    }

    @Test
    public void forgotPasswordRefusesEmptyFieldsAndAWrongPair() {
        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        View form = activity.findViewById(R.id.forgotPasswordParent);
        click(form, R.id.forgot_submit);
        assertEquals("Please enter P.No", ShadowToast.getTextOfLatestToast());
        type(form, R.id.tms_userid, "10003");
        click(form, R.id.forgot_submit);
        assertEquals("Please Provide password", ShadowToast.getTextOfLatestToast());
        type(form, R.id.tms_password, "wrong");
        click(form, R.id.forgot_submit);
        waitForToast("Invalid User ID");
        assertEquals("Welcome Omar Shah", signIn("10003", "pass1003"));
    }

    @Test
    public void eachAdminSignsInAsAdmin() {
        String[][] admins = {{"admin.one@company.example", "GM Safety"}, {"admin.two@company.example", "DGM SMS"},
                {"admin.three@company.example", "Dep.Chief Engineer FDM"}};
        for (String[] admin : admins) {
            View form = adminForm(admin[0], "ADMIN_PASSWORD");
            click(form, R.id.btn_admin_signin);
            assertEquals("Welcome Admin", ShadowToast.getTextOfLatestToast());
            assertEquals(MainActivity.class.getName(), nextStartedClass());
            assertEquals("admin", stored(AppConstants.KEY_USERID));
            assertEquals(admin[1], stored(AppConstants.KEY_USERNAME));
        }
        // For an admin, MainActivity opens on ReportFragment.
        MainActivity main = mainAs("admin", "GM Safety");
        assertTrue(shown(main) instanceof ReportFragment);
    }

    @Test
    public void adminSignInRefusesOthers() {
        click(adminForm("", ""), R.id.btn_admin_signin);
        assertEquals("Please enter your User ID ", ShadowToast.getTextOfLatestToast());
        click(adminForm("admin.one@company.example", ""), R.id.btn_admin_signin);
        assertEquals("Please enter your Password", ShadowToast.getTextOfLatestToast());
        click(adminForm("admin.one@company.example", "wrong"), R.id.btn_admin_signin);
        assertEquals("Please enter Correct Password", ShadowToast.getTextOfLatestToast());
        click(adminForm("someone@company.example", "ADMIN_PASSWORD"), R.id.btn_admin_signin);
        assertEquals("Invalid ID or UnAuthorized Person", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    /**
     * Builds a fresh AdminActivity for every attempt, so no text carries over between tries.
     */
    private static View adminForm(String id, String password) {
        AdminActivity activity = Robolectric.buildActivity(AdminActivity.class).setup().get();
        View form = activity.findViewById(R.id.AdminParent);
        type(form, R.id.admin_id, id);
        type(form, R.id.admin_password, password);
        return form;
    }

    @Test
    public void changePasswordLogsOutAndTheNewPasswordSignsIn() {
        MainActivity main = mainAs("10002", "Sara Khan");
        drawer(main, R.id.nav_chng_pswrd);
        View form = shown(main).getView();
        type(form, R.id.current_pswrd, "pass1002");
        type(form, R.id.new_password, "fresh2026");
        click(form, R.id.Change_submit);
        waitForToast("Your Password has been changed successfully !");
        assertEquals(LoginActivity.class.getName(), nextStartedClass());
        assertEquals("", stored(AppConstants.KEY_USERID));
        assertEquals("Welcome Sara Khan", signIn("10002", "fresh2026"));
    }

    @Test
    public void changePasswordRefusesEmptyFieldsAndAWrongCurrentPassword() {
        MainActivity main = mainAs("10002", "Sara Khan");
        drawer(main, R.id.nav_chng_pswrd);
        View form = shown(main).getView();
        click(form, R.id.Change_submit);
        assertEquals("Please type your Current Password", ShadowToast.getTextOfLatestToast());
        type(form, R.id.current_pswrd, "wrong");
        click(form, R.id.Change_submit);
        assertEquals("Please type new password", ShadowToast.getTextOfLatestToast());
        type(form, R.id.new_password, "fresh2026");
        click(form, R.id.Change_submit);
        waitForToast("Invalid Password");
        assertFalse(stored(AppConstants.KEY_USERID).isEmpty());
        assertEquals("Welcome Sara Khan", signIn("10002", "pass1002"));
    }
}
