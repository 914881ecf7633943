/*
 * Shows the single hazard report kept on the device through SPUtils, and lets the user either send
 * it to a web form or discard it. onCreateView reads each stored report field and decides whether
 * a report exists. It then shows or hides the report rows, both buttons and the empty-state text
 * together, and records the outcome under KEY_WARNING. Submit opens confirmDialog, which rereads
 * the same keys and sends them in a Volley POST. On a reply starting with Success it blanks the
 * keys and opens MainActivity. Delete blanks the same keys at once, so the next onCreateView finds
 * an empty report.
 */
package com.syretro.safetyapplication;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class OfflineFragment extends Fragment {

    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    RelativeLayout OFFlay1;
    /**
     * URL-encodes a value as UTF-8 for the query string built in confirmDialog, so for example
     * "Ramp A" becomes "Ramp+A" and an ampersand in a comment cannot start a new parameter. If
     * encoding throws, the raw value is used.
     */
    private String encode(String val) {
        try {
            return URLEncoder.encode(val, "UTF-8");
        } catch (Exception e) {
            return val;
        }
    }
    /**
     * The framework recreates fragments through a public no-argument constructor, so arguments go
     * through newInstance instead.
     */
    public OfflineFragment() {
    }

    /**
     * Puts both strings into the arguments Bundle rather than into fields, because the framework
     * keeps arguments when it recreates the fragment.
     */
    public static OfflineFragment newInstance(String param1, String param2) {
        OfflineFragment fragment = new OfflineFragment();
        Bundle args = new Bundle(  );
        args.putString( ARG_PARAM1, param1 );
        args.putString( ARG_PARAM2, param2 );
        fragment.setArguments( args );
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        // There are no arguments when the fragment was created with the bare constructor, and both
        // fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString( ARG_PARAM1 );
            mParam2 = getArguments().getString( ARG_PARAM2 );
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view =inflater.inflate( R.layout.fragment_offline, container, false);

        //creation of menu items and showing them
        MainActivity.menuManagerService.setUpMenuItems(R.id.homeicon);
        MainActivity.menuManagerService.updateMenu();


        // The seven report rows are local variables, and the branches below show or hide them
        // together with both buttons.
        RelativeLayout OFFlay1 = view.findViewById( R.id.OFlay1 );
        RelativeLayout OFFlay2 = view.findViewById( R.id.OFlay2 );
        RelativeLayout OFFlay3 = view.findViewById( R.id.OFlay3 );
        RelativeLayout OFFlay4 = view.findViewById( R.id.OFlay4 );
        RelativeLayout OFFlay5 = view.findViewById( R.id.OFlay5 );
        RelativeLayout OFFlay6 = view.findViewById( R.id.OFlay_a_num );
        RelativeLayout OFFlay7 = view.findViewById( R.id.OFlay_stn );
        final TextView OFhometext = view.findViewById( R.id.hometext );
        final TextView NoOFhometext = view.findViewById( R.id.NoOFFtext );
        TextView OFtxtbox1 = view.findViewById( R.id.OFtxtbox1);
        TextView OFtxtbox2 = view.findViewById( R.id.OFtxtbox2);
        TextView OFtxtbox3 = view.findViewById( R.id.OFtxtbox3);
        TextView OFtxtbox6 = view.findViewById( R.id.OFtxtbox6);

        ImageView OFimgView = view.findViewById( R.id.OFimgView );

        TextView aircrft = view.findViewById( R.id.of_aircraft);
        TextView flt = view.findViewById( R.id.of_flt);
        TextView stations = view.findViewById( R.id.of_stn);
        TextView rep_date = view.findViewById( R.id.of_date);

        Button SubmitBtn= view.findViewById(R.id.btnSubmitNow);
        Button DeletetBtn= view.findViewById(R.id.btnDlt);



        SPUtils.getValue(getActivity(), "KEY_USERID", "");
        // Each field is read with an empty-string default, so a report that was never saved reads
        // as all empty strings. Every field except area and subarea is trimmed, so whitespace-only
        // values also count as empty in the checks below.
        String subArea_ = SPUtils.getValue(getActivity(), "KEY_SUBAREA", "");
        String area_ = SPUtils.getValue(getActivity(), "KEY_AREA", "");
        String image_ = SPUtils.getValue(getActivity(), "KEY_IMAGE", "").trim();
        String comments_ = SPUtils.getValue(getActivity(), "KEY_COMMENTS", "").trim();
        String suggest_ = SPUtils.getValue(getActivity(), "KEY_SUGGESTION", "").trim();

        String aircrafReg_ = SPUtils.getValue(getActivity(), "KEY_AIRCRAFTREG", "").trim();
        String aircrafType_ = SPUtils.getValue(getActivity(), "KEY_AIRCRAFT_TYPE", "").trim();
        String flt_Num_ = SPUtils.getValue(getActivity(), "KEY_FLIGHTNUMER", "").trim();
        String station_ = SPUtils.getValue(getActivity(), "KEY_STATION", "").trim();
        String repDate_ = SPUtils.getValue(getActivity(), "KEY_REPORTDATE", "").trim();
        String repTime_ = SPUtils.getValue(getActivity(), "KEY_REPORTTIME", "").trim();


        // Both joins are made before the emptiness check, so they are a single space when both
        // parts are empty; that is why the check tests the parts and not these strings. For
        // example, type "A320" and registration "ABC" give "A320 ABC".
        String aircrft_final = aircrafType_ +" "+aircrafReg_;
        String repdate_final = repDate_ +" "+repTime_;


        // The image is decoded on every view creation, even when no report will be shown. An empty
        // string gives an empty byte array, and BitmapFactory returns null for bytes it cannot
        // decode, which leaves the ImageView blank.
        byte[] decodedString = Base64.decode(image_, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

        // if the offline values are empty, show the no-values text
        if (subArea_.equals("") && area_.equals("") && comments_.equals("") && suggest_.equals("") && image_.equals("") && aircrafReg_.equals("") && aircrafType_.equals("") && flt_Num_.equals("") && station_.equals("") && repDate_.equals("") && repTime_.equals("")){

            // Empty case: everything is hidden except the no-values text, and KEY_WARNING is set
            // to match.
            OFhometext.setVisibility( View.GONE );
            OFFlay1.setVisibility( View.GONE );
            OFFlay2.setVisibility( View.GONE );
            OFFlay3.setVisibility( View.GONE );
            OFFlay4.setVisibility( View.GONE );
            OFFlay5.setVisibility( View.GONE );
            OFFlay6.setVisibility( View.GONE );
            OFFlay7.setVisibility( View.GONE );
            SubmitBtn.setVisibility( View.GONE );
            DeletetBtn.setVisibility( View.GONE );

            NoOFhometext.setVisibility( View.VISIBLE );

            SPUtils.putValue(getActivity(), "KEY_WARNING", "No offline values");

        } else  {
            // A report with no comments is treated as absent even when its other fields are
            // filled. For example, area "Ramp", subarea "Gate 3" and comments "" land here and
            // show the no-values text.
            if( (area_ != null && subArea_ != null)&& (comments_.equals("")  ) ){
                OFhometext.setVisibility( View.GONE );
                OFFlay1.setVisibility( View.GONE );
                OFFlay2.setVisibility( View.GONE );
                OFFlay3.setVisibility( View.GONE );
                OFFlay4.setVisibility( View.GONE );
                OFFlay5.setVisibility( View.GONE );
                OFFlay6.setVisibility( View.GONE );
                OFFlay7.setVisibility( View.GONE );
                SubmitBtn.setVisibility( View.GONE );
                DeletetBtn.setVisibility( View.GONE );

                NoOFhometext.setVisibility( View.VISIBLE );

                SPUtils.putValue(getActivity(), "KEY_WARNING", "No offline values");

            } else  if( (area_ != null && subArea_ != null && comments_ != null && suggest_ != null && image_ != null) ||(area_.isEmpty() && subArea_.isEmpty() && comments_.isEmpty() && suggest_.isEmpty() && image_.isEmpty()) ){



                OFhometext.setVisibility( View.VISIBLE );
                OFFlay1.setVisibility( View.VISIBLE );
                OFFlay2.setVisibility( View.VISIBLE );
                OFFlay3.setVisibility( View.VISIBLE );
                OFFlay4.setVisibility( View.VISIBLE );
                OFFlay5.setVisibility( View.VISIBLE );
                OFFlay6.setVisibility( View.VISIBLE );
                OFFlay7.setVisibility( View.VISIBLE );
                SubmitBtn.setVisibility( View.VISIBLE );
                DeletetBtn.setVisibility( View.VISIBLE );

                NoOFhometext.setVisibility( View.GONE );

                // Area, subarea, comments and suggestion go to OFtxtbox1, 2, 3 and 6 in that
                // order; the flight rows receive the joined aircraft string and the joined date
                // and time.
                OFtxtbox1.setText(area_);
                OFtxtbox2.setText( subArea_);
                OFtxtbox3.setText( comments_);
                OFtxtbox6.setText( suggest_ );
                aircrft.setText( aircrft_final );
                flt.setText(  flt_Num_ );
                stations.setText( station_ );
                rep_date.setText(repdate_final);
                OFimgView.setImageBitmap( decodedByte );

                SPUtils.putValue(getActivity(), "KEY_WARNING", "Offline values");

            }

        }

        // Submit only asks for confirmation; the request itself is built inside confirmDialog.
        SubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog();
            }
        });
        DeletetBtn.setOnClickListener(new View.OnClickListener() {;
            @Override
            public void onClick(View v) {
                // The toast is shown before the keys are cleared, so it still appears if clearing
                // throws.
                Toast.makeText(getActivity()," Offline Report Has Been Deleted\n Please Proceed to Submit another Hazard Report. ", Toast.LENGTH_LONG).show();
                try{
                    SharedPreferences pfs = getActivity().getSharedPreferences( "LoginPrefs", Context.MODE_PRIVATE);
                    pfs.edit().clear();

                    // The report is discarded by writing an empty string to each report key, which
                    // is exactly the state the all-empty test in onCreateView checks for.
                    // KEY_USERID is left unchanged.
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

                } catch (Exception e) {
                    System.out.println(e.getMessage() + " - " + e.getStackTrace());
                    e.printStackTrace();
                }

                // The views are hidden in place to match what the empty branch of onCreateView
                // shows, instead of rebuilding the screen.
                OFhometext.setVisibility( View.GONE );
                OFFlay1.setVisibility( View.GONE );
                OFFlay2.setVisibility( View.GONE );
                OFFlay3.setVisibility( View.GONE );
                OFFlay4.setVisibility( View.GONE );
                OFFlay5.setVisibility( View.GONE );
                OFFlay6.setVisibility( View.GONE );
                OFFlay7.setVisibility( View.GONE );
                SubmitBtn.setVisibility( View.GONE );
                DeletetBtn.setVisibility( View.GONE );

                NoOFhometext.setVisibility( View.VISIBLE );

                SPUtils.putValue(getActivity(), "KEY_WARNING", "No offline values");
            }
        });


       return view;
    }

    /**
     * Builds a new confirmation dialog on each tap, and only its positive button sends anything.
     */
    private void confirmDialog(){
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        builder.setMessage("Confirm Submit Report ???");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declared final so the response and error listeners can dismiss it, and it stays
                // on screen until one of them does.
                final ProgressDialog dialog1 = new ProgressDialog(getActivity());
                dialog1.setMessage("Now Loading...");
                dialog1.show();
                      // The values are read again when the user confirms, not taken from
                      // onCreateView, so the request carries whatever is stored at that moment.
                      String Uid = SPUtils.getValue(getActivity(), "KEY_USERID", "");
                      String subArea = SPUtils.getValue(getActivity(), "KEY_SUBAREA", "");
                      String area = SPUtils.getValue(getActivity(), "KEY_AREA", "");
                      String image = SPUtils.getValue(getActivity(), "KEY_IMAGE", "").trim();
                      String comments = SPUtils.getValue(getActivity(), "KEY_COMMENTS", "").trim();
                      String suggest = SPUtils.getValue(getActivity(), "KEY_SUGGESTION", "").trim();

                      String aircrafReg = SPUtils.getValue(getActivity(), "KEY_AIRCRAFTREG", "").trim();
                      String aircrafType = SPUtils.getValue(getActivity(), "KEY_AIRCRAFT_TYPE", "").trim();
                      String flt_Num = SPUtils.getValue(getActivity(), "KEY_FLIGHTNUMER", "").trim();
                      String station = SPUtils.getValue(getActivity(), "KEY_STATION", "").trim();
                      String rep_date = SPUtils.getValue(getActivity(), "KEY_REPORTDATE", "").trim();
                      String rep_time = SPUtils.getValue(getActivity(), "KEY_REPORTTIME", "").trim();

                      // The same type, space and registration join that the screen displays.
                      String aircrft_final = aircrafType +" "+aircrafReg;

                      // Every text field goes into the query string through encode. The same
                      // values, together with the image and the UserName and Password entries, are
                      // also sent in the POST body through getParams; the image is sent only in
                      // the body.
                      String url = "https://reports.example/AppGenForm.aspx?uid="+encode( Uid )+ "&hazarea="+ encode( area )+"&hazsubarea="+encode( subArea )+ "&comments="+encode( comments )
                              + "&solution="+encode( suggest )+ "&aircraft="+encode( aircrft_final )+ "&flightno="+encode( flt_Num )+ "&station="+encode( station )
                              + "&date="+encode( rep_date )+ "&time="+encode( rep_time );
                      // Volley delivers both listeners on the main thread, so they can show toasts
                      // and dismiss the dialog directly.
                      StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                          @Override
                          public void onResponse(String response) {
                              Log.d("onResponce", "" + response);
                              if(response != null){

                                  // Carriage returns and newlines are removed before the prefix
                                  // test, so a reply whose first line is empty and whose second
                                  // line starts with Success still passes. A lower-case "success"
                                  // fails, because equals is case-sensitive.
                                  String postResponce = response.replace("\r", "");
                                  postResponce = postResponce.replace("\n","");
                                  postResponce = postResponce.replace("}],    }", "}]    }");
                                  // success only means the reply starts with "Success".
                                  String status = postResponce.length() >= 7 ? postResponce.substring(0,7) : postResponce;

                                  if (status.equals("Success")) {
                                      // On success, the stored report is blanked with the same
                                      // keys the delete button clears, so returning to this screen
                                      // shows the no-values text.
                                      dialog1.dismiss();

                                      try{
                                          SharedPreferences pfs = getActivity().getSharedPreferences( "LoginPrefs", Context.MODE_PRIVATE);
                                          pfs.edit().clear();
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

                                      } catch (Exception e) {
                                          System.out.println(e.getMessage() + " - " + e.getStackTrace());
                                          e.printStackTrace();
                                      }



                                      // status is always "Success" at this point, so the toast ends
                                      // with that word.
                                      Toast.makeText( getActivity(), "Your Report Has Been"+" "+ "Submitted"+" " + status, Toast.LENGTH_SHORT ).show();
                                      // Leaves this screen by starting MainActivity after the keys
                                      // are cleared.
                                      Intent intent = new Intent( getActivity(), MainActivity.class );
                                      startActivity( intent );

                                  }
                                  else{
                                      // Any other reply, for example an error page, closes the
                                      // progress dialog and leaves the stored report in place so
                                      // it can be sent again.
                                      dialog1.dismiss();
                                      Toast.makeText(getActivity(),"ERROR SUBMITTING REPORT",Toast.LENGTH_SHORT).show();
                                      return;
                                  }

                              }

                          }
                      }, new Response.ErrorListener() {
                          @Override
                          public void onErrorResponse(VolleyError error) {
                              // Only a missing connection gets a toast. Other Volley errors, such
                              // as a timeout, just close the progress dialog and log the network
                              // response, which can be null. The stored report stays in place
                              // either way.
                              if(error instanceof NoConnectionError){
                                  Toast.makeText(getActivity(),"No internet Access, Check your internet connection."
                                          ,Toast.LENGTH_SHORT).show();
                              }
                              dialog1.dismiss();
                              Log.d("onErrorResponse", ""+ error.networkResponse);
                          }
                      }){
                          @Override
                          public byte[] getBody() throws AuthFailureError {
                              // Delegates to Volley's default body, which form-encodes the map
                              // returned by getParams.
                              return super.getBody();
                          }

                          @Override
                          protected Map<String, String> getParams() throws AuthFailureError {
                              // The keys are the form field names the server receives, and the
                              // image travels under pic as the stored Base64 text.
                              Map<String,String> params = new HashMap<String,String>();
                              params.put("UserID", Uid);
                              params.put("Area", area);
                              params.put("SubArea", subArea);
                              params.put("Comments", comments);
                              params.put("Suggestion", suggest);
                              params.put("pic", image);

                              params.put("Aircraft", aircrft_final);
                              params.put("FlightNum", flt_Num);
                              params.put("Station", station);

                              params.put("Date", rep_date);
                              params.put("Time", rep_time);

                              params.put("UserName","YOUR_SERVICE_USERNAME");
                              params.put("Password","YOUR_SERVICE_PASSWORD");

                              return  params;
                          }
                      };
                      // Sets a 30000 ms timeout. With Volley's default of one retry and a backoff
                      // multiplier of 1, the retry waits 30000 + 30000 × 1 = 60000 ms.
                      request.setRetryPolicy(new DefaultRetryPolicy(30000,
                              DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                              DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                      // A new queue is created and started for each submission. add() only
                      // enqueues the request, so this handler returns before any reply arrives.
                      RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
                      requestQueue.add(request);

            }

        });
        // Declining only shows a reminder and leaves the stored report untouched.
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getActivity(),"Please proceed to submit hazard report",Toast.LENGTH_SHORT).show();
            }
        });

        AlertDialog dialog_final = builder.create();
        dialog_final.show();
    }

}
