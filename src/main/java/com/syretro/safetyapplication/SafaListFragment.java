/*
 * Loads the current user's reports from a web endpoint, lists them and opens a details screen for
 * the row the user taps. onCreateView reads the stored user ID and status, builds a GET request
 * with them as query parameters and queues it with Volley. The response listener parses the JSON,
 * fills contactList and the row texts in matching order, and writes this device's Firebase
 * messaging token into the database for each report. The item click handler relies on that order
 * to map a tapped position back to its contactList entry. The back icon swaps the content area to
 * ReportFragment.
 */
package com.syretro.safetyapplication;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SafaListFragment extends Fragment {
    private String mParam1;
    private String mParam2;
    private ImageView imageview;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public SafaListFragment() {
        // Required empty public constructor
    }


    public static SafaListFragment newInstance(String param1, String param2) {
        SafaListFragment fragment = new SafaListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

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
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_safa_list, container, false);

        MainActivity.menuManagerService.setUpMenuItems(R.id.homeicon);
        MainActivity.menuManagerService.updateMenu();
        TextView headingText = view.findViewById(R.id.safaHeading);
        final TextView NoReports = view.findViewById(R.id.no_reportstext);
        final ListView listView1 = view.findViewById(R.id.List);

        imageview = view.findViewById(R.id.info_bkBtn);
        imageview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Pops the top back-stack entry, then queues a replace with a new ReportFragment;
                // both actions are queued on the fragment manager and run in that order.
                getActivity().getSupportFragmentManager().popBackStack();
                getActivity().getSupportFragmentManager().beginTransaction().
                        replace(R.id.content_frame, new ReportFragment()).addToBackStack(null).commit();
            }
        });

        // Both fall back to an empty string when nothing is stored, and the request still goes out
        // with empty uid and status values.
        final String userID = SPUtils.getValue(getActivity(), "KEY_USERID", "");
        final String status = SPUtils.getValue(getActivity(), "KEY_STATUS", "");

        // Filled by the response listener with one map per report, in the same order as the
        // displayed rows, which is the index the click handler looks up.
        final List<HashMap<String, String>> contactList = new ArrayList<>();

        // Uri.encode escapes characters such as spaces and ampersands, so an ID of "a b" is sent
        // as "a%20b" and cannot split the query string.
        String url = "https://reports.example/AppGenList2.aspx?uid=" + Uri.encode(userID) + "&status=" + Uri.encode(status);

        StringRequest postRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response1) {
                        // The concatenation with an empty string turns a null body into the text
                        // "null" instead of passing null to the logger.
                        Log.d("onResponce", "" + response1);
                        if (response1 != null) {

                            try {
                                JSONObject jsonObj = new JSONObject(response1);

                                // This matches only when Success is the JSON string "0"; a numeric
                                // 0 parses to an Integer and is not equal. Parsing continues
                                // afterwards, so the no-reports text can appear alongside whatever
                                // AppFormGen holds.
                                if (jsonObj.get("Success").equals("0")) {
                                    NoReports.setVisibility(View.VISIBLE);
                                }

                                ArrayList<String> reportRows = new ArrayList<String>();

                                // A missing AppFormGen key makes get throw JSONException, which is
                                // caught below and leaves the list empty.
                                JSONArray data = (JSONArray) jsonObj.get("AppFormGen");
                                final FirebaseDatabase database = FirebaseDatabase.getInstance();
                                DatabaseReference myRef = database.getReference();

                                // Each pass appends to contactList and reportRows together,
                                // keeping their indexes aligned. An entry without an integer ID
                                // throws and ends the loop, and the adapter set on the previous
                                // pass stays on screen with the rows added so far.
                                for (int i = 0; i < data.length(); i++) {
                                    int id = data.getJSONObject(i).getInt("ID");
                                    final String c1 = String.valueOf(id);

                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("ID", c1);
                                    contactList.add(map);

                                    reportRows.add("Report ID :" + id + " ");


                                    // An exact, case-sensitive match on "admin" chooses the key.
                                    // Other users write the token under Token/<report ID>, one
                                    // child per listed report, while the admin writes the same
                                    // token to Token/AdminToken once per row.
                                    if (!userID.equals("admin")) {
                                        myRef.child("Token").child(id + "").setValue(FirebaseInstanceId.getInstance().getToken());
                                    } else {
                                        myRef.child("Token").child("AdminToken").setValue(FirebaseInstanceId.getInstance().getToken());
                                    }
                                    // A new adapter is built and set on every pass. After the last
                                    // pass the list shows every row in response order, each
                                    // reading "Report ID :" followed by the ID.
                                    ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<>(listView1.getContext(), android.R.layout.simple_list_item_1, reportRows);

                                    listView1.setAdapter(arrayAdapter1);


                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError instanceof NoConnectionError) {

                }
                // networkResponse is null when no response came back, for example on
                // NoConnectionError or a timeout, and the log then shows "null".
                Log.d("onErrorResponse", "" + volleyError.networkResponse);
            }
        }
        ) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                return super.getBody();
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("UserID", userID);
                params.put("Status", status);

                params.put("UserName", "YOUR_USERNAME");
                params.put("Password", "YOUR_PASSWORD");
                return params;
            }

        };

        // Adding request to request queue
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The request uses a 30000 ms timeout with Volley's default retry count and backoff, and a
        // new request queue is created each time the view is built. Volley delivers both listeners
        // on the main thread, which is why they can change views directly.
        Volley.newRequestQueue(getActivity()).add(postRequest);
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions match because contactList and the adapter rows were appended in the
                // same order, so a tap is resolved through the current contents of contactList.
                String id1 = contactList.get(position).get("ID");
                SPUtils.putValue(getActivity(), "KEY_REPORTID", id1);
                String area = contactList.get(position).get("area");
                SPUtils.putValue(getActivity(), "KEY_VAR1", area);
                String subarea = contactList.get(position).get("subarea");
                SPUtils.putValue(getActivity(), "KEY_VAR2", subarea);
                String cmnt = contactList.get(position).get("cmnt");
                SPUtils.putValue(getActivity(), "KEY_VAR4", cmnt);
                String solution = contactList.get(position).get("solution");
                SPUtils.putValue(getActivity(), "KEY_VAR4", solution);
                String image = contactList.get(position).get("image");
                SPUtils.putValue(getActivity(), "KEY_VAR5", image);

                String rectification = contactList.get(position).get("rectification");
                SPUtils.putValue(getActivity(), "KEY_VAR1", area);
                String aircraft_num = contactList.get(position).get("aircraft_num");
                SPUtils.putValue(getActivity(), "KEY_VAR1", area);
                String flight_num = contactList.get(position).get("flight_num");
                SPUtils.putValue(getActivity(), "KEY_VAR1", area);
                String station = contactList.get(position).get("station");
                SPUtils.putValue(getActivity(), "KEY_VAR1", area);
                String date = contactList.get(position).get("date");
                SPUtils.putValue(getActivity(), "KEY_VAR1", area);
                String time = contactList.get(position).get("time");
                SPUtils.putValue(getActivity(), "KEY_VAR1", area);

                // The details fragment receives each looked-up value in its arguments under the
                // same key name used for the contactList lookup, plus the ID.
                Fragment detailsFragment = new ReportDetailsFragment();
                Bundle detailsArguments = new Bundle();
                detailsArguments.putString("area", area);
                detailsArguments.putString("subarea", subarea);
                detailsArguments.putString("cmnt", cmnt);
                detailsArguments.putString("solution", solution);
                detailsArguments.putString("image", image);
                detailsArguments.putString("rectification", rectification);
                detailsArguments.putString("aircraft_num", aircraft_num);
                detailsArguments.putString("flight_num", flight_num);
                detailsArguments.putString("station", station);
                detailsArguments.putString("date", date);
                detailsArguments.putString("time", time);
                detailsArguments.putString("ID", id1);

                detailsFragment.setArguments(detailsArguments);
                // Replaces the content area and keeps this list on the back stack; going Back
                // rebuilds this view, which sends the request again.
                getFragmentManager().beginTransaction().
                        replace(R.id.content_frame, detailsFragment).addToBackStack(null).commit();

                SPUtils.putValue(getActivity(), "KEY_REPORTID", id1);
            }

        });
        return view;
    }
}
