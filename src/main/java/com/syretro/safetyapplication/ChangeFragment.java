/*
 * Lets a signed-in user change a password by sending the current and new values to a server in a
 * GET request. The click handler checks that both fields are filled and shows a progress dialog.
 * It then reads the user ID stored under KEY_USERID, builds a query string from the three
 * URL-encoded values and queues a Volley StringRequest. A reply starting with "Success" clears
 * stored login and observation data through SPUtils and opens LoginActivity; any other reply shows
 * an invalid-password toast. Errors close the dialog, and only a no-connection error tells the
 * user.
 */
package com.syretro.safetyapplication;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

/**
 * ChangeFragment is used for users to change their password with their current password.
 * After successfully change password app user is redirected to Login screen to login with new password.
 */
public class ChangeFragment extends Fragment {
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ChangeFragment.
     */
    public static ChangeFragment newInstance(String param1, String param2) {
        ChangeFragment fragment = new ChangeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built by its constructor instead of newInstance has no arguments. The guard
        // keeps mParam1 and mParam2 null in that case.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.fragment_change, container, false);
        KeyboardUtils.setupUI(view.findViewById(R.id.changePasswordParent), getActivity());
        final EditText Current_Pswrd = view.findViewById(R.id.current_pswrd);
        final EditText New_pswrd = view.findViewById(R.id.new_password);

        Button chnge_btn = view.findViewById(R.id.Change_submit);
        chnge_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike AdminActivity, these checks do not trim, so a single space counts as a
                // typed password and is sent.
                if (Current_Pswrd != null && Current_Pswrd.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please type your Current Password", Toast.LENGTH_SHORT).show();
                    Current_Pswrd.requestFocus();
                } else if (New_pswrd != null && New_pswrd.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please type new password", Toast.LENGTH_SHORT).show();
                    New_pswrd.requestFocus();
                } else {

                    // The dialog is dismissed in both the response and the error listener, so it
                    // closes on every outcome of the request.
                    final ProgressDialog pdialog = new ProgressDialog(getActivity());
                    pdialog.setMessage("Now Loading...");
                    pdialog.show();

                    // Falls back to an empty uid when nothing is stored, and the request is still
                    // sent with that empty value.
                    String uid = SPUtils.getValue(getActivity(), AppConstants.KEY_USERID, "");
                    String currentPassword = Current_Pswrd.getText().toString();
                    String newPassword = New_pswrd.getText().toString();

                    // Each value is URL-encoded so characters like '&' cannot split the query. For
                    // example, a password "a b&c" is sent as "a+b%26c". The one-argument encode
                    // uses the platform default charset.
                    String URL_changePswd = "http://portal.company.example/AppPassword.aspx?op=change&uid=" + URLEncoder.encode(uid) + "&currentpass=" + URLEncoder.encode(currentPassword) + "&newpass=" + URLEncoder.encode(newPassword);

                    StringRequest stringRequest = new StringRequest(Request.Method.GET, URL_changePswd, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("onResponce", "" + response);
                            pdialog.dismiss();
                            if (response != null) {

                                // Line breaks are removed first, so a reply such as "Success\r\n"
                                // still passes the startsWith test. It also lets the following
                                // replace match a pattern that was split across lines.
                                response = response.replace("\r", "").replace("\n", "");
                                response = response.replace("}],    }", "}]    }");
                                // This is a prefix match, so any reply text beginning with
                                // "Success" is taken as a changed password.
                                if (response.startsWith("Success")) {
                                    Toast.makeText(getActivity(), "Your Password has been changed successfully !", Toast.LENGTH_LONG).show();
                                    // Stored login data and observation data are cleared before
                                    // LoginActivity opens, so the user has to sign in again with
                                    // the new password.
                                    SPUtils.logout(getActivity());
                                    SPUtils.clearObservation(getActivity());
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(getActivity(), "Invalid Password", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Other Volley errors, such as timeouts or server errors, only dismiss
                            // the dialog and log. The user gets no toast for them.
                            if (error instanceof NoConnectionError) {
                                Toast.makeText(getActivity(), "No internet Access, Check your internet connection.", Toast.LENGTH_SHORT).show();
                            }
                            pdialog.dismiss();
                            // networkResponse is null when no reply arrived; the "" prefix makes
                            // the log show "null" instead of failing.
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

                            params.put("Email_Address", Current_Pswrd.getText().toString());
                            params.put("Password", New_pswrd.getText().toString());
                            params.put("UserName", "ServiceClient");
                            params.put("Password", "SERVICE_PASSWORD");

                            return params;
                        }
                    };
                    // Timeout is 30000 ms, with Volley's default retry count of 1 and backoff
                    // multiplier of 1. A retry therefore waits 30000 + 30000 × 1 = 60000 ms and
                    // resends the same change request.
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    // A new request queue is created on every click rather than shared across
                    // clicks.
                    RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
                    requestQueue.add(stringRequest);


                }
            }
        });
        return view;
    }


}
