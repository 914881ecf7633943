/*
 * Lists a user's open and closed reports from the test server, opens one, and checks its fields,
 * the chat intent and back navigation. A user without reports sees the empty text. The admin
 * forwards an open report to a SAG chosen from a ten-entry spinner, the server records it, and a
 * share chooser follows for the notification. DetailsTryFragment is opened directly with a stored
 * status. reports and tap are the shared steps: pick a status button and wait for the row count,
 * then open a row and wait for its comments.
 */
package com.syretro.safetyapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** My reports by status and one report, admin forwards a report. */
public class ReportsTest extends AppTest {

    /** Reports screen > open or closed; waits for the list to hold that many rows. */
    private static ListView reports(MainActivity main, int button, int rows) {
        click(shown(main).getView(), button);
        ListView list = shown(main).getView().findViewById(R.id.List);
        // The list fills after the click, so the wait needs both an adapter and the exact row
        // count.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    private static View tap(MainActivity main, ListView list, int row, String comments) {
        // Clicks row position row with a null view and the same value as its id.
        list.performItemClick(null, row, row);
        idle();
        assertTrue(shown(main) instanceof ReportDetailsFragment);
        View details = shown(main).getView();
        // The details load after the fragment shows, so this waits until the comments box holds
        // the expected text.
        waitFor(() -> text(details, R.id.txtbox3).equals(comments));
        return details;
    }

    @Test
    public void aUsersOpenAndClosedReportsAreListedAndShown() {
        MainActivity main = mainAs("10001", "Ali Raza");
        drawer(main, R.id.nav_reports);
        ListView open = reports(main, R.id.btnOpenReports, 1);
        // The chosen status is kept under KEY_STATUS.
        assertEquals("open", stored(AppConstants.KEY_STATUS));
        assertEquals("Report ID :7 ", open.getAdapter().getItem(0));
        View details = tap(main, open, 0, "Loose overhead bin latch at row 12");
        // Each pair is expected text and a view id as a string, parsed back to an int in the loop.
        String[][] fields = {{"Aircraft", "" + R.id.txtbox1}, {"Cabin", "" + R.id.txtbox2}, {"Replace the latch", "" + R.id.txtbox6},
                {"A320 AP-BLA", "" + R.id.txtbox_aircraft}, {"301", "" + R.id.txtbox_flt}, {"KHI", "" + R.id.txtbox_stn},
                {"2026-11-02", "" + R.id.txtbox_date}};
        for (String[] field : fields) {
            assertEquals(field[0], text(details, Integer.parseInt(field[1])));
        }
        // A user's open report hides the rectification section and the forward controls.
        assertFalse(details.findViewById(R.id.rect_layout).isShown());
        assertFalse(details.findViewById(R.id.forwardAndSendLayout).isShown());
        click(details, R.id.btnChat);
        Intent chat = nextStarted();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        // Chat starts MessageActivity with the report id in the "rID" extra.
        assertEquals("7", chat.getStringExtra("rID"));

        // Back from details goes to SafaListFragment, and its back button returns to
        // ReportFragment.
        click(details, R.id.reports_bkBtn);
        assertTrue(shown(main) instanceof SafaListFragment);
        click(shown(main).getView(), R.id.info_bkBtn);
        assertTrue(shown(main) instanceof ReportFragment);
        ListView closed = reports(main, R.id.btnClosedReports, 1);
        assertEquals("Report ID :8 ", closed.getAdapter().getItem(0));
        details = tap(main, closed, 0, "Debris near the runway holding point");
        // A closed report shows its rectification text and hides chat.
        assertTrue(details.findViewById(R.id.rect_layout).isShown());
        assertEquals("Area swept and added to the daily check", text(details, R.id.txtbox7));
        assertFalse(details.findViewById(R.id.btnChat).isShown());
    }

    @Test
    public void aUserWithoutReportsSeesTheEmptyText() {
        MainActivity main = mainAs("10003", "Omar Shah");
        drawer(main, R.id.nav_reports);
        click(shown(main).getView(), R.id.btnOpenReports);
        View list = shown(main).getView();
        // The empty text appears only once loading ends, so it is waited for.
        waitFor(() -> list.findViewById(R.id.no_reportstext).isShown());
    }

    @Test
    public void theAdminForwardsAnOpenReportToASag() throws Exception {
        MainActivity main = mainAs("admin", "GM Safety");
        ListView open = reports(main, R.id.btnOpenReports, 2);
        assertEquals("Report ID :9 ", open.getAdapter().getItem(1));
        View details = tap(main, open, 1, "Damaged ULD lock on the loader");
        assertTrue(details.findViewById(R.id.forwardAndSendLayout).isShown());
        Spinner sag = details.findViewById(R.id.SAG_spinner);
        // Waits for ten SAG entries. After settle() the count is checked again so a later reload
        // cannot pass unnoticed.
        waitFor(() -> sag.getAdapter() != null && sag.getAdapter().getCount() == 10);
        settle();
        assertEquals(10, sag.getAdapter().getCount());
        // Position 5 stores "ENGINEERING" under KEY_SAG, and the forward prompt names it.
        sag.setSelection(5);
        idle();
        assertEquals("ENGINEERING", stored(AppConstants.KEY_SAG));

        click(details, R.id.btnForward);
        // Forwarding asks twice, first to confirm and then to report success. The server's report
        // then carries the sag field, and a notification prompt follows.
        press(waitForDialog("Confirm Forward Report to ENGINEERING ???"), DialogInterface.BUTTON_POSITIVE);
        press(waitForDialog("Hazard Report Has Been Forwarded Successfully!"), DialogInterface.BUTTON_POSITIVE);
        assertEquals("ENGINEERING", server.report(9).get("sag"));
        assertEquals("Hazard Report Has Been Forwarded To SAG ENGINEERING", ShadowToast.getTextOfLatestToast());
        press(waitForDialog("Confirm Send Notification ???"), DialogInterface.BUTTON_POSITIVE);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The notification is shared as text through a chooser.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hazard Report has been forwarded to you."));
    }

    @Test
    public void theFullerDetailsCopyOpensWithItsReportsAndSagList() throws Exception {
        // The status is stored before the fragment opens, as the open-reports button does on the
        // list screen.
        store(AppConstants.KEY_STATUS, "open");
        MainActivity main = mainAs("admin", "GM Safety");
        open(main, new DetailsTryFragment());
        View details = shown(main).getView();
        assertTrue(details.findViewById(R.id.forwardAndSendLayout).isShown());
        Spinner sag = details.findViewById(R.id.SAG_spinner);
        waitFor(() -> sag.getAdapter() != null && sag.getAdapter().getCount() == 10);
        // The first SAG entry is the disqualify choice.
        assertEquals("DISQUALIFIED REPORT", sag.getAdapter().getItem(0));
        waitFor(() -> text(details, R.id.txtbox3).equals("Damaged ULD lock on the loader"));
        assertEquals("Repair the lock", text(details, R.id.txtbox6));

        clickWithoutBackEnd(details, R.id.btnForward);
    }
}
