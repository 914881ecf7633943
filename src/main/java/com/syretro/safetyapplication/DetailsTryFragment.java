/*
 * Shows one hazard report fetched for the stored user and status, lets the user pick a SAG name
 * from a server-supplied list, and forwards the report to that SAG over HTTP. onCreateView builds
 * the whole screen: it sends a GET for the report list and a GET for the SAG names on one Volley
 * queue, then wires the spinner and the Forward button. The spinner writes the chosen name into
 * SPUtils under KEY_SAG, and the button reads KEY_SAG and KEY_REPORTID back from SPUtils when
 * clicked. After a successful forward, a chain of dialogs offers a share chooser or returns to
 * SafaListFragment, and onDestroyView stops the queue.
 */
package com.syretro.safetyapplication;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All network work runs through one RequestQueue created per view, so its lifetime follows
 * onCreateView and onDestroyView rather than the fragment object.
 */
public class DetailsTryFragment extends Fragment {
    /**
     * Bundle keys shared by newInstance and onCreate; both must use the same constants or the
     * arguments read back as null.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Filled from the arguments in onCreate; they stay null when the fragment is built with the
     * empty constructor and no arguments.
     */
    private String mParam1;
    private String mParam2;
    private ImageView reports_bkBtn;
    /**
     * Assigned in onCreateView before any request is queued; the Forward click and onDestroyView
     * both depend on that assignment having run.
     */
    private RequestQueue requestQueue;
    /**
     * Endpoint whose JSON "AppSagList" array supplies the spinner entries.
     */
    String SagService = "http://reports.example/AppSagList.aspx";

    /**
     * onCreateView declares locals with these same names, so the spinner and list it works with
     * are those locals, not these fields.
     */
    Spinner Sag_spinner;
    ArrayList<String> SagName;


    /**
     * Arguments travel in a Bundle rather than constructor fields, so the framework can recreate
     * the fragment through the empty constructor and still hand them back in onCreate.
     */
    public static DetailsTryFragment newInstance(String param1, String param2) {
        DetailsTryFragment fragment = new DetailsTryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public DetailsTryFragment() {
        // Required empty public constructor
    }

    /**
     * Reads the two arguments only when a Bundle was attached; without one, both fields keep their
     * null defaults.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the framework adds the returned view to the
        // container itself.
        View view=inflater.inflate(R.layout.fragment_details_try, container, false);
        // Declared final so the anonymous Volley and spinner callbacks below can capture it; the
        // SAG response fills it later, on the main thread.
        final ArrayList<String> SagName = new ArrayList<String>();
        final Spinner Sag_spinner = view.findViewById(R.id.SAG_spinner);

        final Button ForwardBtn=  view.findViewById(R.id.btnForward);
        final TextView hazardDomain = view.findViewById(R.id.txtbox1);
        final TextView hazard_subDomain = view.findViewById(R.id.txtbox2);
        final TextView comments = view.findViewById(R.id.txtbox3);
        final TextView solutiontext = view.findViewById(R.id.txtbox6);
        final ImageView imageView = view.findViewById(R.id.imgView);
        final TextView txtBox7 = view.findViewById(R.id.txtbox7);

        final TextView txtBoxAircraft = view.findViewById(R.id.txtbox_aircraft);
        final TextView txtBoxFlt = view.findViewById(R.id.txtbox_flt);
        final TextView txtBoxStn = view.findViewById(R.id.txtbox_stn);
        final TextView txtBoxDate = view.findViewById(R.id.txtbox_date);
        final LinearLayout layout = view.findViewById(R.id.forwardAndSendLayout);

        // Both values default to an empty string when nothing is stored, so the URL below is still
        // built, for example "...?uid=&status=".
        final String UserID = SPUtils.getValue(getActivity(),"KEY_USERID","");
        final String Status = SPUtils.getValue(getActivity(),"KEY_STATUS","");
        final String URL_CheckData = "http://reports.example/AppGenList.aspx?uid="+UserID+"&status="+Status;

        // First request: it loads the report list for this user and status and fills the text
        // views and the image from it.
        StringRequest Check = new StringRequest(Request.Method.GET, URL_CheckData,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("onResponce", "" + response);
                        // The JSON parsing below stops at the first missing or mistyped field; the
                        // catch only logs it, so the views keep whatever they showed before.
                        if (response != null) {

                            try {
                                JSONObject myResult = new JSONObject(response);
                                // throws when the response has no "Success" field
                                myResult.get("Success").equals("0");

                                ArrayList<String> mylist = new ArrayList<String>();

                                // The cast needs "AppFormGen" to be a JSON array; a different type
                                // raises a ClassCastException, which the JSONException catch below
                                // does not handle.
                                JSONArray appfrom_Arry = (JSONArray) myResult.get("AppFormGen");
                                // Every pass writes to the same views, so once the loop ends they
                                // show the last record; with an empty array nothing changes and
                                // the layout's defaults remain.
                                for (int i = 0; i < appfrom_Arry.length(); i++) {

                                    JSONObject each_obj = appfrom_Arry.getJSONObject(i);

                                    // getInt also accepts a numeric string, so {"ID":"42"} and
                                    // {"ID":42} both give 42, and RID becomes "42".
                                    int Report_ID = each_obj.getInt("ID");
                                    String RID = String.valueOf(Report_ID);
                                    String Area = each_obj.getString("HazardArea");
                                    String SubArea = each_obj.getString("HazardSubArea");
                                    String comnt = each_obj.getString("Comments");
                                    String solution = each_obj.getString("Solution");
                                    String image = each_obj.getString("Picture");
                                    String rectification = each_obj.getString("rect");
                                    String aircraft = each_obj.getString("aircraft");
                                    String flight_number = each_obj.getString("flightno");
                                    String station_name = each_obj.getString("station");
                                    String date = each_obj.getString("date");
                                    String time = each_obj.getString("time");


                                    // Every field of the record is copied into this map under
                                    // shorter keys, such as "flightno" becoming "flight_num".
                                    HashMap<String, String> substandar = new HashMap<String, String>();
                                    substandar.put("ID",RID);
                                    substandar.put("area",Area);
                                    substandar.put("subarea",SubArea);
                                    substandar.put("cmnt",comnt);
                                    substandar.put("solution",solution);
                                    substandar.put("image",image);
                                    substandar.put("rectification",rectification);
                                    substandar.put("aircraft_num",aircraft);
                                    substandar.put("flight_num",flight_number);
                                    substandar.put("station",station_name);
                                    substandar.put("date",date);
                                    substandar.put("time",time);

                                    // Collects one label per record, for example "Report ID :42 "
                                    // for ID 42.
                                    mylist.add("Report ID :" + Report_ID + " ");


                                    // This runs inside the loop, so the stored observation list is
                                    // cleared once for each record.
                                    SPUtils.clearObservation(getActivity()); // clears old observation list

                                    // The Picture field is read as Base64. decodeByteArray returns
                                    // null when the bytes are not an image, and
                                    // setImageBitmap(null) then leaves the ImageView empty.
                                    byte[] decodedString = Base64.decode(image,Base64.DEFAULT);
                                    Bitmap bit = BitmapFactory.decodeByteArray(decodedString,0,decodedString.length);

                                    hazardDomain.setText(Area);
                                    hazard_subDomain.setText(SubArea);
                                    comments.setText(comnt);
                                    solutiontext.setText(solution);
                                    imageView.setImageBitmap(bit);

                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A missing connection is detected here but handled the same way as other
                        // errors: only the network response is logged.
                        if(error instanceof NoConnectionError)
                        {
                        }
                        Log.d("onErrorResponse", "" + error.networkResponse);

                    }
                }
        ) {
            // Overridden only to call super, so the body is Volley's default.
            @Override
            public byte[] getBody() throws AuthFailureError {
                return super.getBody();
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The request parameters: the user ID and status, plus a fixed user name and
                // password.
                Map<String, String> params = new HashMap<String, String>();

                params.put("UserID", UserID);
                params.put("Status",Status);
                params.put("UserName", "CLIENT_USERNAME");
                params.put("Password", "CLIENT_PASSWORD");
                return params;
            }

        };
        // The timeout is 30000 ms per attempt, while the retry count and backoff multiplier keep
        // Volley's defaults.
        Check.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The queue must exist before this point, because the SAG request and the Forward click
        // add to it later.
        requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(Check);
        // The forward controls are shown at once, before either response arrives.
        layout.setVisibility(View.VISIBLE);

        // binding spinner with url
        StringRequest stringRequest = new StringRequest(Request.Method.GET, SagService,
                new Response.Listener<String>() {
                    // Second request: it builds the spinner list from the SAG service.
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The names are only read when Success is 1; any other value still
                            // sets an adapter, but over an empty list, so the spinner shows
                            // nothing.
                            int successfl = jsonObject.getInt("Success");
                            if (successfl == 1) {
                                JSONArray jsonArray = jsonObject.getJSONArray("AppSagList");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    String name = object.getString("name");
                                    SagName.add(name);

                                }
                            }
                            // The adapter wraps the same SagName list the loop filled, so each
                            // name appears in the order the server sent it.
                            ArrayAdapter SAGAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,SagName);
                            SAGAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            Sag_spinner.setAdapter(SAGAdapter);

                        }catch (JSONException e){
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }

        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

        // Spinner selection

        Sag_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Stores the selected name under KEY_SAG only when it matches one of the ten names
            // listed here; any other name leaves the previously stored KEY_SAG in place.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // String.valueOf turns a null selection into the text "null", which matches none
                // of the names below.
                String spinges = String.valueOf(Sag_spinner.getSelectedItem());
                // Each branch stores the same text it compares against; contentEquals is an exact,
                // case-sensitive match, so "Fops" would not match "FOPS".
                if (spinges.contentEquals("DISQUALIFIED REPORT")) {
                    SPUtils.putValue(getActivity(), "KEY_SAG", "DISQUALIFIED REPORT");

                }else if (spinges.contentEquals("FOPS")) {
                    SPUtils.putValue(getActivity(),"KEY_SAG", "FOPS");
                }
                else if (spinges.contentEquals("CARGO")) {
                    SPUtils.putValue(getActivity(),"KEY_SAG", "CARGO");
                } else if (spinges.contentEquals("PHS")) {
                    SPUtils.putValue(getActivity(),"KEY_SAG", "PHS");
                } else if (spinges.contentEquals("FLIGHT-SERVICES")) {
                    SPUtils.putValue(getActivity(),"KEY_SAG", "FLIGHT-SERVICES");
                } else if (spinges.contentEquals("ENGINEERING")) {
                    SPUtils.putValue(getActivity(),"KEY_SAG", "ENGINEERING");
                } else if (spinges.contentEquals("SECURITY")) {
                    SPUtils.putValue(getActivity(),"KEY_SAG", "SECURITY");
                } else if (spinges.contentEquals("SAFETY&QA")) {
                    SPUtils.putValue(getActivity(),"KEY_SAG", "SAFETY&QA");
                } else if (spinges.contentEquals("FOOD-SERVICES")) {
                    SPUtils.putValue(getActivity(),"KEY_SAG", "FOOD-SERVICES");
                } else if (spinges.contentEquals("RSD")) {
                    SPUtils.putValue(getActivity(),"KEY_SAG", "RSD");
                }
            }
            // When nothing is selected, KEY_SAG keeps its last stored value.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Reads its inputs from SPUtils at click time, so it sends whatever SAG and report ID are
        // stored at that moment.
        ForwardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String SAG = SPUtils.getValue(getActivity(), "KEY_SAG", "");
                // KEY_REPORTID is read here but never written in this class, so its value comes
                // from other screens; if nothing is stored, the id is empty.
                final String R_ID = SPUtils.getValue(getActivity(), "KEY_REPORTID", "");
                // Uri.encode keeps reserved characters out of the query, so "SAFETY&QA" is sent as
                // "SAFETY%26QA" and does not split into a separate parameter.
                final String Forward_URl = "http://reports.example/AppGenFormForward.aspx?op=forward&id=" + Uri.encode(R_ID) + "&sag=" +Uri.encode(SAG);

                // A POST that sends op, Sag and Id both in the URL and as form parameters from
                // getParams.
                StringRequest stringRequest6 = new StringRequest(Request.Method.POST, Forward_URl,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("onResponce", "" + response);
                                if (response != null) {
                                    try {
                                        // a successful forward answers with text starting with "Success"
                                        String reply = response.replace("\r", "").replace("\n", "").replace("}],    }", "}]    }");
                                        // Line breaks are removed before the first seven
                                        // characters are taken. "Success\r\n..." yields "Success";
                                        // a reply shorter than seven characters, such as "Fail",
                                        // is compared whole and fails.
                                        String status = reply.length() >= 7 ? reply.substring(0, 7) : reply;
                                        if (status.equals("Success")) {
                                            // The success dialog cannot be cancelled, so it closes
                                            // only through OK, which then opens the notification
                                            // prompt.
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                            builder.setMessage("Hazard Report Has Been Forwarded Successfully!")
                                                    .setCancelable(false)
                                                    .setPositiveButton("OK",
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int id) {

                                                                    // SAG is captured from the click, so the toast names
                                                                    // the SAG the request was built with, even if the
                                                                    // spinner has changed since.
                                                                    Toast.makeText(getActivity(), "Hazard Report Has Been Forwarded To SAG " +SAG, Toast.LENGTH_LONG).show();

                                                                    AlertDialog.Builder build = new AlertDialog.Builder(getActivity());
                                                                    build.setMessage("Confirm Send Notification ???");
                                                                    build.setPositiveButton("yes",
                                                                            new DialogInterface.OnClickListener() {
                                                                                public void onClick(DialogInterface dialog, int which) {
                                                                                    try {
                                                                                        Intent share = new Intent(Intent.ACTION_SEND);
                                                                                        share.setType("text/plain");
                                                                                        share.putExtra(Intent.EXTRA_SUBJECT, "PK SMS Reporting App.");
                                                                                        share.putExtra(Intent.EXTRA_TEXT, "Hazard Report has been forwarded to you.\n\n Kindly take necessary actions.\n\n Thank you !! ");
                                                                                        // The chooser opens any app that can send plain
                                                                                        // text; the catch silently drops any failure to
                                                                                        // launch it.
                                                                                        startActivity(Intent.createChooser(share, "Share via"));
                                                                                    } catch (Exception e) {
                                                                                    }
                                                                                }
                                                                            });
                                                                    build.setNegativeButton("No",
                                                                            new DialogInterface.OnClickListener() {
                                                                                public void onClick(DialogInterface dialog, int id) {
                                                                                    Toast.makeText(getActivity(), "Please proceed to forward hazard report", Toast.LENGTH_SHORT).show();


                                                                                    // Swaps content_frame for the list screen and adds
                                                                                    // this transaction to the back stack, so Back
                                                                                    // returns here.
                                                                                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new SafaListFragment()).addToBackStack(null).commit();
                                                                                }
                                                                            });

                                                                    AlertDialog alertDialog = build.create();
                                                                    alertDialog.show();
                                                                }
                                                            });

                                            AlertDialog alert = builder.create();

                                            // show does not block, so the observation list is
                                            // cleared right after the dialog appears, before the
                                            // user taps OK.
                                            alert.show();
                                            SPUtils.clearObservation(getActivity());   //clearing List
                                        } else {
                                            // Any reply that does not start with "Success",
                                            // including an empty one, ends here.
                                            Toast.makeText(getActivity(), "ERROR SENDING REPORT", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Only a missing connection gets a toast; every other error is
                                // just logged.
                                if (error instanceof NoConnectionError) {
                                    Toast.makeText(getActivity(), "No internet Access, Check your internet connection.", Toast.LENGTH_SHORT).show();
                                }
                                Log.d("onErrorResponse", "" + error.networkResponse);

                            }
                        }
                ) {
                    @Override
                    public byte[] getBody() throws AuthFailureError {
                        return super.getBody();
                    }

                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError{
                        // These mirror the query parameters in Forward_URl, using the same SAG and
                        // R_ID captured at click time.
                        Map<String, String> params = new HashMap<String,String>();

                        params.put("op", "forward");
                        params.put("Sag", SAG);
                        params.put("Id", R_ID);



                                return params;
                    }

                };
                // The same 30-second timeout and default retry settings as the two GET requests.
                stringRequest6.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(stringRequest6);


            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the queue ends its dispatch when the view goes away; onCreateView builds a new
        // queue the next time the view is created.
        requestQueue.stop();
    }



}
