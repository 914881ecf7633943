/*
 * Resets the app password for a user. The screen takes a numeric ID and a second password, checks
 * that neither is empty, and sends both in the query string of a Volley GET. A progress dialog
 * covers the request and is dismissed as soon as any reply or error arrives. A reply beginning
 * with Success opens an alert whose OK button goes to LoginActivity; any other reply shows an
 * Invalid User ID toast.
 */
package com.syretro.safetyapplication;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ForgotPasswordActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        // hide the keyboard when touching outside the inputs
        KeyboardUtils.setupUI(findViewById(R.id.forgotPasswordParent), ForgotPasswordActivity.this);
        final EditText tmsID = findViewById(R.id.tms_userid);
        final EditText TMSpassword = findViewById(R.id.tms_password);
        Button submit_btn = findViewById(R.id.forgot_submit);

        // setRawInputType brings up the numeric keyboard without changing the key listener, so
        // input is not filtered to digits.
        tmsID.setRawInputType(InputType.TYPE_CLASS_NUMBER);


        submit_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The ID is checked before the password, so when both are empty only the ID
                // message shows and the ID field gets focus. Values are not trimmed, so a single
                // space passes.
                if (tmsID != null && tmsID.getText().toString().equals("")) {

                    Toast.makeText(ForgotPasswordActivity.this, "Please enter P.No", Toast.LENGTH_SHORT).show();
                    tmsID.requestFocus();

                } else if (TMSpassword != null && TMSpassword.getText().toString().equals("")) {
                    Toast.makeText(ForgotPasswordActivity.this, "Please Provide password", Toast.LENGTH_SHORT).show();
                    TMSpassword.requestFocus();
                } else {
                    final ProgressDialog pdialog = new ProgressDialog(ForgotPasswordActivity.this);
                    pdialog.setMessage("Now Loading...");
                    pdialog.show();


                    String userID = tmsID.getText().toString();
                    String tmsPassword = TMSpassword.getText().toString();


                    String url;
                    // Both values are URL-encoded so a space or & cannot break the query; the
                    // single-argument encode uses the platform default charset.
                    url = "http://sims.example/AppPassword.aspx?op=reset&uid=" + URLEncoder.encode(userID) + "&tmspass=" + URLEncoder.encode(tmsPassword);

                    StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    Log.d("onResponce", "" + response);
                                    // Dismissed as soon as any reply arrives, before the reply is
                                    // inspected.
                                    pdialog.dismiss();


                                    if (null != response) {
                                        response = response.replace("\r", "").replace("\n", "").replace("}],    }", "}]    }");


                                        // Same seven-character prefix test as the flight
                                        // monitoring submit: Success followed by anything passes,
                                        // while a shorter or different reply shows Invalid User
                                        // ID.
                                        String status = response.length() >= 7 ? response.substring(0, 7) : response;
                                        if (status.equals("Success")) {

                                            AlertDialog.Builder aDialog = new AlertDialog.Builder(ForgotPasswordActivity.this);
                                            aDialog.setTitle("Password Reset");
                                            aDialog.setMessage("Your Password has been reset to piac ");

                                            aDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                                // pdialog was already dismissed when the reply
                                                // arrived. This starts LoginActivity without
                                                // finishing this activity, so Back can return here.
                                                public void onClick(DialogInterface dialog, int which) {
                                                    pdialog.dismiss();
                                                    Intent intent = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                            aDialog.create().show();


                                        } else {

                                            Toast.makeText(ForgotPasswordActivity.this, "Invalid User ID", Toast.LENGTH_SHORT).show();
                                        }


                                    }

                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Any network failure only closes the progress dialog and logs the
                            // network response. No message is shown, and the user can press submit
                            // again.
                            pdialog.dismiss();
                            Log.d("onErrorResponse", "" + error.networkResponse);
                        }
                    }) {

                        @Override
                        public byte[] getBody() throws AuthFailureError {
                            return super.getBody();
                        }

                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("Email_Address", tmsID.getText().toString());
                            params.put("Password", TMSpassword.getText().toString());
                            params.put("UserName", "YOUR_USERNAME");
                            params.put("Password", "YOUR_PASSWORD");
                            return params;
                        }


                    };

                    // Each attempt starts with a 30000 ms timeout, using Volley's default retries
                    // and backoff; a new queue is made for each press.
                    int socketTimeout = 30000;
                    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                    stringRequest.setRetryPolicy(policy);
                    RequestQueue requestQueue = Volley.newRequestQueue(ForgotPasswordActivity.this);
                    requestQueue.add(stringRequest);

                }

            }
        });

    }
}
