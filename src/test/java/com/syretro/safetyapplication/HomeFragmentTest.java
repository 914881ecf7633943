/*
 * Checks the home screen's image slider: its page count, that it advances by itself, and that it
 * stops advancing once another screen replaces home. Also checks that an "Offline values" warning
 * shows a banner leading to the offline screen.
 */
package com.syretro.safetyapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

/** Home: slider, unsent report banner, hazard button. */
public class HomeFragmentTest extends AppTest {

    @Test
    public void theSliderAdvancesByItself() throws Exception {
        MainActivity main = mainAs("10001", "Ali Raza");
        View home = shown(main).getView();
        ViewPager pager = home.findViewById(R.id.pager);
        // Seven slider pages, with one indicator child per page.
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals(7, ((ViewGroup) home.findViewById(R.id.indicator)).getChildCount());
        // The pager moves to the second page with no user input.
        waitFor(() -> pager.getCurrentItem() == 1);
        assertFalse(home.findViewById(R.id.warn_layout).isShown());
        click(home, R.id.btn1);
        assertTrue(shown(main) instanceof HazardFragment);
        // The page is recorded after leaving home. It must stay the same through five settle()
        // rounds, so the slider no longer advances while hidden.
        int page = pager.getCurrentItem();
        for (int i = 0; i < 5; i++) {
            settle();
        }
        assertEquals(page, pager.getCurrentItem());
    }

    @Test
    public void anUnsentReportShowsABannerThatOpensIt() {
        // Wi-Fi and the warning value are set before the activity starts, so home finds both when
        // it is built.
        network(ConnectivityManager.TYPE_WIFI);
        store(AppConstants.KEY_WARNING, "Offline values");
        MainActivity main = mainAs("10001", "Ali Raza");
        View home = shown(main).getView();
        assertTrue(home.findViewById(R.id.warn_layout).isShown());
        assertEquals(" You Have Unsent Report ", text(home, R.id.OFFLINE_text));
        click(home, R.id.warn_layout);
        assertTrue(shown(main) instanceof OfflineFragment);
    }
}
