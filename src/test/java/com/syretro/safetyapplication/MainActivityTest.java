/*
 * Covers MainActivity. The drawer header shows the signed-in user, and the toolbar's logo and home
 * icon swap when home is left. Each drawer item opens its fragment or intent, and logout clears
 * the stored user. An admin gets a reduced drawer and a report list as the start screen, and back
 * closes an open drawer. The profile photo taken by camera or picked from the gallery is shown,
 * stored and restored on the next launch. options, chooseFromEditPic and photo reach the toolbar
 * menu and the navigation header shared by these tests.
 */
package com.syretro.safetyapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** Main screen and navigation, profile photo. */
public class MainActivityTest extends AppTest {

    /**
     * The toolbar holds the options menu whose logo and home icon items the tests check.
     */
    private static Menu options(MainActivity main) {
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
    }

    @Test
    public void theMainScreenShowsTheUserAndTheHomeIconBringsHomeBack() {
        MainActivity main = mainAs("10001", "Ali Raza");
        assertNotNull(main.getSupportActionBar());
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Ali Raza", text(header, R.id.UserName));
        assertEquals("10001", text(header, R.id.UserID));
        assertTrue(shown(main) instanceof HomeFragment);
        // On home the logo shows and the home icon is hidden. Any other screen swaps them.
        assertTrue(options(main).findItem(R.id.logo).isVisible());
        assertFalse(options(main).findItem(R.id.homeicon).isVisible());

        click(shown(main).getView(), R.id.btn1);
        assertTrue(shown(main) instanceof HazardFragment);
        assertTrue(options(main).findItem(R.id.homeicon).isVisible());
        assertFalse(options(main).findItem(R.id.logo).isVisible());

        // Calls the menu handler directly, as a tap on the home icon would.
        main.onOptionsItemSelected(options(main).findItem(R.id.homeicon));
        assertTrue(shown(main) instanceof HomeFragment);
        assertTrue(options(main).findItem(R.id.logo).isVisible());
    }

    @Test
    public void eachDrawerItemDoesItsJob() {
        MainActivity main = mainAs("10001", "Ali Raza");
        // These four items replace the shown fragment. The items after them start activities
        // instead.
        drawer(main, R.id.nav_reports);
        assertTrue(shown(main) instanceof ReportFragment);
        drawer(main, R.id.nav_Offreports);
        assertTrue(shown(main) instanceof OfflineFragment);
        drawer(main, R.id.nav_chng_pswrd);
        assertTrue(shown(main) instanceof ChangeFragment);
        drawer(main, R.id.nav_flt_mon);
        assertTrue(shown(main) instanceof FlightMonDetailsFragment);

        // This item opens the reports web page with an ACTION_VIEW intent.
        drawer(main, R.id.nav_sims);
        Intent web = nextStarted();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse("http://reports.example/SearchGen.aspx"), web.getData());
        drawer(main, R.id.nav_noti);
        assertEquals(NotificationsActivity.class.getName(), nextStartedClass());
        // Share wraps a plain-text ACTION_SEND in a chooser.
        drawer(main, R.id.nav_share);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());

        // Logout empties the stored id and name, starts LoginActivity and finishes this activity.
        drawer(main, R.id.nav_logout);
        assertEquals(LoginActivity.class.getName(), nextStartedClass());
        assertEquals("", stored(AppConstants.KEY_USERID));
        assertEquals("", stored(AppConstants.KEY_USERNAME));
        assertTrue(main.isFinishing());
    }

    @Test
    public void theAdminsDrawerHidesThreeItems() {
        // The admin id hides three drawer items and starts on ReportFragment instead of home. The
        // home icon then returns to ReportFragment too.
        MainActivity main = mainAs("admin", "GM Safety");
        assertFalse(drawerMenu(main).findItem(R.id.nav_reports).isVisible());
        assertFalse(drawerMenu(main).findItem(R.id.nav_Offreports).isVisible());
        assertFalse(drawerMenu(main).findItem(R.id.nav_chng_pswrd).isVisible());
        assertTrue(drawerMenu(main).findItem(R.id.nav_noti).isVisible());
        assertTrue(shown(main) instanceof ReportFragment);
        drawer(main, R.id.nav_flt_mon);
        main.onOptionsItemSelected(options(main).findItem(R.id.homeicon));
        assertTrue(shown(main) instanceof ReportFragment);
    }

    @Test
    public void backClosesAnOpenDrawer() {
        MainActivity main = mainAs("10001", "Ali Raza");
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opening without animation, then idling, leaves the drawer fully open at once.
        drawer.openDrawer(GravityCompat.START, false);
        idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        main.onBackPressed();
        waitFor(() -> {
            drawer.computeScroll(); // what drawing each frame would do: the drawer slides shut
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
        // Back closed the drawer instead of finishing the activity.
        assertFalse(main.isFinishing());
    }

    /**
     * Clicks the header's edit button and picks list position choice in the dialog that opens (0
     * camera, 1 gallery, as the tests use them). It then idles and returns the intent that was
     * started.
     */
    private static Intent chooseFromEditPic(MainActivity main, int choice) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.Edit_pic).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, choice, choice);
        idle();
        return nextStarted();
    }

    private static ImageView photo(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.imageView);
    }

    @Test
    public void aCameraOrGalleryPhotoIsShownAndKept() {
        MainActivity main = mainAs("10001", "Ali Raza");
        Intent camera = chooseFromEditPic(main, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera bitmap from the "data" extra is shown in the header and stored under
        // KEY_PROFILE_IMAGE.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        assertNotNull(((BitmapDrawable) photo(main).getDrawable()).getBitmap());
        String fromCamera = stored(AppConstants.KEY_PROFILE_IMAGE);
        assertFalse(fromCamera.isEmpty());

        Intent gallery = chooseFromEditPic(main, 1);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // A 64x48 PNG is registered with the content resolver for the picked content URI, so the
        // app can open and decode it like a gallery image.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(app().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        String fromGallery = stored(AppConstants.KEY_PROFILE_IMAGE);
        // The stored value changes, so the gallery photo replaced the camera photo.
        assertNotEquals(fromCamera, fromGallery);

        // A new MainActivity for the same user shows a photo, so it is restored from storage.
        MainActivity again = mainAs("10001", "Ali Raza");
        assertNotNull(((BitmapDrawable) photo(again).getDrawable()).getBitmap());
    }
}
