/*
 * Runs the main screen: a toolbar, a navigation drawer and a content frame where fragments are
 * swapped. The stored KEY_USERID decides which start fragment is shown, and the value "admin" also
 * hides some drawer entries; the stored name and picture fill the drawer header. Drawer taps
 * replace the content frame with a fragment pushed on the back stack, open another activity or a
 * web page, share a text, or log out. The header picture can be replaced from the camera or
 * gallery; the result is JPEG-compressed, Base64-encoded and saved under KEY_PROFILE_IMAGE, which
 * onCreate reads on the next launch. A public static MenuManagerService is given the toolbar menu
 * and set up again whenever the home screen is restored.
 */
package com.syretro.safetyapplication;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.multidex.MultiDex;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

@SuppressWarnings("deprecation")
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Set each time onPrepareOptionsMenu runs, so it holds the most recently prepared menu.
     */
    private Menu mMenu;
    /**
     * Public and static, so it is reachable as MainActivity.menuManagerService; each onCreate
     * replaces it with a new instance, and getMenuManager returns that same object.
     */
    public static MenuManagerService menuManagerService;
    /**
     * Request codes for startActivityForResult; onActivityResult tells a gallery pick (1) from a
     * camera capture (10001) by them.
     */
    private static final int RESULT_LOAD_IMG1 = 1;
    private static final int CAMERA_REQUEST1 = 10001;
    ImageView dp;
    /**
     * UserId holds the stored KEY_USERID; the value "admin" switches the start fragment, the
     * home-icon target and the hidden drawer items.
     */
    String UserId,tkn;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // MultiDex.install runs after super.attachBaseContext, because it needs the base context
        // that call sets up.
        MultiDex.install(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.nav_header_main);
        TextView userName = findViewById(R.id.UserName);
        UserId=SPUtils.getValue(this, "KEY_USERID", "");

        String name = SPUtils.getValue(this, "KEY_USERNAME", "");
        if (name != null)
            userName.setText(name);
        // The profile picture is stored as a Base64 string of JPEG bytes, the same key
        // onActivityResult writes; the decoded Bitmap is set on the drawer header image further
        // down.
        String base64Image = SPUtils.getValue(this, "KEY_PROFILE_IMAGE", "");
        byte[] decodedString = Base64.decode(base64Image, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The service is set up twice, first with no argument and then with R.id.logo, each
        // followed by updateMenu; onCreateOptionsMenu repeats this sequence once the menu exists.
        menuManagerService = new MenuManagerService();
        menuManagerService.setUpMenuItems();
        menuManagerService.updateMenu();

        menuManagerService.setUpMenuItems(R.id.logo);
        menuManagerService.updateMenu();

        // The first fragment is added without addToBackStack, so pressing back on it leaves the
        // activity rather than emptying the frame.
        if (UserId.equals("admin"))
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, new ReportFragment()).commit();
        else
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, new HomeFragment()).commit();


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState sets the toolbar's drawer icon to match the drawer's current open or closed
        // state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Index 0 is the drawer's first header view; its name, id and picture views are filled
        // from the stored login values.
        View headerView = navigationView.getHeaderView(0);
        navigationView.setNavigationItemSelectedListener(this);
        TextView navUsername = headerView.findViewById(R.id.UserName);
        navUsername.setText(name);
        TextView navid = headerView.findViewById(R.id.UserID);
        navid.setText(UserId);

        dp = headerView.findViewById(R.id.imageView);
        dp.setImageBitmap(decodedByte);
        RelativeLayout editpic = headerView.findViewById(R.id.Edit_pic);
        editpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });
        // The admin account does not see the report, offline report and change password entries.
        if (UserId.equals("admin")) {
            navigationView.getMenu().findItem(R.id.nav_reports).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_Offreports).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_chng_pswrd).setVisible(false);
        }
    }
    public MenuManagerService getMenuManager() {
        return menuManagerService;
    }
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        // Back closes an open drawer first; only when the drawer is closed or absent does it fall
        // through to the default back handling.
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.home, menu);

        // Gives the service the inflated menu, then repeats the setup and update sequence used in
        // onCreate.
        menuManagerService.setMenu(menu);
        menuManagerService.setUpMenuItems();
        menuManagerService.updateMenu();

        menuManagerService.setUpMenuItems(R.id.logo);
        menuManagerService.updateMenu();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        this.mMenu = menu;
        // Returning true lets the menu be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home icon clears the back stack and shows the start fragment again.

        if (item.getItemId() == R.id.homeicon) {
            KeyboardUtils.hideSoftKeyboard(this);

            FragmentManager fm = getSupportFragmentManager();
            // popBackStack is asynchronous, so the entry count does not drop inside this loop; it
            // queues one pop per existing entry, e.g. three entries give three queued pops.
            for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
                fm.popBackStack();
            }
            // After clearing, the role's start fragment is put back and pushed on the back stack,
            // and the menu is reset to its R.id.logo state.
            if (UserId.equals("admin")) {
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,
                        new ReportFragment()).addToBackStack(null).commit();
                menuManagerService.setUpMenuItems(R.id.logo);
                menuManagerService.updateMenu();
            }
            else {
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,
                        new HomeFragment()).addToBackStack(null).commit();
                menuManagerService.setUpMenuItems(R.id.logo);
                menuManagerService.updateMenu();
            }
        }
        // The home-icon case also falls through here, so its return value comes from the
        // superclass.
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Fragment entries replace the content frame and are pushed on the back stack, so back
        // returns to the previous screen.
        if (id == R.id.nav_reports) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,
                    new ReportFragment()).addToBackStack(null).commit();
        } else if (id == R.id.nav_Offreports) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,
                    new OfflineFragment()).addToBackStack(null).commit();
        } else if (id == R.id.nav_sims) {
            // Opens the page in whatever app handles ACTION_VIEW for an http URL.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://reports.example/SearchGen.aspx"));
            startActivity(intent);
        } else if (id == R.id.nav_chng_pswrd) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,
                    new ChangeFragment()).addToBackStack(null).commit();
        } else if (id == R.id.nav_noti) {
            Intent intent = new Intent(this, NotificationsActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_share) {
            // Any exception while building or starting the share chooser is caught, so the drawer
            // still closes below.
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "PK SMS Reporting App.");
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        "PK SMS Reporting App can be download from google play store using following link.\n\n" +
                                "https://play.google.com/store/apps/details?id=pk.com.piac.safetyapplication&hl=en");
                startActivity(Intent.createChooser(shareIntent, "Share via"));
            } catch (Exception ignored) {
            }
        } else if (id == R.id.nav_flt_mon) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,
                    new FlightMonDetailsFragment()).addToBackStack(null).commit();
        } else if (id == R.id.nav_logout) {
            // Logout clears the stored session and observation data, opens LoginActivity and
            // finishes this activity so back does not return to it.
            SPUtils.logout(this);
            SPUtils.clearObservation(MainActivity.this);
            Intent intent = new Intent();
            intent.setClass(MainActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
        // Runs after every branch, including logout; returning true marks the tapped item as
        // selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Shows a three-option dialog; the tapped index is mapped back to its label in options, and
     * the two source choices start activities whose results reach onActivityResult under
     * CAMERA_REQUEST1 or RESULT_LOAD_IMG1.
     */
    private void selectImage() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, CAMERA_REQUEST1);
                } else if (options[item].equals("Choose from Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, RESULT_LOAD_IMG1);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every attached fragment gets the result too, whatever its request code, before this
        // activity checks its own two codes.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

        // A camera capture started without an output URI returns a small thumbnail Bitmap in the
        // "data" extra, which is what is read here.
        if (requestCode == CAMERA_REQUEST1 && resultCode == RESULT_OK) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            dp.setImageBitmap(photo);

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Compresses to JPEG at quality 25 of 100, Base64-encodes the bytes and decodes them
            // back, so the header shows the same image that is stored under KEY_PROFILE_IMAGE for
            // onCreate.
            photo.compress(Bitmap.CompressFormat.JPEG, 25, bytes);

            String stringgPhoto1;
            stringgPhoto1 = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
            byte[] decodedString = Base64.decode(stringgPhoto1, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            dp.setImageBitmap(decodedByte);
            SPUtils.putValue(this, "KEY_PROFILE_IMAGE", stringgPhoto1);

        } else if (requestCode == RESULT_LOAD_IMG1 && resultCode == RESULT_OK) {
            Uri imageUri = data.getData();
            try {
                // Decodes the full picture from the content URI; an IOException from opening the
                // stream is logged and the stored picture is left unchanged.
                Bitmap selectedImage = BitmapFactory.decodeStream(getContentResolver()
                        .openInputStream(imageUri));
                dp.setImageBitmap(selectedImage);

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Same quality-25 JPEG and Base64 round trip as the camera branch, with the header
                // image's maximum height then set to 200 pixels.
                selectedImage.compress(Bitmap.CompressFormat.JPEG, 25, bytes);

                String stringPhoto1 = "";
                stringPhoto1 = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
                byte[] decodedString = Base64.decode(stringPhoto1, Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                dp.setImageBitmap(decodedByte);
                dp.setMaxHeight(200);
                SPUtils.putValue(this, "KEY_PROFILE_IMAGE", stringPhoto1);
            } catch (IOException e) {
                Log.i("TAG", "Some exception " + e);
            }
        }
    }
}
