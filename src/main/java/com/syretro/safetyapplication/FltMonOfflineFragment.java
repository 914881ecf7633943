/*
 * Shows a hazard report saved in shared preferences while offline and lets the user either discard
 * it or send it to a web service. onCreateView reads every stored field through SPUtils, picks one
 * of three display states, and fills the text views and the Base64 image when a report is shown.
 * The delete button blanks every stored field and hides the report. The submit button goes through
 * confirmDialog, which builds a Volley POST carrying both a query string and form parameters,
 * shows a progress dialog, and opens MainActivity when the reply starts with Success. Each display
 * outcome also writes a marker under KEY_WARNING.
 */
package com.syretro.safetyapplication;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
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

/**
 * Holds no report state of its own; all report data lives in shared preferences, so each view
 * creation reflects whatever is stored at that moment.
 */
public class FltMonOfflineFragment extends Fragment {

    /**
     * The empty public constructor lets the framework recreate the fragment; arguments travel in
     * the Bundle set by newInstance instead of constructor parameters.
     */
    public FltMonOfflineFragment() {
    }

    /**
     * Bundle keys used by newInstance to store the two arguments and by onCreate to read them
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * URL-encodes a query value as UTF-8, so a space becomes + and & becomes %26; for example "A
     * 320" gives "A+320". If encoding throws, the raw input is returned and the request is still
     * built.
     */
    private String encode(String input) {
        try {
            return URLEncoder.encode(input, "UTF-8");
        } catch (Exception e) {
            return input;
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FltMonOfflineFragment.
     */
    public static FltMonOfflineFragment newInstance(String param1, String param2) {
        FltMonOfflineFragment fragment = new FltMonOfflineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Arguments go into the Bundle rather than plain fields so they survive the fragment being
        // recreated.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the no-arg constructor, as the
        // no-connection reload in confirmDialog does, so both fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_flt_mon_offline, container, false);

        // Points the shared menu manager at the home icon and refreshes the menu each time this
        // view is built.
        MainActivity.menuManagerService.setUpMenuItems(R.id.homeicon);
        MainActivity.menuManagerService.updateMenu();

        final RelativeLayout OFFlay1 = view.findViewById(R.id.OFlay1);
        final RelativeLayout OFFlay3 = view.findViewById(R.id.OFlay3);

        final RelativeLayout OFlayANum = view.findViewById(R.id.OFlay_a_num);
        final RelativeLayout OFlayDate = view.findViewById(R.id.OFlay_date);

        final TextView OFhometext = view.findViewById(R.id.hometext);
        final TextView NoOFhometext = view.findViewById(R.id.NoOFFtext);


        final TextView txtBox1 = view.findViewById(R.id.OFtxtbox1);
        final TextView txtBox2 = view.findViewById(R.id.OFtxtbox2);
        final TextView txtBox3 = view.findViewById(R.id.OFtxtbox3);
        final TextView txtBox6 = view.findViewById(R.id.OFtxtbox6);

        final ImageView imgView = view.findViewById(R.id.OFimgView);
        final TextView a_c = view.findViewById(R.id.of_aircraft);
        final TextView flt_nm = view.findViewById(R.id.of_flt);
        final TextView a_stn = view.findViewById(R.id.of_stn);
        final TextView rpt_date = view.findViewById(R.id.of_date);

        final Button SubmitBtn = view.findViewById(R.id.btnSubmitNow);
        final Button DeletetBtn = view.findViewById(R.id.btnDlt);

        SPUtils.getValue(getActivity(), "KEY_USERID", "");
        String Subarea = SPUtils.getValue(getActivity(), "KEY_SUBAREA", "");
        String Area = SPUtils.getValue(getActivity(), "KEY_AREA", "");
        // From here on each value is trimmed, so one made only of spaces counts as empty in the
        // checks below; Area and Subarea are compared untrimmed.
        String Image = SPUtils.getValue(getActivity(), "KEY_IMAGE", "").trim();
        String Comments = SPUtils.getValue(getActivity(), "KEY_COMMENTS", "").trim();
        String Suggestion = SPUtils.getValue(getActivity(), "KEY_SUGGESTION", "").trim();
        String aircraft_no = SPUtils.getValue(getActivity(), "KEY_AIRCRAFTREG", "").trim();
        String aircraft_type = SPUtils.getValue(getActivity(), "KEY_AIRCRAFT_TYPE", "").trim();
        String flight_no = SPUtils.getValue(getActivity(), "KEY_FLIGHTNUMER", "").trim();
        String station = SPUtils.getValue(getActivity(), "KEY_STATION", "").trim();
        String ReportDate = SPUtils.getValue(getActivity(), "KEY_REPORTDATE", "").trim();
        String ReportTime = SPUtils.getValue(getActivity(), "KEY_REPORTTIME", "").trim();


        // First state: every stored field is empty, meaning no offline report was saved or it was
        // deleted, so the report views and both buttons are hidden and only the no-report text
        // shows.
        if (Area.equals("") && Subarea.equals("") && Comments.equals("") && Suggestion.equals("") && Image.equals("") &&
                aircraft_no.equals("") && aircraft_type.equals("") && flight_no.equals("") &&
                station.equals("") && ReportDate.equals("") && ReportTime.equals("")) {


            OFhometext.setVisibility(View.GONE);
            OFFlay1.setVisibility(View.GONE);
            OFFlay3.setVisibility(View.GONE);
            OFlayANum.setVisibility(View.GONE);
            OFlayDate.setVisibility(View.GONE);
            SubmitBtn.setVisibility(View.GONE);
            DeletetBtn.setVisibility(View.GONE);
            NoOFhometext.setVisibility(View.VISIBLE);
            SPUtils.putValue(getActivity(), "KEY_WARNING", "No offline values");
        } else if (Area != null && Subarea != null && Comments.equals("")) {

            // Reached when Comments is empty. Area and Subarea were already dereferenced in the
            // first check, so their null tests always pass here. A report without comments is
            // therefore treated exactly like no report, even if other fields are set.
            OFhometext.setVisibility(View.GONE);
            OFFlay1.setVisibility(View.GONE);
            OFFlay3.setVisibility(View.GONE);
            OFlayANum.setVisibility(View.GONE);
            OFlayDate.setVisibility(View.GONE);
            SubmitBtn.setVisibility(View.GONE);
            DeletetBtn.setVisibility(View.GONE);
            NoOFhometext.setVisibility(View.VISIBLE);
            SPUtils.putValue(getActivity(), "KEY_WARNING", "No offline values");

        } else if ((Subarea != null && Area != null && Comments != null && Suggestion != null && Image != null ||
                (Subarea.isEmpty() && Area.isEmpty() && Comments.isEmpty() && Suggestion.isEmpty() && Image.isEmpty()))) {

            // Reached only when Comments is non-empty; every value has already been dereferenced
            // above, so the null tests in this condition always hold and the stored report is
            // shown.
            OFhometext.setVisibility(View.VISIBLE);
            OFFlay1.setVisibility(View.VISIBLE);
            OFFlay3.setVisibility(View.VISIBLE);
            OFlayANum.setVisibility(View.VISIBLE);
            OFlayDate.setVisibility(View.VISIBLE);
            SubmitBtn.setVisibility(View.VISIBLE);
            DeletetBtn.setVisibility(View.VISIBLE);
            NoOFhometext.setVisibility(View.GONE);
            txtBox1.setText(Area);
            txtBox2.setText(Subarea);
            txtBox3.setText(Comments);
            txtBox6.setText(Suggestion);

            flt_nm.setText(flight_no);
            a_stn.setText(station);
            // Type and registration are joined with one space, as are date and time, so when both
            // parts are empty the view shows a single space.
            a_c.setText(aircraft_type + " " + aircraft_no);
            rpt_date.setText(ReportDate + " " + ReportTime);
            // Image holds the photo as Base64 text. BitmapFactory returns null when the decoded
            // bytes are not an image, which leaves the ImageView blank, while malformed Base64
            // makes Base64.decode throw.
            byte[] decodedImage = Base64.decode(Image, Base64.DEFAULT);
            imgView.setImageBitmap(BitmapFactory.decodeByteArray(decodedImage, 0, decodedImage.length));

            // Records that a stored report is on screen; the two hide paths store No offline
            // values instead.
            SPUtils.putValue(getActivity(), "KEY_WARNING", "Offline values");
        }

        // Submitting never sends at once; confirmDialog asks the user first.
        SubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog();
            }
        });

        DeletetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getActivity(), " Offline Report Has Been Deleted\n Please Proceed to Submit another Hazard Report. ", Toast.LENGTH_LONG).show();

                // removing all the stored offline report values
                try {
                    (getActivity().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE))
                            .edit().clear();
                    // Each offline field is overwritten with an empty string, which is exactly
                    // what the all-empty check at the top of onCreateView looks for, so the report
                    // stays hidden the next time this view is built.
                    SPUtils.putValue(getActivity(), "KEY_AREA", "");
                    SPUtils.putValue(getActivity(), "KEY_SUBAREA", "");
                    SPUtils.putValue(getActivity(), "KEY_IMAGE", "");
                    SPUtils.putValue(getActivity(), "KEY_COMMENTS", "");
                    SPUtils.putValue(getActivity(), "KEY_SUGGESTION", "");
                    SPUtils.putValue(getActivity(), "KEY_STATION", "");
                    SPUtils.putValue(getActivity(), "KEY_AIRCRAFT_TYPE", "");
                    SPUtils.putValue(getActivity(), "KEY_AIRCRAFTREG", "");
                    SPUtils.putValue(getActivity(), "KEY_FLIGHTNUMER", "");
                    SPUtils.putValue(getActivity(), "KEY_REPORTDATE", "");
                    SPUtils.putValue(getActivity(), "KEY_REPORTTIME", "");


                } catch (Exception ex) {
                    // A failure while clearing is only logged; the views below are hidden whether
                    // or not clearing succeeded.
                    System.out.println(ex.getMessage() + " - " + ex.getStackTrace());
                    ex.printStackTrace();
                }


                // Same hidden state as the no-report case in onCreateView, applied directly so the
                // screen updates without rebuilding the fragment.
                OFhometext.setVisibility(View.GONE);
                OFFlay1.setVisibility(View.GONE);
                OFFlay3.setVisibility(View.GONE);
                OFlayANum.setVisibility(View.GONE);
                OFlayDate.setVisibility(View.GONE);
                SubmitBtn.setVisibility(View.GONE);
                DeletetBtn.setVisibility(View.GONE);
                NoOFhometext.setVisibility(View.VISIBLE);
                SPUtils.putValue(getActivity(), "KEY_WARNING", "No offline values");

            }
        });


        return view;
    }

    /**
     * Asks the user to confirm. On yes it sends the stored flight details; on no it only shows a
     * reminder toast. The dialogs are built on getActivity(), so this must run while the fragment
     * is attached.
     */
    private void confirmDialog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setMessage("Confirm Submit Report ???");

        alertDialog.setPositiveButton("yes", new DialogInterface.OnClickListener()

        {
            public void onClick(DialogInterface dialog, int which) {
                // The progress dialog closes in one of three ways: a dismiss on a Success reply, a
                // dismiss on any error, or the 5000 ms timer below. The timer is the only one that
                // closes it when the reply is not Success.
                final ProgressDialog pdialog = new ProgressDialog(getActivity());
                pdialog.setMessage("Now Loading...");
                pdialog.show();
                Runnable progressRunnable = new Runnable() {

                    @Override
                    public void run() {
                        pdialog.cancel();
                    }
                };
                // Handler() binds to the looper of the calling thread, here the main thread
                // running the dialog click, so the cancel also runs on the UI thread.
                Handler pdCanceller = new Handler();
                pdCanceller.postDelayed(progressRunnable, 5000);

                final String userID = SPUtils.getValue(getActivity(), "KEY_USERID", "");
                // The values come from shared preferences and are trimmed; a missing key yields an
                // empty string, which is sent as an empty parameter.
                final String lOG_Date = (SPUtils.getValue(getActivity(), "KEY_FLT_DATE", "")).trim();
                final String aC_No = (SPUtils.getValue(getActivity(), "KEY_ACFT_REG", "")).trim();
                final String aC_Type = (SPUtils.getValue(getActivity(), "KEY_ACFT_TYPE", "")).trim();
                final String flt_No = (SPUtils.getValue(getActivity(), "KEY_FLTNUM", "")).trim();
                (SPUtils.getValue(getActivity(), "KEY_REMARKS", "")).trim();
                String url;
                // Each value passes through encode() before joining the query string, so a space
                // or & inside a value cannot split one parameter into two.
                url = "http://crewserver1.example/FltMonWS/LogJSON.aspx?" + "LOG_By=" + encode(userID) + "&LOG_Date=" + encode(lOG_Date) + "&Aircraft_No=" + encode(aC_No) + "&Aircraft_Type=" + encode(aC_Type) + "&Flight_No=" + encode(flt_No);

                // A POST request: the same values also travel in the form body built from
                // getParams below.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("onResponce", "" + response);
                                if (null != response) {
                                    // Line breaks are stripped before the prefix check, so a reply
                                    // starting with CR LF and then Success still matches. The last
                                    // replace only rewrites JSON-like text and does not touch the
                                    // prefix.
                                    response = response.replace("\r", "").replace("\n", "").replace("}],    }", "}]    }");


                                    // Only the first seven characters are compared, the length of
                                    // Success. A reply of Success:123 passes, while a reply
                                    // shorter than seven, such as OK, is compared whole and fails.
                                    // Case matters, so SUCCESS fails.
                                    String status = response.length() >= 7 ? response.substring(0, 7) : response;
                                    if (status.equals("Success")) {
                                        pdialog.dismiss();
                                        Toast.makeText(getActivity(), "Flight Monitoring Report Has Been Submitted " + status, Toast.LENGTH_SHORT).show();

                                        // On success the user is taken to a new MainActivity.
                                        Intent intent = new Intent(getActivity(), MainActivity.class);
                                        startActivity(intent);

                                    }


                                    else {
                                        // Any other reply, including an empty one, only shows this
                                        // toast. The stored report remains, so it can be submitted
                                        // again.
                                        Toast.makeText(getActivity(), "ERROR SUBMITTING REPORT", Toast.LENGTH_SHORT).show();

                                    }


                                }

                            }


                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only a missing connection gets a dialog. Other failures, such as
                        // timeouts or server errors, just close the progress dialog and log
                        // networkResponse, which is null when no reply arrived.
                        if (error instanceof NoConnectionError){


                            final AlertDialog.Builder noConnect = new AlertDialog.Builder(getActivity());
                            noConnect.setTitle(" NO INTERNET CONNECTION ");
                            noConnect.setMessage(" No internet Access, Check your internet connection. ");
                            noConnect.setIcon(android.R.drawable.ic_dialog_alert);
                            noConnect.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                // The new instance is made with the no-arg constructor, so it has
                                // no arguments. addToBackStack lets Back return to the current
                                // one.
                                public void onClick(DialogInterface dialog, int which) {
                                    // reload this fragment
                                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,new FltMonOfflineFragment()).addToBackStack(null).commit();


                                }
                            });
                            noConnect.create().show();

                        }
                        // Runs for every error kind, after any no-connection dialog has been
                        // shown.
                        pdialog.dismiss();
                        Log.d("onErrorResponse", "" + error.networkResponse);
                    }
                }) {

                    // Defers to StringRequest's default body, which Volley builds for this POST by
                    // form-encoding the map returned by getParams.
                    @Override
                    public byte[] getBody() throws AuthFailureError {
                        return super.getBody();
                    }

                    // Called by Volley when it encodes the body; the map uses the final values
                    // captured in onClick.
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("UserID", userID);
                        params.put("reg_num", aC_No);
                        params.put("Aircraft", aC_Type);
                        params.put("FlightNum", flt_No);
                        params.put("Date", lOG_Date);
                        params.put("UserName", "YOUR_USERNAME");
                        params.put("Password", "YOUR_PASSWORD");
                        return params;
                    }
                };
                // Each attempt starts with a 30000 ms timeout, and Volley's default retry count
                // and backoff multiplier lengthen it on each retry.
                int socketTimeout = 30000;
                RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                stringRequest.setRetryPolicy(policy);
                // A new request queue bound to the activity is created on every submission.
                RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
                requestQueue.add(stringRequest);
            }
        });

        alertDialog.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    // Declining sends nothing and leaves the stored report untouched.
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(getActivity(), "Please proceed to submit Flight Monitoring report", Toast.LENGTH_SHORT).show();
                    }
                });

        alertDialog.create().show();
    }

}
