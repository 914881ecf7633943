/*
 * Shows a fixed checklist of 19 numbered flight service items, collects one answer per item
 * through Custom_Adapter plus a free-text remarks box, and posts them to a web endpoint. On submit
 * the answers go into SPUtils under KEY_Q1 to KEY_Q19 and KEY_REMARKS, and confirmDialog then
 * reads them back together with the user id and flight details held under other keys, packing
 * everything into the query string of a POST URL. That URL is saved under url_to_be_submitted
 * before sending and cleared only when the reply starts with "Success". While it is set, a later
 * submit resends the saved URL instead of the new answers. A successful reply, or confirming the
 * no-connection alert, returns the user to MainActivity.
 */
package com.syretro.safetyapplication;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class FlightMonitoring extends Fragment {

    /**
     * Bundle keys shared by newInstance, which writes the two strings, and onCreate, which reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1,mParam2;

    /**
     * Nineteen row labels whose array position matches the answer index used on submit, so label n
     * is stored as KEY_Qn and sent as Qn.
     */
    String Activities[] ={"1   Queue Management through Tensa Barriers.\n \n" ,
                    "2   Check-in Time\n \n",
                    "3   Courtesy and Attitude of check-in staff.\n \n",
                    "4   Interception  of over size/heavy hand baggage\n \n",
                    "5   Quality of Boarding Announcement/ Boarding Time. \n \n",
                    "6   Row wise boarding.\n \n",
                    "7   Passengers Greeting and Guidance by Cabin Crew.\n",
                    "8   Aircraft Cleanliness/Appearance\n ",
                    "9   Audio Play of  Qasida Burda Sharif (Dep/Arr) \n",
                    "10  Seat Alignment/Reading Lights\n",
                    "11  Working of IFE System\n",
                    "12  Air-conditioning/Cooling\n",
                    "13  Food Presentation/Quality of Food\n",
                    "14  Safety Instructions, Humsafar & Vomit Bag in Seats Pocket \n",
                    "15  Recitation of Dua-e-Safar.\n",
                    "16  In-Flight Safety Announcement  \n",
                    "17  On Time Departure\n",
                    "18  Baggage Collection Time\n",
                    "19  Availability of Staff at Arrival\n"};




    //QUESTION NUMBERS
    String
            Q1,Q2,Q3,Q4,Q5,Q6,Q7,Q8,Q9,Q10,Q11,
            Q12,Q13,Q14,Q15,Q16,Q17,Q18,Q19;

    /**
     * Fragments must keep a public no-argument constructor so the framework can recreate them;
     * arguments are passed through newInstance instead.
     */
    public FlightMonitoring() {}

    /**
     * Puts both strings into the arguments Bundle rather than into fields, because arguments are
     * restored when the fragment is recreated and onCreate reads them from there.
     */
    public static FlightMonitoring newInstance(String param1, String param2) {
        FlightMonitoring fragment = new FlightMonitoring();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the bare constructor; mParam1 and
        // mParam2 then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v =inflater.inflate(R.layout.fragment_flight_monitoring, container, false);
        Button sbmt=v.findViewById(R.id.btnSbmt);
        ListView list=v.findViewById(R.id.List);

        // Remarks
        final EditText comments = v.findViewById(R.id.cmnttxtbox);
        // Set up touch listener for non-text box views to hide keyboard.
        View parentlayout = v.findViewById(R.id.flt_mon_parent);
        KeyboardUtils.setupUI(parentlayout, getActivity());

        ArrayAdapter adapter = new ArrayAdapter(getActivity(),android.R.layout.simple_list_item_1,Activities);

        list.setAdapter(adapter);
        // This second call replaces the ArrayAdapter, so the rows are drawn by Custom_Adapter,
        // which also holds the selectedAnswers list the submit handler reads.
        list.setAdapter(new Custom_Adapter(getActivity(),Activities));

        // Everything is written to storage before confirmDialog runs, because confirmDialog takes
        // its values from storage, not from this fragment's fields.
        sbmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // STORE COMMENTS TO HOLD DATA LATER
                SPUtils.putValue(getActivity(),"KEY_REMARKS",comments.getText().toString());

                String msg="Flight Monitoring Data :";
                // The loop covers however many entries Custom_Adapter's static list holds, and
                // entry i belongs to question i+1. If it holds fewer than 19, the keys for the
                // missing questions are not written and keep whatever was stored there before.
                for(int i=0;i<Custom_Adapter.selectedAnswers.size();i++){
                    msg+= "\nQ:"+(i+1)+" "+ Custom_Adapter.selectedAnswers.get(i);

                    // Example: i = 4 copies the fifth answer into Q5 and stores it under KEY_Q5.
                    switch (i){
                        case 0:
                            Q1=Custom_Adapter.selectedAnswers.get(i);
                            SPUtils.putValue(getActivity(),"KEY_Q1",Q1);

                            break;
                        case 1:
                            Q2=Custom_Adapter.selectedAnswers.get(i);
                            SPUtils.putValue(getActivity(),"KEY_Q2",Q2);

                            break;
                        case 2:
                            Q3=Custom_Adapter.selectedAnswers.get(i);
                            SPUtils.putValue(getActivity(),"KEY_Q3",Q3);

                            break;
                        case 3:
                            Q4=Custom_Adapter.selectedAnswers.get(i);
                            SPUtils.putValue(getActivity(),"KEY_Q4",Q4);
                            break;
                        case 4:
                            Q5=Custom_Adapter.selectedAnswers.get(i);
                            SPUtils.putValue(getActivity(),"KEY_Q5",Q5);
                            break;
                        case 5:
                            Q6=Custom_Adapter.selectedAnswers.get(i);
                            SPUtils.putValue(getActivity(),"KEY_Q6",Q6);
                            break;
                        case 6:
                            Q7=Custom_Adapter.selectedAnswers.get(i);
                            SPUtils.putValue(getActivity(),"KEY_Q7",Q7);
                            break;
                        case 7:
                            Q8=Custom_Adapter.selectedAnswers.get(i);
                            SPUtils.putValue(getActivity(),"KEY_Q8",Q8);
                            break;
                        case 8:
                            Q9=Custom_Adapter.selectedAnswers.get(i);
                            SPUtils.putValue(getActivity(),"KEY_Q9",Q9);
                            break;
                        case 9:
                            Q10=Custom_Adapter.selectedAnswers.get(i);
                            SPUtils.putValue(getActivity(),"KEY_Q10",Q10);
                            break;
                        case 10:
                            Q11=Custom_Adapter.selectedAnswers.get(i);
                            SPUtils.putValue(getActivity(),"KEY_Q11",Q11);
                            break;
                        case 11:
                            Q12=Custom_Adapter.selectedAnswers.get(i);
                            SPUtils.putValue(getActivity(),"KEY_Q12",Q12);
                            break;
                        case 12:
                            Q13=Custom_Adapter.selectedAnswers.get(i);
                            SPUtils.putValue(getActivity(),"KEY_Q13",Q13);
                            break;
                        case 13:
                            Q14=Custom_Adapter.selectedAnswers.get(i);
                            SPUtils.putValue(getActivity(),"KEY_Q14",Q14);
                            break;
                        case 14:
                            Q15=Custom_Adapter.selectedAnswers.get(i);
                            SPUtils.putValue(getActivity(),"KEY_Q15",Q15);
                            break;
                        case 15:
                            Q16=Custom_Adapter.selectedAnswers.get(i);
                            SPUtils.putValue(getActivity(),"KEY_Q16",Q16);
                            break;
                        case 16:
                            Q17=Custom_Adapter.selectedAnswers.get(i);
                            SPUtils.putValue(getActivity(),"KEY_Q17",Q17);
                            break;
                        case 17:
                            Q18=Custom_Adapter.selectedAnswers.get(i);
                            SPUtils.putValue(getActivity(),"KEY_Q18",Q18);
                            break;
                        case 18:
                            Q19=Custom_Adapter.selectedAnswers.get(i);
                            SPUtils.putValue(getActivity(),"KEY_Q19",Q19);
                            break;
                        // Indices of 19 or more have no question key, so such answers are only
                        // appended to msg.
                        default:
                    }
                }
                confirmDialog();
            }
        });


        return v;
    }



    /**
     * Shows a progress dialog, builds or reuses the submission URL, and queues one Volley POST
     * whose listeners close the dialog and decide whether the pending URL is cleared.
     */
    private void confirmDialog() {

        final ProgressDialog dialog;
        dialog = new ProgressDialog(getActivity());

        dialog.setMessage("Now Loading...");
        dialog.show();



        // Time limit for the dialog, so it closes even if neither Volley listener ever runs.
        Runnable progressRunnable = new Runnable() {

            @Override
            public void run() {
                dialog.cancel();
            }
        };

        // A Handler created with no Looper argument posts to the current thread's looper, here the
        // UI thread of the click. After 5000 ms it cancels the dialog even with no reply yet.
        Handler pdCanceller = new Handler();
        pdCanceller.postDelayed(progressRunnable, 5000);


        // Identity and flight details are expected under these keys before this screen is used; a
        // missing key yields an empty string, which is then sent as an empty query value.
        String id = SPUtils.getEscapedValue(getActivity(), "KEY_USERID", "");

        String date =  SPUtils.getEscapedValue(getActivity(), "KEY_FLT_DATE", "");
        date=date.trim();
        String reg =  SPUtils.getEscapedValue(getActivity(), "KEY_ACFT_REG", "");
        reg=reg.trim();
        String type =  SPUtils.getEscapedValue(getActivity(), "KEY_ACFT_TYPE", "");
        type=type.trim();
        String fltnum =  SPUtils.getEscapedValue(getActivity(), "KEY_FLTNUM", "");
        fltnum=fltnum.trim();
        String remrk =  SPUtils.getEscapedValue(getActivity(), "KEY_REMARKS", "");
        remrk=remrk.trim();

        // Answers just written by the submit loop, trimmed of surrounding whitespace before being
        // placed in the URL.
        String q1 =  SPUtils.getEscapedValue(getActivity(), "KEY_Q1", "");
        q1=q1.trim();
        String q2 =  SPUtils.getEscapedValue(getActivity(), "KEY_Q2", "");
        q2=q2.trim();
        String q3 =  SPUtils.getEscapedValue(getActivity(), "KEY_Q3", "");
        q3=q3.trim();
        String q4 =  SPUtils.getEscapedValue(getActivity(), "KEY_Q4", "");
        q4=q4.trim();
        String q5 =  SPUtils.getEscapedValue(getActivity(), "KEY_Q5", "");
        q5=q5.trim();
        String q6 =  SPUtils.getEscapedValue(getActivity(), "KEY_Q6", "");
        q6=q6.trim();
        String q7 =  SPUtils.getEscapedValue(getActivity(), "KEY_Q7", "");
        q7=q7.trim();
        String q8 =  SPUtils.getEscapedValue(getActivity(), "KEY_Q8", "");
        q8=q8.trim();
        String q9 =  SPUtils.getEscapedValue(getActivity(), "KEY_Q9", "");
        q9=q9.trim();
        String q10 =  SPUtils.getEscapedValue(getActivity(), "KEY_Q10", "");
        q10=q10.trim();
        String q11 =  SPUtils.getEscapedValue(getActivity(), "KEY_Q11", "");
        q11=q11.trim();
        String q12 =  SPUtils.getEscapedValue(getActivity(), "KEY_Q12", "");
        q12=q12.trim();
        String q13 =  SPUtils.getEscapedValue(getActivity(), "KEY_Q13", "");
        q13=q13.trim();
        String q14 =  SPUtils.getEscapedValue(getActivity(), "KEY_Q14", "");
        q14=q14.trim();
        String q15 =  SPUtils.getEscapedValue(getActivity(), "KEY_Q15", "");
        q15=q15.trim();
        String q16 =  SPUtils.getEscapedValue(getActivity(), "KEY_Q16", "");
        q16=q16.trim();
        String q17 =  SPUtils.getEscapedValue(getActivity(), "KEY_Q17", "");
        q17=q17.trim();
        String q18 =  SPUtils.getEscapedValue(getActivity(), "KEY_Q18", "");
        q18=q18.trim();
        String q19 =  SPUtils.getEscapedValue(getActivity(), "KEY_Q19", "");
        q19=q19.trim();

        // A previously unsent report is resubmitted before a new one is built
        String LINK;
        // A non-empty saved URL means an earlier submission never got a "Success" reply, so that
        // URL is sent again and the answers read above are not used on this call.
        if (SPUtils.getEscapedValue(getActivity(), "url_to_be_submitted", "") != null && !SPUtils.getEscapedValue(getActivity(), "url_to_be_submitted", "").equals("")) {
            LINK=SPUtils.getEscapedValue(getActivity(), "url_to_be_submitted", "");
            // Records which path was taken; the other branch writes "No offline values".
            SPUtils.putValue(getActivity(), "KEY_WARNING_FLT_MON","Offline values");
        } else {
            // Values are joined into the query string as they are, with no URL encoding. Each
            // answer carries a pipe suffix: Q1 and Q19 get the trimmed remarks, Q2 gets nothing
            // after the pipe, and Q3 to Q18 get a dot. Example: q5 = "Good" gives "&Q5=Good|.".
            LINK="http://www.flightsurvey.example//FltMon/LogJSON.aspx?LOG_By="+id+
                    "&LOG_Date="+date+
                    "&Aircraft_No="+reg+
                    "&Aircraft_Type="+type+
                    "&Flight_No="+fltnum+
                    "&Q1="+q1+"|"+remrk+
                    "&Q2="+q2+"|"+
                    "&Q3="+q3+"|."+
                    "&Q4="+q4+"|."+
                    "&Q5="+q5+"|."+
                    "&Q6="+q6+"|."+
                    "&Q7="+q7+"|."+
                    "&Q8="+q8+"|."+
                    "&Q9="+q9+"|."+
                    "&Q10="+q10+"|."+
                    "&Q11="+q11+"|."+
                    "&Q12="+q12+"|."+
                    "&Q13="+q13+"|."+
                    "&Q14="+q14+"|."+
                    "&Q15="+q15+"|."+
                    "&Q16="+q16+"|."+
                    "&Q17="+q17+"|."+
                    "&Q18="+q18+"|."+
                    "&Q19="+q19+"|"+remrk;
            // Saved before the request is queued, so a failure, timeout or non-"Success" reply
            // leaves it in place for the next submit.
            SPUtils.putValue(getActivity(), "url_to_be_submitted", LINK);
            SPUtils.putValue(getActivity(), "KEY_WARNING_FLT_MON","No offline values");
        }


        // Although this is a POST, the answers travel in the URL itself; only the getParams map
        // goes into the body.
        StringRequest stringRequest=new StringRequest(Request.Method.POST, LINK, new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                Log.d("onResponce",response + "");
                if (response != null) {
                    // Line breaks are removed first so that a reply beginning with a newline still
                    // has "Success" at index 0.
                    response = response.replace("\r", "");
                    response = response.replace("\n", "");
                    response = response.replace("}],    }", "}]    }");
                    // Only the first seven characters decide the outcome. Example: "Success:
                    // saved" gives "Success", while a reply shorter than seven characters, such as
                    // "OK", is compared whole and fails.
                    String status = response.length() >= 7 ? response.substring(0, 7) : response;

                    // Only this branch clears url_to_be_submitted, ending the resend cycle, and
                    // then opens MainActivity.
                    if (status.equals("Success")) {
                        dialog.dismiss();
                        Toast.makeText(getActivity(), "Flight Monitoring Report Has Been Submitted " + status, Toast.LENGTH_SHORT).show();
                        SPUtils.putValue(getActivity(), "url_to_be_submitted", "");

                        Intent i = new Intent(getActivity(), MainActivity.class);
                        startActivity(i);

                    } else {
                        // Any other reply keeps the saved URL, so the same report is sent again
                        // next time.
                        dialog.dismiss();
                        Toast.makeText(getActivity(), "ERROR SUBMITTING REPORT", Toast.LENGTH_SHORT).show();
                    }

                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // For a connection failure the user must confirm an alert, whose OK button opens
                // MainActivity. Other errors such as timeouts get no alert and stay on this
                // screen.
                if(error instanceof NoConnectionError){
                    AlertDialog.Builder  builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(" NO INTERNET CONNECTION ");
                    builder.setMessage(" No internet Access, Check your internet connection. ");
                    builder.setIcon(android.R.drawable.ic_dialog_alert);

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {



                            Intent i = new Intent(getActivity(), MainActivity.class);
                            startActivity(i);
                        }

                    });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }

                // Runs for every error type, closing the progress dialog before the 5000 ms timer
                // would.
                dialog.dismiss();
                // networkResponse is null when no HTTP reply arrived, for example on a connection
                // failure, so the log then shows "null".
                Log.d("onErrorResponse",error.networkResponse + "");
            }
        })
        {
            @Override
            public byte[] getBody() throws AuthFailureError {
                return super.getBody();
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserID","60987");
                params.put("reg_num","bjy");
                params.put("Aircraft","Aircraft_No");
                params.put("FlightNum","302");
                params.put("Date","1-4-19");
                params.put("UserName","YOUR_USERNAME");
                params.put("Password","YOUR_PASSWORD");

                return params;
            }
        };

        // Each attempt may wait up to 30000 ms, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // A new request queue is created on each call and this single request is added to it.
        Volley.newRequestQueue(getActivity()).add(stringRequest);
    }


}
