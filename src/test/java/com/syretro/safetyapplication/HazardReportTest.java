/*
 * Drives the hazard report flow under Robolectric. It goes from the home button through the area
 * and sub-area spinners and the flight details form to the suggestion screen, then submits to the
 * test server and checks what arrived there and what stays in preferences. The tests chain
 * hazardUpToSuggestion and then explainAndSubmit, in that order, to file a report.
 * storeUnsentReport seeds the preference keys that the offline screen reads as a report kept from
 * an earlier failed send. The cases cover a photo upload, empty fields, a non-success reply, an
 * unreachable server, and resending or deleting the unsent report.
 */
package com.syretro.safetyapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import sims.SimsServer;

/** File a hazard report, the unsent report. */
public class HazardReportTest extends AppTest {

    /** Home > hazard area and sub-area > details; returns SuggestionFragment's view. */
    private static View hazardUpToSuggestion(MainActivity main) {
        // Each click replaces the displayed fragment, so shown(main) is read again after every
        // step instead of keeping an earlier view.
        click(shown(main).getView(), R.id.btn1);
        View hazard = shown(main).getView();
        ((Spinner) hazard.findViewById(R.id.area_spinner)).setSelection(3); // Cargo
        // Runs the pending main-looper work so the area selection is handled before the sub-area
        // spinner is set.
        idle();
        ((Spinner) hazard.findViewById(R.id.subArea_spinner)).setSelection(6); // ULD
        idle();
        // The continue button on the hazard view leads to the details form. Its registration and
        // type come back on the server as one "aircraft" value, type first.
        click(hazard, R.id.btnCon);
        View details = shown(main).getView();
        type(details, R.id.aircraft_reg, "AP-BLC");
        type(details, R.id.aircraft_type, "A320");
        type(details, R.id.flight_no, "302");
        type(details, R.id.station, "KHI");
        type(details, R.id.report_date, "2026-12-01");
        type(details, R.id.report_time, "10:30");
        // Stops the test at this point if the details form did not move on to the suggestion
        // screen.
        click(details, R.id.btnCon);
        assertTrue(shown(main) instanceof SuggestionFragment);
        return shown(main).getView();
    }

    /**
     * Fills both text boxes, which the refusal test shows are each required, and accepts the
     * confirmation dialog that the submit button raises.
     */
    private static void explainAndSubmit(View suggestion) {
        type(suggestion, R.id.Exptxtbox, "Pallet straps frayed");
        type(suggestion, R.id.soltxtbox, "Replace the straps");
        click(suggestion, R.id.btnSubmit);
        press(waitForDialog("Confirm Submit Report ???"), DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void aHazardReportWithItsPhotoReachesTheBackEnd() {
        MainActivity main = mainAs("10001", "Ali Raza");
        View suggestion = hazardUpToSuggestion(main);
        // The attachment button starts a camera capture intent, which nextStarted returns so the
        // result can be fed back.
        click(suggestion, R.id.attachment);
        Intent camera = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Returns a 40x30 bitmap in the "data" extra, as a camera thumbnail would. The app turns
        // it into a non-empty string kept under KEY_IMAGE.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        // The value is trimmed because it must equal the "pic" field the server receives.
        String photo = stored(AppConstants.KEY_IMAGE).trim();
        assertFalse(photo.isEmpty());

        explainAndSubmit(suggestion);
        // After the success toast the app starts MainActivity again.
        waitForToast("Your Report Has Been Submitted Success");
        assertEquals(MainActivity.class.getName(), nextStartedClass());
        Map<String, String> report = server.report(11);
        // Each pair is a form field name and its expected value. The aircraft value is type, a
        // space, then registration.
        String[][] expected = {{"uid", "10001"}, {"status", "open"}, {"hazarea", "Cargo"}, {"hazsubarea", "ULD"},
                {"comments", "Pallet straps frayed"}, {"solution", "Replace the straps"}, {"aircraft", "A320 AP-BLC"},
                {"flightno", "302"}, {"station", "KHI"}, {"date", "2026-12-01"}, {"time", "10:30"}, {"pic", photo}};
        for (String[] field : expected) {
            // The field name is the assertion message, so a failure says which field differs.
            assertEquals(field[0], field[1], report.get(field[0]));
        }
        // After a successful send, the draft keys from every form step (area, comments, image,
        // registration, time) read back as empty.
        for (String key : new String[]{"KEY_AREA", "KEY_COMMENTS", "KEY_IMAGE", "KEY_AIRCRAFTREG", "KEY_REPORTTIME"}) {
            assertEquals(key, "", stored(key));
        }
    }

    @Test
    public void anEmptyExplanationOrSolutionIsRefused() {
        View suggestion = hazardUpToSuggestion(mainAs("10001", "Ali Raza"));
        // Submitting with nothing typed is refused on the explanation first. Filling only that
        // then gets refused on the solution.
        click(suggestion, R.id.btnSubmit);
        assertEquals("Please enter Details of hazard ", ShadowToast.getTextOfLatestToast());
        type(suggestion, R.id.Exptxtbox, "Pallet straps frayed");
        click(suggestion, R.id.btnSubmit);
        assertEquals("Please enter Expected Solution ", ShadowToast.getTextOfLatestToast());
        // A refused submit sends nothing, so the server holds no new report.
        assertNull(server.report(11));
    }

    @Test
    public void aReplyThatIsNotSuccessIsShownAsAnError() {
        // The test server replies "Error" to the report form page, so the app gets a reply other
        // than success.
        server.answer("appgenform.aspx", "Error");
        MainActivity main = mainAs("10001", "Ali Raza");
        explainAndSubmit(hazardUpToSuggestion(main));
        waitForToast("ERROR SUBMITTING REPORT");
        // The latest dialog must be dismissed once the error is shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Repeats the failure from the offline screen with a seeded unsent report. Resetting
        // ShadowToast clears the toasts recorded so far, so only toasts from this second send
        // remain.
        storeUnsentReport();
        drawer(main, R.id.nav_Offreports);
        ShadowToast.reset();
        click(shown(main).getView(), R.id.btnSubmitNow);
        press(waitForDialog("Confirm Submit Report ???"), DialogInterface.BUTTON_POSITIVE);
        waitForToast("ERROR SUBMITTING REPORT");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A failed resend keeps the unsent report's stored comments.
        assertEquals("Stale sandwiches in galley", stored(AppConstants.KEY_COMMENTS));
    }

    @Test
    public void withoutTheBackEndTheReportIsKeptAndShownOffline() throws Exception {
        MainActivity main = mainAs("10001", "Ali Raza");
        View suggestion = hazardUpToSuggestion(main);
        // With the server stopped, the send cannot connect. The app shows a no-internet dialog,
        // and accepting it opens the offline screen filled from what was typed.
        SimsServer.stop();
        explainAndSubmit(suggestion);
        press(waitForDialog(" No internet Access, Check your internet connection. "), DialogInterface.BUTTON_POSITIVE);
        assertTrue(shown(main) instanceof OfflineFragment);
        View offline = shown(main).getView();
        assertEquals("Cargo", text(offline, R.id.OFtxtbox1));
        assertEquals("Pallet straps frayed", text(offline, R.id.OFtxtbox3));
        assertEquals("A320 AP-BLC", text(offline, R.id.of_aircraft));
        // "Offline values" in KEY_WARNING is the value that makes the home screen show its unsent
        // report banner.
        assertEquals("Offline values", stored(AppConstants.KEY_WARNING));
    }

    /**
     * Writes the ten keys of an unsent report by their literal key names, including split
     * registration, type, date and time.
     */
    private static void storeUnsentReport() {
        String[][] values = {{"KEY_AREA", "Food"}, {"KEY_SUBAREA", "Stale"}, {"KEY_COMMENTS", "Stale sandwiches in galley"},
                {"KEY_SUGGESTION", "Check catering dates"}, {"KEY_AIRCRAFTREG", "AP-BGJ"}, {"KEY_AIRCRAFT_TYPE", "B777"},
                {"KEY_FLIGHTNUMER", "213"}, {"KEY_STATION", "LHE"}, {"KEY_REPORTDATE", "2026-12-02"},
                {"KEY_REPORTTIME", "08:00"}};
        for (String[] value : values) {
            store(value[0], value[1]);
        }
    }

    @Test
    public void theUnsentReportIsShownAndSubmitted() {
        storeUnsentReport();
        MainActivity main = mainAs("10001", "Ali Raza");
        drawer(main, R.id.nav_Offreports);
        View offline = shown(main).getView();
        assertEquals("Food", text(offline, R.id.OFtxtbox1));
        assertEquals("Stale", text(offline, R.id.OFtxtbox2));
        assertEquals("Stale sandwiches in galley", text(offline, R.id.OFtxtbox3));
        assertEquals("Check catering dates", text(offline, R.id.OFtxtbox6));
        // The offline screen joins type and registration, and date and time, each with a space.
        assertEquals("B777 AP-BGJ", text(offline, R.id.of_aircraft));
        assertEquals("213", text(offline, R.id.of_flt));
        assertEquals("LHE", text(offline, R.id.of_stn));
        assertEquals("2026-12-02 08:00", text(offline, R.id.of_date));

        click(offline, R.id.btnSubmitNow);
        press(waitForDialog("Confirm Submit Report ???"), DialogInterface.BUTTON_POSITIVE);
        waitForToast("Your Report Has Been Submitted Success");
        // The resent report is read back under the same id as a fresh submit. Success clears the
        // stored comments.
        Map<String, String> report = server.report(11);
        assertEquals("Food", report.get("hazarea"));
        assertEquals("Stale", report.get("hazsubarea"));
        assertEquals("B777 AP-BGJ", report.get("aircraft"));
        assertEquals("", stored(AppConstants.KEY_COMMENTS));
    }

    @Test
    public void deleteClearsTheUnsentReport() {
        storeUnsentReport();
        MainActivity main = mainAs("10001", "Ali Raza");
        drawer(main, R.id.nav_Offreports);
        View offline = shown(main).getView();
        // Delete hides the report and the submit button, shows the empty text, clears the comments
        // and sets KEY_WARNING to "No offline values".
        click(offline, R.id.btnDlt);
        assertTrue(offline.findViewById(R.id.NoOFFtext).isShown());
        assertFalse(offline.findViewById(R.id.btnSubmitNow).isShown());
        assertEquals("", stored(AppConstants.KEY_COMMENTS));
        assertEquals("No offline values", stored(AppConstants.KEY_WARNING));

        // Reopening the screen from the drawer checks that the cleared state comes from storage,
        // not just from the old view.
        drawer(main, R.id.nav_Offreports);
        assertTrue(shown(main).getView().findViewById(R.id.NoOFFtext).isShown());
        assertFalse(shown(main).getView().findViewById(R.id.OFlay1).isShown());
    }
}
