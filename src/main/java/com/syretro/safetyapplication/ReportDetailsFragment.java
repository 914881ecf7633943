/*
 * Shows a single hazard report and, for an administrator viewing an open report, lets them forward
 * it to a SAG chosen from a list the server provides. onCreateView reads the user ID, status and
 * report ID stored through SPUtils, sends Volley GET requests for the SAG names and for the report
 * details, and fills the spinner and text views when the replies arrive. Picking a spinner entry
 * stores its name under KEY_SAG. The forward button opens confirmForwardDialog, which reads
 * KEY_SAG and KEY_REPORTID back, posts the forward request and, on success, offers to share a
 * notice and clears the observation keys. A status of "close" instead shows the rectification
 * section and hides chat.
 */
package com.syretro.safetyapplication;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must have an R.id.content_frame container and a support fragment manager,
 * because the back button and the dialog's "No" handler replace that frame with a
 * SafaListFragment.
 */
public class ReportDetailsFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
/**
 * The JSON reply from this endpoint should hold an integer Success and, when Success is 1, an
 * AppSagList array whose objects each carry a name string.
 */
String SagService = "http://reports.example/AppSagList.aspx";
    private String mParam1;
    private String mParam2;
    private listDataClass myListData;
    private ImageView reports_bkBtn;
    /**
     * Kept as a field so the forward request's error listener can call performClick on it and
     * reopen the confirm dialog when there was no connection.
     */
    private Button ForwardBtn;

    /**
     * The platform recreates fragments through this no-argument constructor, so any arguments must
     * travel in the Bundle that newInstance sets.
     */
    public ReportDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ReportDetailsFragment.
     */
    public static ReportDetailsFragment newInstance(String param1, String param2) {
        ReportDetailsFragment fragment = new ReportDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Arguments set here survive recreation and are read back in onCreate.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built with the bare constructor, and both
        // params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View myview=inflater.inflate(R.layout.fragment_report_details, container, false);
        // Passes the home icon ID to the activity's shared menu manager and then refreshes the
        // menu before the view is returned.
        MainActivity.menuManagerService.setUpMenuItems(R.id.homeicon);
        MainActivity.menuManagerService.updateMenu();
        // This backing list for the spinner is shared by both SAG list listeners. Each successful
        // parse clears it first, so a second load replaces the names instead of appending to them.
        final ArrayList SagName = new ArrayList();
        final Spinner Sag_spinner = myview.findViewById(R.id.SAG_spinner);
        // Each request here gets a new queue, and its 30 second timeout is set before it is
        // queued.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, SagService,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response)
                    {
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // getInt throws JSONException when Success is missing. That skips the
                            // adapter update below and leaves the spinner as it was.
                            int result = jsonObject.getInt("Success");

                            if (result == 1) {

                                JSONArray sagList = jsonObject.getJSONArray("AppSagList");
                                SagName.clear();
                                for (int i = 0; i < sagList.length(); i++) {
                                    JSONObject jsonObjects = sagList.getJSONObject(i);
                                  String SAG = jsonObjects.getString("name");
                                    SagName.add(SAG);



                                }

                            }
                            // The adapter is set even when Success is not 1, so the spinner then
                            // shows whatever SagName already held, which is empty on the first
                            // load.
                            ArrayAdapter dataAdapter = new ArrayAdapter(getActivity(),android.R.layout.simple_spinner_item,SagName);
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            Sag_spinner.setAdapter(dataAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        stringRequest.setRetryPolicy  (new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
        // If the admin branch further down runs, it replaces this listener with one that has the
        // same mapping.
        Sag_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // getSelectedItem returns the list entry itself, and String.valueOf turns a null
                // selection into the text "null", which matches no case below.
                String sp =  (String.valueOf(Sag_spinner.getSelectedItem()));

                // Only these ten exact, case-sensitive names are saved under KEY_SAG. Any other
                // entry leaves the stored SAG unchanged: a server name "Cargo" would not overwrite
                // an earlier "FOPS".
                if (sp.contentEquals("DISQUALIFIED REPORT"))
                {
                    SPUtils.putValue(getActivity(), "KEY_SAG", "DISQUALIFIED REPORT");

                } else if (sp.contentEquals("FOPS"))
                {
                    SPUtils.putValue(getActivity(), "KEY_SAG", "FOPS");

                }
                else if (sp.contentEquals("CARGO"))
                {
                    SPUtils.putValue(getActivity(), "KEY_SAG", "CARGO");

                }

                else if (sp.contentEquals("PHS"))
                {
                    SPUtils.putValue(getActivity(), "KEY_SAG", "PHS");

                }
                else if (sp.contentEquals("FLIGHT-SERVICES"))
                {
                    SPUtils.putValue(getActivity(), "KEY_SAG", "FLIGHT-SERVICES");

                } else if (sp.contentEquals("ENGINEERING"))
                {
                    SPUtils.putValue(getActivity(), "KEY_SAG", "ENGINEERING");

                }
                else if (sp.contentEquals("SECURITY"))
                {
                    SPUtils.putValue(getActivity(), "KEY_SAG", "SECURITY");

                }
                else if (sp.contentEquals("SAFETY&QA"))
                {
                    SPUtils.putValue(getActivity(), "KEY_SAG", "SAFETY&QA");

                }

                else if (sp.contentEquals("FOOD-SERVICES"))
                {
                    SPUtils.putValue(getActivity(), "KEY_SAG", "FOOD-SERVICES");

                }
                else if (sp.contentEquals("RSD"))
                {
                    SPUtils.putValue(getActivity(), "KEY_SAG", "RSD");

                }



            }

            // Nothing is cleared when the selection disappears, so KEY_SAG keeps its last value.
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        reports_bkBtn = myview.findViewById(R.id.reports_bkBtn);
        ForwardBtn = myview.findViewById(R.id.btnForward);
        Button chat_btn = myview.findViewById(R.id.btnChat);
        Button notificationBtn = myview.findViewById(R.id.btnNotification);
        RelativeLayout ForwardLayout = myview.findViewById(R.id.ForwardLayout);
        RelativeLayout rectification_layout = myview.findViewById(R.id.rect_layout);
        LinearLayout forwardAndSendLayout = myview.findViewById(R.id.forwardAndSendLayout);

        // UserID is final because the report listener reads it to choose the token path. Both
        // values fall back to an empty string when nothing is stored, which makes the user a
        // non-admin and matches neither status branch below.
        final String UserID = SPUtils.getValue(getActivity(), "KEY_USERID", "");
        String status = SPUtils.getValue(getActivity(),"KEY_STATUS","");

        reports_bkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the top entry, then replaces the content frame with a new SafaListFragment
                // and records that replacement on the back stack.
                getActivity().getSupportFragmentManager().popBackStack();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, new SafaListFragment())
                        .addToBackStack(null)
                        .commit();
            }
        });

    // The same preference values are read again into effectively final locals so that the
    // anonymous request class below can use them.
    String uid = SPUtils.getValue(getActivity(),"KEY_USERID","");
    String stat = SPUtils.getValue(getActivity(),"KEY_STATUS","");
    String id = SPUtils.getValue(getActivity(),"KEY_REPORTID","");
        // The report is chosen by query string. For uid "u1", status "open" and id "42", this
        // requests AppGenList2.aspx?uid=u1&status=open&id=42.
        String url="http://reports.example/AppGenList2.aspx?uid="+uid+"&status="+stat+"&id="+id;
        StringRequest stringRequest2 = new StringRequest(Request.Method.GET, url,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("onResponce", "" + response);

                        if(response != null) {

                            try {
                                JSONObject jsonObject = new JSONObject(response);

                                ArrayList mylist = new ArrayList();


                                // Each element of AppFormGen must carry every field read below. A
                                // missing field throws JSONException, which ends the loop at that
                                // report.
                                JSONArray reports = (JSONArray) jsonObject.get("AppFormGen");

                                DatabaseReference firebaseRef = FirebaseDatabase.getInstance().getReference();

                                // Every report in the array rewrites the same text views and chat
                                // handler. When several reports come back, the screen shows the
                                // last one, and chat opens that one too.
                                for (int i = 0; i < reports.length(); i++) {
                                    JSONObject jsonObjects = reports.getJSONObject(i);

                                    int id=jsonObjects.getInt("ID");
                                    String idString = String.valueOf(id);
                                    String area=jsonObjects.getString("HazardArea");
                                    String subarea=jsonObjects.getString("HazardSubArea");
                                    String cmnt=jsonObjects.getString("Comments");
                                    String solution=jsonObjects.getString("Solution");
                                    String rectification=jsonObjects.getString("rect");
                                    String aircraftnum=jsonObjects.getString("aircraft");
                                    String flightnum=jsonObjects.getString("flightno");
                                    String station=jsonObjects.getString("station");
                                    String date=jsonObjects.getString("date");
                                    String time=jsonObjects.getString("time");

                                    Map<String, String> Data = new HashMap<String, String>();
                                    Data.put("ID",idString);
                                    Data.put("area",area);
                                  Data.put("subarea",subarea);
                                    Data.put("cmnt",cmnt);
                                    Data.put("solution",solution);
                                    Data.put("rectification",rectification);
                                    Data.put("aircraft_num",aircraftnum);
                                    Data.put("flight_num",flightnum);
                                    Data.put("station",station);
                                    Data.put("date",date);
                                    Data.put("time",time);





                                    mylist.add("Report ID :" + id + " " );

                                    // Stores this device's messaging token in the Realtime
                                    // Database. A non-admin's token goes under Token/<report ID>.
                                    // The admin's goes under the single Token/AdminToken child,
                                    // which each admin device overwrites.
                                    if(!UserID.equals("admin")) {

                                        firebaseRef.child("Token").child(""+id).setValue(FirebaseInstanceId.getInstance().getToken());
                                    }
                                    else
                                    {
                                        firebaseRef.child("Token").child("AdminToken").setValue(FirebaseInstanceId.getInstance().getToken());
                                    }
                                 TextView tvarea = myview.findViewById(R.id.txtbox1);
                                 TextView tvsubarea = myview.findViewById(R.id.txtbox2);
                                 TextView tvcomments = myview.findViewById(R.id.txtbox3);


                                 TextView tvsolution = myview.findViewById(R.id.txtbox6);
                                 TextView tvrectification = myview.findViewById(R.id.txtbox7);
                                 TextView tvaircraft = myview.findViewById(R.id.txtbox_aircraft);
                                 TextView tvflight = myview.findViewById(R.id.txtbox_flt);
                                 TextView tvstation = myview.findViewById(R.id.txtbox_stn);
                                 TextView tvdate = myview.findViewById(R.id.txtbox_date);

                                 tvarea.setText(area);
                                 tvsubarea.setText(subarea);
                                 tvaircraft.setText(aircraftnum);
                                 tvflight.setText(flightnum);
                                 tvstation.setText(station);
                                 tvdate.setText(date);
                                 tvcomments.setText(cmnt);
                                 tvsolution.setText(solution);
                                 tvrectification.setText(rectification);

                                 // idString is captured per iteration, so the chat screen receives
                                 // the ID of the last report set, as the extra rID.
                                 chat_btn.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                         Intent intent=new Intent(getActivity(),MessageActivity.class);
                                         intent.putExtra("rID",idString);
                                         startActivity(intent);
                                     }
                                 });


                                }




                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                         }

                    }
                }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the raw network response is logged, so after a failure the text views keep
                // their layout defaults.
                Log.d("onErrorResponse", "" + error.networkResponse);
            }
        }

        )

        {

            @Override
            public byte[] getBody() throws AuthFailureError {
                return super.getBody();

            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("UserID", uid);
                params.put("Status", stat);
                params.put("ReportID", id);
                params.put("UserName", "YOUR_USERNAME");

                params.put("Password", "YOUR_PASSWORD");

                return params;
            }

        };

        // Same 30 second timeout, default retry count and backoff as the SAG list request.
        stringRequest2.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue3 = Volley.newRequestQueue(getActivity());
        requestQueue3.add(stringRequest2);



        // The forward controls appear only for an open report viewed by the user whose stored ID
        // is exactly "admin". A closed report shows the rectification area and hides chat. Any
        // other status changes neither.
        if(status.equals("open") & UserID.equals("admin")) {
            forwardAndSendLayout.setVisibility(View.VISIBLE);
            RequestQueue requestQueue1 = Volley.newRequestQueue(getActivity());
            // Reloads the SAG list into the same SagName and spinner. Because the list is cleared
            // before it is filled, whichever of the two replies arrives last decides what the
            // spinner holds.
            StringRequest stringRequest1 = new StringRequest(Request.Method.GET, SagService,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);

                                int result = jsonObject.getInt("Success");

                                if (result == 1) {

                                    JSONArray sagList = jsonObject.getJSONArray("AppSagList");
                                    SagName.clear();
                                    for (int i = 0; i < sagList.length(); i++) {
                                        JSONObject jsonObjects = sagList.getJSONObject(i);
                                        String SAG = jsonObjects.getString("name");
                                        SagName.add(SAG);


                                    }

                                }
                                ArrayAdapter dataAdapter = new ArrayAdapter(getActivity(),android.R.layout.simple_spinner_item,SagName);
                                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                Sag_spinner.setAdapter(dataAdapter);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                }
            });
            stringRequest1.setRetryPolicy  (new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue1.add(stringRequest1);
            // Replaces the listener set earlier with the same name-to-KEY_SAG mapping.
            Sag_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    String sp =  (String.valueOf(Sag_spinner.getSelectedItem()));

                    if (sp.contentEquals("DISQUALIFIED REPORT"))
                    {
                        SPUtils.putValue(getActivity(), "KEY_SAG", "DISQUALIFIED REPORT");

                    } else if (sp.contentEquals("FOPS"))
                    {
                        SPUtils.putValue(getActivity(), "KEY_SAG", "FOPS");

                    }
                    else if (sp.contentEquals("CARGO"))
                    {
                        SPUtils.putValue(getActivity(), "KEY_SAG", "CARGO");

                    }

                    else if (sp.contentEquals("PHS"))
                    {
                        SPUtils.putValue(getActivity(), "KEY_SAG", "PHS");

                    }
                    else if (sp.contentEquals("FLIGHT-SERVICES"))
                    {
                        SPUtils.putValue(getActivity(), "KEY_SAG", "FLIGHT-SERVICES");

                    } else if (sp.contentEquals("ENGINEERING"))
                    {
                        SPUtils.putValue(getActivity(), "KEY_SAG", "ENGINEERING");

                    }
                    else if (sp.contentEquals("SECURITY"))
                    {
                        SPUtils.putValue(getActivity(), "KEY_SAG", "SECURITY");

                    }
                    else if (sp.contentEquals("SAFETY&QA"))
                    {
                        SPUtils.putValue(getActivity(), "KEY_SAG", "SAFETY&QA");

                    }

                    else if (sp.contentEquals("FOOD-SERVICES"))
                    {
                        SPUtils.putValue(getActivity(), "KEY_SAG", "FOOD-SERVICES");

                    }
                    else if (sp.contentEquals("RSD"))
                    {
                        SPUtils.putValue(getActivity(), "KEY_SAG", "RSD");

                    }



                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // Only this branch attaches the forward handler, and the forward request's error
            // listener reaches it again through performClick.
            ForwardBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmForwardDialog();
                }
            });
        }
        else if(status.equals("close"))
        {
            rectification_layout.setVisibility(View.VISIBLE);
            chat_btn.setVisibility(View.GONE);
        }


        return myview;
    }

    //Confirm Dialog for Forward Button

    private void confirmForwardDialog() {
        // The SAG and report ID are read once, when the dialog opens, and the handlers below
        // capture them, so later preference changes don't affect this forward. If no SAG was
        // saved, the message reads "Confirm Forward Report to  ???".
        String SAG=SPUtils.getValue(getActivity(), "KEY_SAG","");
        final String R_ID=SPUtils.getValue(getActivity(),"KEY_REPORTID","");
        AlertDialog.Builder alertdialogue=new AlertDialog.Builder(getActivity());

        alertdialogue.setMessage("Confirm Forward Report to " + SAG +" ???");

        alertdialogue.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stays on screen until the success or error listener dismisses it.
                final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Now Loading...");
                progressDialog.show();

                // The operation, report ID and SAG go in the query string, percent-encoded by
                // Uri.encode. For ID 42 and SAG SAFETY&QA the tail is &id=42&sag=SAFETY%26QA, so
                // the ampersand does not split the parameter.
                String url="http://reports.example/AppGenFormForward.aspx?op="+"forward"+"&id="+Uri.encode(R_ID)+"&sag="+Uri.encode(SAG);


                StringRequest stringRequest2 = new StringRequest(Request.Method.POST, url,

                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                progressDialog.dismiss();

                                Log.d("onResponce", "" + response);

                                if(response != null) {

                                    try {
                                        // Carriage returns and line feeds are removed, and one
                                        // specific comma before a closing brace is dropped, before
                                        // the reply is checked.
                                        String temp = response.replace("\r","");
                                        temp = temp.replace("\n","");
                                        temp = temp.replace("}],    }","}]    }");
                                        // Success is judged by the first seven characters alone:
                                        // "Success, id 42" passes because its head is "Success",
                                        // while "success" fails. A reply shorter than seven
                                        // characters is compared whole and so can never match.
                                        String head=temp.length() >= 7 ? temp.substring(0,7) : temp;
                                        if(head.equals("Success"))
                                        {
                                        AlertDialog.Builder dbuilder = new AlertDialog.Builder(getActivity());
                                        dbuilder.setMessage("Hazard Report Has Been Forwarded Successfully!")
                                                .setCancelable(false)
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        // SAG here is the local captured before the
                                                        // preferences are cleared below, so the toast still
                                                        // names the chosen group.
                                                        Toast.makeText(getActivity(),"Hazard Report Has Been Forwarded To SAG " + SAG ,Toast.LENGTH_LONG).show();
                                                        AlertDialog.Builder dbuilder = new AlertDialog.Builder(getActivity());
                                                        dbuilder.setMessage("Confirm Send Notification ???");
                                                        dbuilder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                try {
                                                                    // Hands a fixed plain-text notice to whichever app
                                                                    // the user picks in the chooser. Any exception from
                                                                    // starting it is caught and ignored.
                                                                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                                                    sendIntent.setType("text/plain");
                                                                    String shareSub = "PK SMS Reporting App.";
                                                                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                                                                    String shareBody = "Hazard Report has been forwarded to you.\n\n Kindly take necessary actions.\n\n Thank you !! ";
                                                                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                                                    startActivity(Intent.createChooser(sendIntent, "Share via"));

                                                                } catch (Exception e) {
                                                                }
                                                            }
                                                        });
                                                        dbuilder.setNegativeButton("No",new DialogInterface.OnClickListener(){
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {

                                                                // Declining the notice leads to a new
                                                                // SafaListFragment in the content frame.
                                                                Toast.makeText(getActivity(), "Please proceed to forward hazard report", Toast.LENGTH_SHORT).show();
                                                                getActivity().getSupportFragmentManager().beginTransaction()
                                                                        .replace(R.id.content_frame, new SafaListFragment())
                                                                        .addToBackStack(null)
                                                                        .commit();


                                                            }
                                                        });
                                                        AlertDialog alert11 = dbuilder.create();
                                                        alert11.show();

                                                    }
                                                });
                                        // show does not block, so clearObservation runs right
                                        // away, before OK is tapped. The nested dialogs rely only
                                        // on the captured SAG.
                                        AlertDialog alert = dbuilder.create();
                                        alert.show();
                                        SPUtils.clearObservation(getActivity());
                                    }
                                    else
                                        {
                                            // Any other reply, including an empty one, is reported
                                            // as a send error.
                                            Toast.makeText(getActivity(), "ERROR SENDING REPORT", Toast.LENGTH_SHORT).show();
                                        }




                                    }catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }


                            }
                        }, new Response.ErrorListener() {


                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // A missing connection clicks the forward button again, which reopens the
                        // confirm dialog for a retry. Other errors are only logged after the
                        // progress dialog is dismissed.
                        if (error instanceof NoConnectionError) {
                            ForwardBtn.performClick();
                        }
                        Log.d("onErrorResponse", "" + error.networkResponse);
                    }
                }

                )

                {

                    @Override
                    public byte[] getBody() throws AuthFailureError {
                        return super.getBody();

                    }


                    // For this POST, Volley sends these form fields in the request body, alongside
                    // the same values already placed in the query string.
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();

                        params.put("op", "forward");
                        params.put("Sag", SAG);

                        params.put("Id", R_ID);



                        return params;
                    }

                };

                // The longer 130 second timeout applies to each attempt, with the default retry
                // count and backoff.
                stringRequest2.setRetryPolicy(new DefaultRetryPolicy(130000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                RequestQueue requestQueue3 = Volley.newRequestQueue(getActivity());
                requestQueue3.add(stringRequest2);



            }
        });
        // Declining only shows a reminder, and KEY_SAG stays set for the next attempt.
        alertdialogue.setNegativeButton("No",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getActivity()," Please proceed to forward hazard report to respective SAG ",Toast.LENGTH_SHORT).show();
            }

        });
        AlertDialog alert2 = alertdialogue.create();
        alert2.show();
    }




}
