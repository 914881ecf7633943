/*
 * Signs in an administrator by checking the typed user ID and password against fixed values held
 * in this class, then opens MainActivity. The click handler checks in a set order: empty ID, empty
 * password, password match, then one of three accepted IDs. Each failed check shows a short toast
 * and stops there. On success the handler writes "admin" under KEY_USERID and a title that depends
 * on which ID matched under KEY_USERNAME, through SPUtils.
 */
package com.syretro.safetyapplication;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class AdminActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);

        KeyboardUtils.setupUI(findViewById(R.id.AdminParent), this);

        final EditText userIdView = findViewById(R.id.admin_id);
        final EditText passwordView = findViewById(R.id.admin_password);

        Button signin = findViewById(R.id.btn_admin_signin);
        signin.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View view) {
                                          Intent intent;
                                          // Input is trimmed before comparing, so an ID made only
                                          // of spaces counts as empty and gets the same prompt as
                                          // a blank field.
                                          if (userIdView != null && userIdView.getText().toString().trim().equals("")) {
                                              Toast.makeText(AdminActivity.this, "Please enter your User ID ", Toast.LENGTH_SHORT).show();
                                          } else if (passwordView != null && passwordView.getText().toString().trim().equals("")) {
                                              Toast.makeText(AdminActivity.this, "Please enter your Password", Toast.LENGTH_SHORT).show();
                                          } else {
                                              // The password is tested before the ID. A wrong
                                              // password therefore always gets the "Correct
                                              // Password" toast, whatever ID was typed. The ID
                                              // only decides whether sign-in succeeds and which
                                              // username is stored.
                                              if (passwordView.getText().toString().trim().equals("ADMIN_PASSWORD")) {
                                                  if (userIdView.getText().toString().trim().equals("admin.one@company.example")) {
                                                      Toast.makeText(AdminActivity.this, "Welcome Admin", Toast.LENGTH_SHORT).show();
                                                      // MainActivity is started before the two preference
                                                      // writes, and both run in this same click handler.
                                                      // finish() is not called, so this screen stays on
                                                      // the back stack.
                                                      intent = new Intent(AdminActivity.this, MainActivity.class);
                                                      startActivity(intent);
                                                      SPUtils.putValue(AdminActivity.this, AppConstants.KEY_USERID, "admin");
                                                      SPUtils.putValue(AdminActivity.this, AppConstants.KEY_USERNAME, "GM Safety");
                                                  } else if (userIdView.getText().toString().trim().equals("admin.two@company.example")) {
                                                      Toast.makeText(AdminActivity.this, "Welcome Admin", Toast.LENGTH_SHORT).show();
                                                      intent = new Intent(AdminActivity.this, MainActivity.class);
                                                      startActivity(intent);
                                                      SPUtils.putValue(AdminActivity.this, AppConstants.KEY_USERID, "admin");
                                                      SPUtils.putValue(AdminActivity.this, AppConstants.KEY_USERNAME, "DGM SMS");
                                                  }else if (userIdView.getText().toString().trim().equals("admin.three@company.example")) {
                                                      Toast.makeText(AdminActivity.this, "Welcome Admin", Toast.LENGTH_SHORT).show();
                                                      intent = new Intent(AdminActivity.this, MainActivity.class);
                                                      startActivity(intent);
                                                      SPUtils.putValue(AdminActivity.this, AppConstants.KEY_USERID, "admin");
                                                      SPUtils.putValue(AdminActivity.this, AppConstants.KEY_USERNAME, "Dep.Chief Engineer FDM");
                                                  } else {
                                                      Toast.makeText(AdminActivity.this, "Invalid ID or UnAuthorized Person", Toast.LENGTH_SHORT).show();
                                                  }
                                              } else {
                                                  Toast.makeText(AdminActivity.this, "Please enter Correct Password", Toast.LENGTH_SHORT).show();
                                              }
                                          }
                                      }
                                  }
        );
    }
}
