/*
 * Handles sign-in. A user who already has a saved KEY_USERID goes straight to MainActivity;
 * otherwise the screen waits for an ID and password and checks them with a GET request sent
 * through Volley. The server's plain-text reply is cut into a 7-character status and a user name.
 * On "Success", both the ID and the name are saved through SPUtils and MainActivity is started.
 * The sign-up, admin-login and password-recovery links each start their activity and finish this
 * one.
 */
package com.syretro.safetyapplication;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends AppCompatActivity {

    /**
     * Installs MultiDex as soon as the base context is attached, before onCreate, so classes
     * outside the primary dex can be loaded.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        MultiDex.install(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        KeyboardUtils.setupUI(findViewById(R.id.signInParent), LoginActivity.this);

        final EditText userIdView = findViewById(R.id.signin_username);
        final EditText passwordView = findViewById(R.id.signin_password);
        // Brings up a numeric keypad for the ID field without changing how typed text is shown;
        // the ID is still read and sent as plain text.
        userIdView.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        Button signInButton = findViewById(R.id.btn_signin);

        TextView CreateAccountBtn = findViewById(R.id.CreateAccount);
        TextView AdminLogInBtn = findViewById(R.id.AdminLogIn);
        TextView ForgotPassBtn = findViewById(R.id.forgotPassword);

        String username = SPUtils.getValue(this, "KEY_USERNAME", "");
        String id = SPUtils.getValue(this, "KEY_USERID", "");

        // A non-empty saved user ID counts as an existing session. The user is greeted with the
        // saved name and sent to MainActivity, and none of the listeners below are attached.
        if (!id.equals("")) {
            Toast.makeText(LoginActivity.this, "Welcome " + username, Toast.LENGTH_SHORT).show();
            SPUtils.clearObservation(LoginActivity.this);
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {

            signInButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Fields are checked in order, ID then password, and only the first empty one
                    // is reported. Trimming makes an entry of only spaces count as empty, but the
                    // untrimmed text is what gets sent.
                    if (userIdView.getText().toString().trim().equals("")) {
                        Toast.makeText(LoginActivity.this, "Please enter your User ID ", Toast.LENGTH_SHORT).show();
                    } else if (passwordView != null && passwordView.getText().toString().trim().equals("")) {
                        Toast.makeText(LoginActivity.this, "Please enter your Password", Toast.LENGTH_SHORT).show();
                    } else {
                        // Declared final so both Volley callbacks can reach it; each of them
                        // dismisses it.
                        final ProgressDialog pdialog = new ProgressDialog(LoginActivity.this);
                        pdialog.setMessage("Now Loading...");
                        pdialog.show();

                        String UserName = userIdView.getText().toString();
                        String Password = passwordView.getText().toString();
                        // Both values are URL-encoded before going into the query string, so
                        // characters such as "&" or spaces cannot split or break the parameters.
                        String URL = "http://sims.example/AppSignIn.aspx?uid=" + URLEncoder.encode(UserName) + "&pass=" + URLEncoder.encode(Password);
                        StringRequest request = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("onResponce", "" + response);
                                pdialog.dismiss();
                                if (response != null) {
                                    // Response starts with a 7-char status, then the user name up to a '-'
                                    String substitute = response.replace("\r", "");
                                    // Carriage returns and line feeds are stripped before slicing,
                                    // so a line break cannot shift the fixed 7- and 8-character
                                    // offsets used below.
                                    substitute = substitute.replace("\n", "");
                                    substitute = substitute.replace("}],    }", "}]    }");
                                    // Example: a reply of "Success,Admin-42" gives the status
                                    // "Success". Dropping the first 8 characters (the status plus
                                    // one separator) leaves "Admin-42"; the dash is at index 5, so
                                    // uname becomes "Admin". A reply shorter than 9 characters
                                    // leaves an empty name, and one with no dash keeps the whole
                                    // remainder.
                                    String status = substitute.length() >= 7 ? substitute.substring(0, 7) : substitute;
                                    substitute = substitute.length() >= 8 ? substitute.substring(8) : "";
                                    int index = substitute.indexOf("-");
                                    String uname = index >= 0 ? substitute.substring(0, index) : substitute;

                                    // Only an exact "Success" prefix logs the user in. Any other
                                    // status, including a different letter case, shows the
                                    // invalid-ID message.
                                    if (status.equals("Success")) {
                                        Toast.makeText(LoginActivity.this, "Welcome " + uname, Toast.LENGTH_SHORT).show();
                                        // Saving KEY_USERID is what lets the check at the top of
                                        // onCreate skip this form on the next launch.
                                        SPUtils.putValue(LoginActivity.this, "KEY_USERID", userIdView.getText().toString());
                                        SPUtils.putValue(LoginActivity.this, "KEY_USERNAME", uname);

                                        Intent i = new Intent(LoginActivity.this, MainActivity.class);
                                        startActivity(i);
                                        finish();
                                    } else {
                                        Toast.makeText(LoginActivity.this, "Invalid User ID", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Only a missing connection gets a message. Other Volley failures,
                                // such as timeouts or server errors, just close the dialog and log
                                // the network response, which is null when no reply arrived.
                                if (error instanceof NoConnectionError) {
                                    Toast.makeText(LoginActivity.this, "No internet Access, Check your internet connection.", Toast.LENGTH_SHORT).show();
                                }

                                pdialog.dismiss();
                                Log.d("onErrorResponse", "" + error.networkResponse);

                            }
                        }
                        ) {
                            @Override
                            public byte[] getBody() throws AuthFailureError {
                                return super.getBody();
                            }

                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                HashMap<String, String> hashMap = new HashMap<String, String>();

                                hashMap.put("Email_Address", userIdView.getText().toString());
                                hashMap.put("Password", passwordView.getText().toString());


                                hashMap.put("UserName", "CLIENT_USERNAME");
                                hashMap.put("Password", "CLIENT_PASSWORD");


                                return hashMap;
                            }

                        };
                        // Allows 30 seconds for the first attempt. With Volley's defaults of one
                        // retry and a backoff multiplier of 1, the retry waits 60 seconds, so the
                        // progress dialog can stay up for about 90 seconds.
                        request.setRetryPolicy(new DefaultRetryPolicy(30000,
                                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        // A new queue is created on each sign-in tap, and the request starts as
                        // soon as it is added.
                        RequestQueue requestQueue = Volley.newRequestQueue(LoginActivity.this);
                        requestQueue.add(request);
                    }
                }
            });

            // Each of these links finishes the login activity after starting its target, so Back
            // from the new screen does not land on this form.
            CreateAccountBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(LoginActivity.this, SignUpActivity.class);
                    startActivity(intent);
                    finish();

                }
            });

            // Opens the admin sign-in screen in place of this one.
            AdminLogInBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LoginActivity.this, AdminActivity.class);
                    startActivity(intent);
                    finish();
                }
            });

            // Opens password recovery in place of this one; returning to login needs a new start
            // of this activity.
            ForgotPassBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                    startActivity(intent);
                    finish();
                }
            });


        }
    }
}
