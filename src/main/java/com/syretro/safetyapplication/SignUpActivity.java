/*
 * Registers a new user from a sign-up form and sends the details to a remote sign-up endpoint as
 * one GET request. Two radio groups set the shared role field, which is read when the request is
 * built. On submit, the fields are checked one at a time and the first empty or invalid one stops
 * the flow. The reply's leading text decides whether the user id and name are saved through
 * SPUtils and MainActivity opens. An email watcher shows a valid or invalid toast after each edit.
 */
package com.syretro.safetyapplication;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignUpActivity extends AppCompatActivity {

    public static EditText edtDob;

    /**
     * Role sent with the request; the radio listeners overwrite it, and it stays "GEN" if neither
     * group is touched.
     */
    public String role = "GEN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign_up);

        KeyboardUtils.setupUI(findViewById(R.id.signUpParent), SignUpActivity.this);
        KeyboardUtils.setupUI(findViewById(R.id.signup_mobileno), SignUpActivity.this);

        final EditText edtMobileNumber = findViewById(R.id.signup_mobileno);
        final EditText edtTMS_pswrd = findViewById(R.id.tms_password);
        final EditText edtFullName = findViewById(R.id.signup_fullname);
        final EditText edtDesig = findViewById(R.id.signup_Desig);
        final EditText edtPNO = findViewById(R.id.signup_Pno);
        final EditText edtemailID = findViewById(R.id.signup_emailaddress);
        final EditText edtDepartment = findViewById(R.id.signup_Depart);
        final EditText edtPassword = findViewById(R.id.signup_password);
        final EditText edtConfirmPassword = findViewById(R.id.signup_confirmPassword);
        final RadioGroup radioGroupSafa = findViewById(R.id.RG_safa);
        RadioGroup radioGroupCrew = findViewById(R.id.RG_crew);
        final RadioButton safaYes = findViewById(R.id.Safa_yes);
        RadioButton safaNo = findViewById(R.id.safa_no);
        final RadioButton radioRole_crew_yes =  findViewById(R.id.crew_yes);
        final RadioButton radioRole_crew_no = findViewById(R.id.crew_no);

        // Setting the raw input type only changes the keyboard shown to a numeric one; it does not
        // install a key listener that rejects other characters.
        edtMobileNumber.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        edtPNO.setRawInputType(InputType.TYPE_CLASS_NUMBER);

        final Button btnSubmit = findViewById(R.id.btn_signup);

        // Each change in this group rewrites role, so whichever group changed last decides the
        // value sent.
        radioGroupSafa.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.Safa_yes:
                        // a safety officer cannot also be crew
                        radioRole_crew_yes.setEnabled(false);
                        radioRole_crew_no.setChecked(true);
                        // Assigned after checking crew_no because that check can fire the crew
                        // listener, which sets role to "GEN"; this line runs afterwards, so "Safa
                        // Officer" is what remains.
                        role = "Safa Officer";
                        break;
                    case R.id.safa_no:
                        radioRole_crew_yes.setEnabled(true);

                        // Choosing no sets role back to "GEN" even if crew_yes is still checked;
                        // role becomes "Crew" again only when the crew group changes.
                        role = "GEN";
                        break;
                }

            }
        });

        // When a crew button is checked in code, as at the safety "yes" case, this listener also
        // fires.
        radioGroupCrew.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch(i){
                    case R.id.crew_yes:
                        role = "Crew";
                        break;
                    case R.id.crew_no:
                        role = "GEN";
                        break;
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (edtFullName != null && edtFullName.getText().toString().equals("")) {
                    Toast.makeText(SignUpActivity.this, "Please Enter Full Name", Toast.LENGTH_SHORT).show();
                    edtFullName.requestFocus();
                    return;
                }

                if (edtDesig != null && edtDesig.getText().toString().equals("")) {
                    Toast.makeText(SignUpActivity.this, "Please Enter Your Designation ", Toast.LENGTH_SHORT).show();
                    edtDesig.requestFocus();
                    return;
                }
                if (edtPNO.getText().toString().equals("")) {
                    Toast.makeText(SignUpActivity.this, "Please enter P.No", Toast.LENGTH_SHORT).show();
                    edtPNO.requestFocus();
                    return;
                }
                if (edtTMS_pswrd != null && edtTMS_pswrd.getText().toString().equals("")) {
                    Toast.makeText(SignUpActivity.this, "Please Provide password", Toast.LENGTH_SHORT).show();
                    edtTMS_pswrd.requestFocus();
                    return;
                }
                if (edtMobileNumber.getText().toString().equals("")) {
                    Toast.makeText(SignUpActivity.this, "Please Provide Mobile Number", Toast.LENGTH_SHORT).show();
                    edtMobileNumber.requestFocus();
                    return;
                }
                if (edtemailID != null && edtemailID.getText().toString().equals("")) {
                    Toast.makeText(SignUpActivity.this, "Please provide email address", Toast.LENGTH_SHORT).show();
                    edtemailID.requestFocus();
                    return;
                }

                if (edtDepartment != null && edtDepartment.getText().toString().equals("")) {
                    Toast.makeText(SignUpActivity.this, "Please enter Department", Toast.LENGTH_SHORT).show();
                    edtDepartment.requestFocus();
                    return;
                }
                if (edtPassword != null && edtPassword.getText().toString().equals("")) {
                    Toast.makeText(SignUpActivity.this, "Please enter password", Toast.LENGTH_SHORT).show();
                    edtPassword.requestFocus();
                    return;
                }
                // Counts characters of the raw text, so "abcde" (5) is rejected and "abcdef" (6)
                // passes.
                if (edtPassword.getText().toString().length()<6) {
                    edtPassword.setError("Password should be atleast of 6 characters");
                    edtPassword.requestFocus();
                    return;
                }
                if (edtConfirmPassword != null && edtConfirmPassword.getText().toString().equals("")) {
                    Toast.makeText(SignUpActivity.this, "Please Confirm password", Toast.LENGTH_SHORT).show();
                    edtConfirmPassword.requestFocus();
                    return;
                }

                // Compared only after both fields are known to be non-empty; an exact,
                // case-sensitive match is needed.
                if (!edtPassword.getText().toString().equals(edtConfirmPassword.getText().toString())){
                    edtConfirmPassword.setError("Password Not matched");
                    edtConfirmPassword.requestFocus();
                    return ;
                }

                // Dismissed in both the response and error listeners, so it closes whichever way
                // the request ends.
                final ProgressDialog pdialog = new ProgressDialog(SignUpActivity.this);
                pdialog.setMessage("Now Loading...");
                pdialog.show();

                String tms_uid  =  edtPNO.getText().toString();
                final String tmsPassword = edtTMS_pswrd.getText().toString();

                final String Name = edtFullName.getText().toString();
                String designation = edtDesig.getText().toString();
                String department = edtDepartment.getText().toString();
                String email = edtemailID.getText().toString();
                String mobileNumber = edtMobileNumber.getText().toString();
                String password = edtPassword.getText().toString();

                // Each value is URL-encoded so that spaces or "&" cannot break the query; for
                // example a name "A & B" becomes "A+%26+B".
                String myUrl = "http://sims.airline.example/AppSignup2.aspx?" + "uid="+ URLEncoder.encode(tms_uid) +
                        "&pass=" + URLEncoder.encode(tmsPassword) +
                        "&newpass=" + URLEncoder.encode(password) +
                        "&name=" + URLEncoder.encode(Name) +
                        "&desig=" + URLEncoder.encode(designation) +
                        "&dept=" + URLEncoder.encode(department) +
                        "&email=" + URLEncoder.encode(email)+
                        "&cellno=" + URLEncoder.encode(mobileNumber)+
                        "&role=" + URLEncoder.encode(role);

                StringRequest stringRequest = new StringRequest(Request.Method.GET, myUrl,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("onResponce", "" + response);
                                pdialog.dismiss();

                            // Carriage returns and line feeds are removed first, so a reply like
                            // "\nSuccess" still starts with the exact seven-character status.
                            if (response != null){
                                response = response.replace("\r", "");
                                response = response.replace("\n", "");

                                response = response.replace("}],    }", "}]    }");
                                // Replies shorter than seven characters are used whole; for
                                // example "Error" (5) matches no branch below, so only the dialog
                                // closes and nothing else is shown.
                                String status = response.length() >= 7 ? response.substring(0, 7) : response;

                                // the server's status is given by the first seven characters
                                if (status.equals("Success")){
                                    Toast.makeText(SignUpActivity.this, "Welcome " + Name, Toast.LENGTH_SHORT).show();

                                    // The P.No entered is stored as the user id, with the full
                                    // name, before MainActivity starts.
                                    SPUtils.putValue(SignUpActivity.this, "KEY_USERID", tms_uid);
                                    SPUtils.putValue(SignUpActivity.this, "KEY_USERNAME", Name);

                                    Intent main = new Intent (SignUpActivity.this, MainActivity.class);
                                    startActivity(main);
                                    // Finishing removes the sign-up screen, so going back from
                                    // MainActivity does not return here.
                                    finish();
                                }else if (status.equals("TMS PNO")){
                                    Toast.makeText(SignUpActivity.this, "TMS PNO and Password invalid!", Toast.LENGTH_SHORT).show();
                                }else if (status.equals("ID for ")){
                                    Toast.makeText(SignUpActivity.this, "ID Already exist", Toast.LENGTH_SHORT).show();
                                    // Only the name is stored here; no user id is saved and the
                                    // screen stays open.
                                    SPUtils.putValue(SignUpActivity.this, "KEY_USERNAME", Name);
                                }

                            }

                            }


                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Only a lost connection gets a toast; other failures just close
                                // the dialog and log the network response, which logs as "null"
                                // when there is none.
                                if (error instanceof NoConnectionError){
                                    Toast.makeText(SignUpActivity.this, "No internet Access, Check your internet connection.", Toast.LENGTH_SHORT).show();
                                        }
                                pdialog.dismiss();
                                Log.d("onErrorResponse","" +error.networkResponse);

                            }

                        }) {
                    @Override
                    public byte[] getBody() throws AuthFailureError {
                         return super.getBody();
                    }

                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();

                        params.put("Name", edtFullName.getText().toString());
                        params.put("TmsID_P.nO", edtPNO.getText().toString());
                        params.put("Password", edtTMS_pswrd.getText().toString());
                        params.put("New_Password", edtPassword.getText().toString());
                        params.put("Email_Address", edtemailID.getText().toString());
                        params.put("Designation", edtDesig.getText().toString());
                        params.put("Department", edtDepartment.getText().toString());
                        params.put("CellNo", edtMobileNumber.getText().toString());
                        params.put("Role", role);
                        params.put("UserName", "YOUR_API_USER");
                        params.put("Password", "YOUR_API_PASSWORD");

                        return params;
                    }
                };

                // Each attempt waits up to 30000 ms before timing out; retry count and backoff use
                // Volley's defaults.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                        30000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                // A new queue is created and started on every submit, and the request is added to
                // it straight away.
                RequestQueue queue = Volley.newRequestQueue(SignUpActivity.this);

                queue.add(stringRequest);

            }
        });

        edtemailID.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String email = s.toString().trim();
                if (!email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]+") || s.length() <= 0) {
                    Toast.makeText(SignUpActivity.this, "Invalid email address", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SignUpActivity.this, "valid email address", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Compiles the given regular expression case-insensitively and requires the whole password to
     * match it, so pattern "abc" accepts "ABC" but not "abcd"; a mismatch shows a toast and
     * returns false.
     */
    public boolean isPasswordMatching(String passwordpattern, String password){
        Pattern PASSWORD_PATTERN = Pattern.compile(passwordpattern, Pattern.CASE_INSENSITIVE);
        Matcher matcher = PASSWORD_PATTERN.matcher(password);
        if (!matcher.matches()){
            Toast.makeText(this, "Password are not Matching", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
