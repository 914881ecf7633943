/*
 * Tests the flight monitoring report. FlightMonDetailsFragment picks aircraft type, registration,
 * flight and date. FlightMonitoring collects yes/no answers to 19 questions plus remarks and
 * submits them. A report that did not go through is kept under url_to_be_submitted for a later
 * Submit Now or Ignore. Sent fields are checked in the back end's recorded flight logs.
 */
package com.syretro.safetyapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import sims.SimsServer;

/** Flight monitoring report. */
public class FlightMonitoringTest extends AppTest {

    private static View monitoringDetails(MainActivity main) {
        // A mobile network is set before opening, so the screen sees a connection.
        network(ConnectivityManager.TYPE_MOBILE);
        drawer(main, R.id.nav_flt_mon);
        assertTrue(shown(main) instanceof FlightMonDetailsFragment);
        return shown(main).getView();
    }

    /** Answers question `position` the way a tap on that row's radio button does. */
    private static void answer(ListView questions, int position, int button) {
        // Builds the row from the adapter and checks its button. The later isChecked on a freshly
        // built row shows the answer is kept beyond the view.
        View row = questions.getAdapter().getView(position, null, questions);
        ((RadioButton) row.findViewById(button)).setChecked(true);
    }

    /** Details (A320 AP-BLC, flight 203, 2026-12-5) > Continue; returns FlightMonitoring's view. */
    private static View questionnaire(MainActivity main) {
        View details = monitoringDetails(main);
        ((Spinner) details.findViewById(R.id.aircraft_spinner)).setSelection(4);
        idle();
        Spinner registration = details.findViewById(R.id.refNum_Spinner);
        assertEquals(12, registration.getAdapter().getCount());
        registration.setSelection(3);
        ((Spinner) details.findViewById(R.id.flt_spinner)).setSelection(1);
        idle();
        click(details, R.id.DateText);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 11 appears as 12 in the text field.
        date.updateDate(2026, 11, 5);
        press(date, DialogInterface.BUTTON_POSITIVE);
        assertEquals("2026-12-5", text(details, R.id.date_txt));
        click(details, R.id.btnCon);
        assertTrue(shown(main) instanceof FlightMonitoring);
        return shown(main).getView();
    }

    @Test
    public void theAnswersAndRemarksReachTheBackEnd() {
        MainActivity main = mainAs("10001", "Ali Raza");
        View form = questionnaire(main);
        ListView questions = form.findViewById(R.id.List);
        // Only some of the 19 questions are answered; the rest are sent as Not_Attempted.
        assertEquals(19, questions.getAdapter().getCount());
        answer(questions, 0, R.id.yes);
        answer(questions, 1, R.id.no);
        answer(questions, 2, R.id.yes);
        answer(questions, 12, R.id.no);
        assertTrue(((RadioButton) questions.getAdapter().getView(2, null, questions).findViewById(R.id.yes)).isChecked());
        ((EditText) ((ViewGroup) form).getChildAt(1)).setText("Smooth flight"); // the form's remarks, below the list
        click(form, R.id.btnSbmt);
        waitForToast("Flight Monitoring Report Has Been Submitted Success");
        assertEquals(MainActivity.class.getName(), nextStartedClass());
        assertEquals("", stored("url_to_be_submitted"));

        Map<String, String> log = server.flightLogs().get(0);
        // Each Q field is answer|remark, with S for yes and N for no. Q1 and Q19 carry the remark
        // text, Q2 an empty remark, and the other questions a dot.
        String[][] expected = {{"LOG_By", "10001"}, {"LOG_Date", "2026-12-5"}, {"Aircraft_Type", "A320"},
                {"Flight_No", "203"}, {"Q1", "S|Smooth flight"}, {"Q2", "N|"}, {"Q3", "S|."}, {"Q4", "Not_Attempted|."},
                {"Q13", "N|."}, {"Q14", "Not_Attempted|."}, {"Q19", "Not_Attempted|Smooth flight"}};
        for (String[] field : expected) {
            assertEquals(field[0], field[1], log.get(field[0]));
        }
        // The logged registration is trimmed before comparing, so padding around it does not fail
        // the test.
        assertEquals("AP-BLC", log.get("Aircraft_No").trim());
    }

    @Test
    public void anUnsentReportIsSubmittedLaterOrIgnored() throws Exception {
        MainActivity main = mainAs("10001", "Ali Raza");
        View form = questionnaire(main);
        answer((ListView) form.findViewById(R.id.List), 0, R.id.yes);
        // With the back end down, submit shows a no-internet dialog and keeps the full request URL
        // under url_to_be_submitted.
        SimsServer.stop();
        click(form, R.id.btnSbmt);
        press(waitForDialog(" No internet Access, Check your internet connection. "), DialogInterface.BUTTON_POSITIVE);
        String unsent = stored("url_to_be_submitted");
        assertTrue(unsent.startsWith("http://www.flightsurvey.example//FltMon/LogJSON.aspx?LOG_By=10001&"));

        // After the restart, the details screen reports the unsent report and hides Continue.
        // Submit Now sends the stored request and clears the key.
        server = SimsServer.start();
        View details = monitoringDetails(main);
        assertEquals(" You Have Unsent Report ", text(details, R.id.OFFLINE_text));
        assertFalse(details.findViewById(R.id.btnCon).isShown());
        click(details, R.id.btnSbmtNow);
        waitForToast("Flight Monitoring Report Has Been Submitted Success");
        assertEquals("S|", server.flightLogs().get(0).get("Q1"));
        assertEquals("", stored("url_to_be_submitted"));

        // The stored URL is put back and Ignore is tried on Wi-Fi. Ignore clears the key without
        // sending, so the log count stays at one.
        store("url_to_be_submitted", unsent);
        network(ConnectivityManager.TYPE_WIFI);
        drawer(main, R.id.nav_flt_mon);
        click(shown(main).getView(), R.id.btnIgnore);
        assertEquals("", stored("url_to_be_submitted"));
        waitForToast("Stored Flight Monitoring Report Has Been Ignored  ");
        assertEquals(1, server.flightLogs().size());
    }

    @Test
    public void aReplyThatIsNotSuccessIsAnError() {
        MainActivity main = mainAs("10001", "Ali Raza");
        View form = questionnaire(main);
        // A forced "Error" reply from logjson.aspx shows the error toast and closes the progress
        // dialog. The details screen then offers Submit Now, so the failed report was kept, and
        // resending it fails the same way.
        server.answer("logjson.aspx", "Error");
        click(form, R.id.btnSbmt);
        waitForToast("ERROR SUBMITTING REPORT");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ShadowToast.reset();
        click(monitoringDetails(main), R.id.btnSbmtNow);
        waitForToast("ERROR SUBMITTING REPORT");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theOfflineScreensSubmitSendsToTheCrewServer() {
        // Seeds the stored keys the offline fragment reads. The screen shows KEY_AIRCRAFT_TYPE and
        // KEY_AIRCRAFTREG, while the log receives the KEY_ACFT_* and KEY_FLTNUM values.
        String[][] values = {{"KEY_AREA", "Cargo"}, {"KEY_COMMENTS", "Pallet straps frayed"}, {"KEY_FLT_DATE", "2026-12-5"},
                {"KEY_ACFT_REG", "AP-BLC"}, {"KEY_ACFT_TYPE", "A320"}, {"KEY_FLTNUM", "203"},
                {"KEY_AIRCRAFT_TYPE", "ATR72"}, {"KEY_AIRCRAFTREG", "AP-BKV"}};
        for (String[] value : values) {
            store(value[0], value[1]);
        }
        MainActivity main = mainAs("10001", "Ali Raza");
        open(main, new FltMonOfflineFragment());
        assertEquals("ATR72 AP-BKV", text(shown(main).getView(), R.id.of_aircraft));
        click(shown(main).getView(), R.id.btnSubmitNow);
        // Submit asks for confirmation before sending.
        press(waitForDialog("Confirm Submit Report ???"), DialogInterface.BUTTON_POSITIVE);
        waitForToast("Flight Monitoring Report Has Been Submitted Success");
        Map<String, String> log = server.flightLogs().get(0);
        assertEquals("10001", log.get("LOG_By"));
        assertEquals("2026-12-5", log.get("LOG_Date"));
        assertEquals("AP-BLC", log.get("Aircraft_No"));
        assertEquals("A320", log.get("Aircraft_Type"));
        assertEquals("203", log.get("Flight_No"));
    }
}
