package com.syretro.safetyapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** SAFA inspection. */
public class SafaTest extends AppTest {

    @Test
    public void aSafaInspectionListsEachCategoryAndNotOkOpensAHazardReport() {
        MainActivity main = mainAs("10001", "Ali Raza");
        drawer(main, R.id.nav_reports);
        click(shown(main).getView(), R.id.btnSafa);
        assertTrue(shown(main) instanceof SafaFragment);
        View form = shown(main).getView();
        click(form, R.id.proceed);
        assertEquals("Please enter Flight Number ", ShadowToast.getTextOfLatestToast());
        type(form, R.id.flight_no, "98");
        click(form, R.id.proceed);
        assertEquals("Please enter a valid flight number", ShadowToast.getTextOfLatestToast());
        type(form, R.id.flight_no, "12345678901");
        click(form, R.id.proceed);
        assertEquals("Please enter a valid flight number", ShadowToast.getTextOfLatestToast());
        type(form, R.id.flight_no, " 99 ");
        click(form, R.id.proceed);
        assertTrue(shown(main) instanceof SafaReportFragment);

        View report = shown(main).getView();
        int[] categories = {R.id.flightDeck, R.id.safety, R.id.aircraft, R.id.cargo, R.id.general, R.id.observations,
                R.id.actions};
        String[][] expected = {{"FLIGHT DECK", "A01   General Condition \n"},
                {"SAFETY/CABIN", "B01   General Internal Condition\n"}, {"AIRCRAFT CONDITION", "C01   General External Condition\n"},
                {"CARGO", "D01   Condition of Cargo Compartment"}, {"GENERAL", "E01   General \n"},
                {"OBSERVATIONS", "1   Minor Finding\n"}, {"ACTIONS", "1   Information to the Captain \n"}};
        ListView items = report.findViewById(R.id.List);
        for (int i = 0; i < categories.length; i++) {
            click(report, categories[i]);
            assertEquals(expected[i][0], text(report, R.id.safatext));
            assertEquals(expected[i][0], View.VISIBLE, items.getVisibility());
            assertEquals(expected[i][1], items.getAdapter().getItem(0));
        }
        ViewGroup screen = (ViewGroup) report;
        click(screen.getChildAt(screen.getChildCount() - 1), R.id.notOk); // the checklist's own, below the rows' ones
        assertTrue(shown(main) instanceof HazardFragment);
    }
}
