/*
 * Builds a form where the user picks an aircraft type, registration, flight number and date, and
 * each choice is stored through SPUtils under keys that confirmDialog later reads back. The
 * Continue button then moves on to the FlightMonitoring fragment. When SPUtils holds a non-empty
 * "url_to_be_submitted", the form is hidden and the user can resend or discard that pending
 * report. confirmDialog builds a query URL from the stored answers Q1 to Q19 and the remarks, and
 * stores it as pending before sending. It POSTs the URL through Volley and clears the pending
 * value only when the response begins with "Success".
 */
package com.syretro.safetyapplication;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Use the {@link FlightMonDetailsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FlightMonDetailsFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Argument keys written by newInstance and read back in onCreate; both sides must use the same
     * constants.
     */
    private static final String ARG_PARAM2 = "param2";

    /**
     * Stays null unless the fragment was created through newInstance with arguments.
     */
    private String mParam1;
    private String mParam2;

    /**
     * Returns the UTF-8 form encoding of text; for example "a b" becomes "a+b". If encoding
     * throws, the text is returned unchanged rather than failing.
     */
    private String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception any) {
            return text;
        }
    }

    /**
     * mYear, mMonth, mDate and mDay are refreshed from the current Calendar on each date-button
     * tap, and the first three seed the picker. mMonth is zero-based, as Calendar gives it, and
     * mDay holds the day of the week, which is not passed to the picker.
     */
    private int mYear, mMonth, mDate, mHour, mMinute, mDay;

    /**
     * The framework recreates fragments through this no-argument constructor, so any state must
     * come from the arguments Bundle instead.
     */
    public FlightMonDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FlightMonDetailsFragment.
     */
    public static FlightMonDetailsFragment newInstance(String param1, String param2) {
        // Parameters travel in the arguments Bundle rather than constructor fields, so they
        // survive when the framework recreates the fragment.
        FlightMonDetailsFragment fragment = new FlightMonDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment came from newInstance; a fragment built with the
        // bare constructor leaves both parameters null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Spinner order of aircraft types. The selection listener compares each string literally, and
     * every entry here has a matching branch that picks its registration list.
     */
    String[] AirCraftType = new String[]{
            "N/A",
            "B777",
            "ATR42",
            "ATR72",
            "A320"
    };
    /**
     * Registration choices shown after the first type is picked. The trailing newline on each
     * entry is stored as selected and only removed by trim() in confirmDialog.
     */
    String[] B777 =
            new String[]{
                    "N/A",
                    "AP-BGJ\n",
                    "AP-BGK\n",
                    "AP-BGL\n",
                    "AP-BHX\n",
                    "AP-BMG\n",
                    "AP-BMH\n",
                    "AP-BGY\n",
                    "AP-BGZ\n",
                    "AP-BID\n",
                    "AP-BHV\n",
                    "AP-BHW\n",
                    "AP-BMS\n"
            };
    /**
     * Registration list for the second type, headed by "N/A" like the other lists.
     */
    String[] ATR42 = new String[]{
            "N/A",
            "AP-BHH\n",
            "AP-BHI\n",
            "AP-BHM\n",
            "AP-BHP\n",
    };
    /**
     * Registration list for the third type; entries end in a newline, which is trimmed before
     * sending.
     */
    String[] ATR72 = new String[]{
            "N/A",
            "AP-BKV\n",
            "AP-BKW\n",
            "AP-BKX\n",
            "AP-BKY\n",
            "AP-BKZ\n",

    };

    /**
     * Registration list for the fourth type.
     */
    String[] A320 = new String[]{
            "N/A",
            "AP-BLA\n",
            "AP-BLB\n",
            "AP-BLC\n",
            "AP-BLD\n",
            "AP-BLS\n",
            "AP-BLT\n",
            "AP-BLU\n",
            "AP-BLV\n",
            "AP-BLW\n",
            "AP-BLY\n",
            "AP-BLZ\n",

    };
    /**
     * Single-entry list used when the type is "N/A", so the registration spinner still shows one
     * value.
     */
    String[] NA = new String[]{"N/A"
    };
    /**
     * Flight number choices, headed by "N/A" and ending with "Other". The first number has no
     * trailing newline while the rest do, and trim() in confirmDialog makes them all match.
     */
    String[] flt_no = new String[]{
            "N/A",
            "203",
            "204\n",
            "211\n",
            "212\n",
            "213\n",
            "214\n",
            "217\n",
            "218\n",
            "219\n",
            "220\n",
            "224\n",
            "225\n",
            "226\n",
            "233\n",
            "234\n",
            "241\n",
            "242\n",
            "244\n",
            "245\n",
            "246\n",
            "247\n",
            "248\n",
            "259\n",
            "260\n",
            "261\n",
            "262\n",
            "263\n",
            "264\n",
            "266\n",
            "267\n",
            "281\n",
            "282\n",
            "283\n",
            "284\n",
            "285\n",
            "286\n",
            "287\n",
            "288\n",
            "291\n",
            "292\n",
            "295\n",
            "296\n",
            "300\n",
            "301\n",
            "302\n",
            "303\n",
            "304\n",
            "305\n",
            "306\n",
            "307\n",
            "308\n",
            "309\n",
            "310\n",
            "311\n",
            "313\n",
            "319\n",
            "322\n",
            "323\n",
            "325\n",
            "326\n",
            "330\n",
            "331\n",
            "333\n",
            "340\n",
            "341\n",
            "342\n",
            "343\n",
            "350\n",
            "351\n",
            "352\n",
            "353\n",
            "354\n",
            "363\n",
            "369\n",
            "370\n",
            "372\n",
            "373\n",
            "385\n",
            "386\n",
            "396\n",
            "397\n",
            "398\n",
            "451\n",
            "452\n",
            "714\n",
            "715\n",
            "716\n",
            "718\n",
            "725\n",
            "728\n",
            "735\n",
            "739\n",
            "740\n",
            "743\n",
            "755\n",
            "756\n",
            "761\n",
            "763\n",
            "764\n",
            "852\n",
            "853\n",
            "890\n",
            "891\n",
            "2662\n",
            "8319\n",
            "8350\n",
            "8351\n",
            "8451\n",
            "8452\n",
            "249\n",
            "250\n",
            "504\n",
            "582\n",
            "584\n",
            "585\n",
            "588\n",
            "589\n",
            "590\n",
            "605\n",
            "606\n",
            "607\n",
            "608\n",
            "653\n",
            "655\n",
            "656\n",
            "660\n",
            "661\n",
            "681\n",
            "682\n",
            "690\n",
            "691\n",
            "692\n",
            "8605\n",
            "8606\n",
            "8607\n",
            "8608\n",
            "37\n",
            "155\n",
            "156\n",
            "193\n",
            "194\n",
            "197\n",
            "198\n",
            "270\n",
            "271\n",
            "332\n",
            "501\n",
            "502\n",
            "503\n",
            "517\n",
            "521\n",
            "522\n",
            "530\n",
            "531\n",
            "532\n",
            "533\n",
            "536\n",
            "537\n",
            "540\n",
            "541\n",
            "580\n",
            "581\n",
            "583\n",
            "591\n",
            "594\n",
            "595\n",
            "596\n",
            "597\n",
            "651\n",
            "652\n",
            "654\n",
            "670\n",
            "671\n",
            "672\n",
            "8331\n",
            "8343\n",
            "8502\n",
            "8530\n",
            "8531\n",
            "PIA213\n",
            "PIA214\n",
            "PIA300\n",
            "PIA301\n",
            "PIA302\n",
            "PIA303\n",
            "PIA304\n",
            "PIA305\n",
            "PIA306\n",
            "PIA307\n",
            "PIA308\n",
            "PIA309\n",
            "PIA312\n",
            "PIA319\n",
            "PIA353\n",
            "PIA373\n",
            "PIA701\n",
            "PIA702\n",
            "PIA7061\n",
            "PIA7062\n",
            "PIA7063\n",
            "PIA7064\n",
            "PIA7065\n",
            "PIA7066\n",
            "PIA713\n",
            "PIA714\n",
            "PIA717\n",
            "PIA719\n",
            "PIA720\n",
            "PIA725\n",
            "PIA726\n",
            "PIA728\n",
            "PIA731\n",
            "PIA732\n",
            "PIA735\n",
            "PIA736\n",
            "PIA739\n",
            "PIA740\n",
            "PIA741\n",
            "PIA742\n",
            "PIA743\n",
            "PIA744\n",
            "PIA745\n",
            "PIA746\n",
            "PIA747\n",
            "PIA748\n",
            "PIA749\n",
            "PIA750\n",
            "PIA751\n",
            "PIA752\n",
            "PIA753\n",
            "PIA754\n",
            "PIA757\n",
            "PIA758\n",
            "PIA759\n",
            "PIA760\n",
            "PIA761\n",
            "PIA762\n",
            "PIA769\n",
            "PIA770\n",
            "PIA771\n",
            "PIA772\n",
            "PIA781\n",
            "PIA782\n",
            "PIA785\n",
            "PIA786\n",
            "PIA787\n",
            "PIA788\n",
            "PIA789\n",
            "PIA790\n",
            "PIA791\n",
            "PIA792\n",
            "PIA797\n",
            "PIA798\n",
            "PIA852\n",
            "PIA853\n",
            "PIA896\n",
            "PIA897\n",
            "Other"
    };

    /**
     * Inflates the form, chooses between the form and the pending-report warning, and wires every
     * spinner and button to store its value or navigate.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_flight_mon_details, container, false);
        // The four form sections are held so they can be hidden together when a pending report is
        // shown.
        final RelativeLayout Aircraft = view.findViewById(R.id.AircraftLayout);
        final RelativeLayout RefrNumber = view.findViewById(R.id.RegNumLayout);
        final RelativeLayout flight_number_Rl = view.findViewById(R.id.flight_numLayout);
        final RelativeLayout flight_Date_Rl = view.findViewById(R.id.flightDate);
        final Spinner s_type = view.findViewById(R.id.aircraft_spinner);
        final Spinner s_reg = view.findViewById(R.id.refNum_Spinner);
        final Spinner s_flt = view.findViewById(R.id.flt_spinner);

        final ImageView btnDate = view.findViewById(R.id.DateText);
        final TextView flt_date = view.findViewById(R.id.date_txt);
        Button conBtn = view.findViewById(R.id.btnCon);
        Button sbmtBtn = view.findViewById(R.id.btnSbmtNow);
        Button ignoreBtn = view.findViewById(R.id.btnIgnore);

        TextView sbmtTxt = view.findViewById(R.id.OFFLINE_text);
        FrameLayout warnLayout = view.findViewById(R.id.warn_layout);

        // A stored URL means an earlier report has not been sent yet
        boolean flMonValues;
        // The flag becomes true only for a non-null, non-empty stored value; an empty string, as
        // left by Ignore or a successful send, gives false.
        if(SPUtils.getValue(getActivity(), "url_to_be_submitted","")!=null){

            if(SPUtils.getValue(getActivity(), "url_to_be_submitted","").equals("")){
                flMonValues = false;
            } else {
                flMonValues = true;
            }
        }else{
            flMonValues = false;
        }

        // Without a pending report, the warning is hidden and the form keeps its layout defaults.
        // Otherwise the connectivity text from NetworkUtil picks the branch.
        if(flMonValues == false){
            warnLayout.setVisibility(View.GONE);
        }else if (
                (NetworkUtil.getConnectivityStatusString(getContext()).equals("Wifi enabled")
                        ||
                        NetworkUtil.getConnectivityStatusString(getContext()).equals("Mobile data enabled"))
                                &&
                                flMonValues == false
                ){
            warnLayout.setVisibility(View.GONE);
        }
        else
        if (
                NetworkUtil.getConnectivityStatusString(getContext()).equals("Not connected to Internet")
                        &&
                        flMonValues == true) {
            // Offline with a pending report: the form sections and Continue are hidden, and only
            // Resend and Ignore stay visible.
            warnLayout.setVisibility(View.VISIBLE);
            Aircraft.setVisibility(View.GONE);
            RefrNumber.setVisibility(View.GONE);
            flight_number_Rl.setVisibility(View.GONE);
            flight_Date_Rl.setVisibility(View.GONE);
            conBtn.setVisibility(View.GONE);
            sbmtBtn.setVisibility(View.VISIBLE);
            ignoreBtn.setVisibility(View.VISIBLE);
            sbmtTxt.setText(" You Have Unsent Report ");


            // Resend goes straight to confirmDialog, which sends the stored URL instead of
            // building a new one while one is pending.
            sbmtBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog();
                }
            });
            ignoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The pending URL is cleared at once, before the delay, so the report is
                    // discarded even if the screen is left during the 3-second wait.
                    SPUtils.putValue(getActivity(),"url_to_be_submitted","");
                    final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage("Clearing Data...");
                    progressDialog.show();
                    Runnable progressRunnable = new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.cancel();
                            Toast.makeText(getActivity(), "Stored Flight Monitoring Report Has Been Ignored  ", Toast.LENGTH_SHORT).show();
                            // Popping the back stack leaves this screen after the stored report is
                            // dropped.
                            getActivity().getSupportFragmentManager().popBackStack();
                        }
                    };
                    Handler pdHandler = new Handler();
                    // The runnable runs 3000 ms later on the thread that created this Handler, so
                    // the "Clearing Data..." dialog stays up for about three seconds.
                    pdHandler.postDelayed(progressRunnable, 3000);

                }
            });
        }
        else if (
                (NetworkUtil.getConnectivityStatusString(getContext()).equals("Wifi enabled")
                        ||
                        NetworkUtil.getConnectivityStatusString(getContext()).equals("Mobile data enabled"))
                                &&
                                flMonValues == true
                ) {
            // Online with a pending report gets the same layout and handlers as the offline case;
            // the two branches differ only in the connectivity text they match.
            warnLayout.setVisibility(View.VISIBLE);
            Aircraft.setVisibility(View.GONE);
            RefrNumber.setVisibility(View.GONE);
            flight_number_Rl.setVisibility(View.GONE);
            flight_Date_Rl.setVisibility(View.GONE);
            conBtn.setVisibility(View.GONE);
            sbmtBtn.setVisibility(View.VISIBLE);
            ignoreBtn.setVisibility(View.VISIBLE);
            sbmtTxt.setText(" You Have Unsent Report ");


            sbmtBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog();
                }
            });
            ignoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The pending value is emptied first, as in the offline branch, so the next
                    // check in onCreateView finds no pending report.
                    SPUtils.putValue(getActivity(),"url_to_be_submitted","");
                    final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage("Clearing Data...");
                    progressDialog.show();

                    Runnable progressRunnable = new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.cancel();
                            Toast.makeText(getActivity(), "Stored Flight Monitoring Report Has Been Ignored  ", Toast.LENGTH_SHORT).show();
                            getActivity().getSupportFragmentManager().popBackStack();
                        }
                    };
                    Handler pdHandler = new Handler();
                    // The same 3000 ms delay before the toast and the back-stack pop.
                    pdHandler.postDelayed(progressRunnable, 3000);

                }
            });
        }


        // Opens a date picker that starts on today's date and writes the chosen date both to the
        // screen and to SPUtils.
        btnDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDate = c.get(Calendar.DAY_OF_MONTH);

                // Day of week is recorded in mDay but not passed to the dialog.
                mDay = c.get(Calendar.DAY_OF_WEEK);
                // The picker opens on today's year, zero-based month and day, read just above.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // The picker's month is zero-based, hence the +1, and no zero
                                // padding is added; month index 0 and day 7 give year-1-7.
                                flt_date.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                String dateTxt = flt_date.getText().toString();
                                // The text is read back from the view and stored under
                                // KEY_FLT_DATE, which confirmDialog sends as LOG_Date.
                                SPUtils.putValue(getActivity(), "KEY_FLT_DATE", dateTxt);
                            }
                        }, mYear, mMonth, mDate);
                datePickerDialog.show();
            }
        });


        // The type spinner draws its entries from AirCraftType using the platform's stock spinner
        // item and dropdown layouts.
        ArrayAdapter aa = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, AirCraftType);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        s_type.setAdapter(aa);
        s_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The selected type is stored under KEY_ACFT_TYPE, and the registration spinner
                // gets a new adapter over that type's list. Changing the type therefore replaces
                // the registration choices, each list again starting at "N/A".
                String airType = String.valueOf(s_type.getSelectedItem());
                if (airType.contentEquals("B777")) {
                    SPUtils.putValue(getActivity(), "KEY_ACFT_TYPE", airType);

                    // A fresh adapter is built on every type change rather than updating one
                    // shared list.
                    ArrayAdapter aa2 = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, B777);
                    aa2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    aa2.notifyDataSetChanged();
                    s_reg.setAdapter(aa2);
                    s_reg.setVisibility(View.VISIBLE);
                } else if (airType.contentEquals("ATR42")) {
                    SPUtils.putValue(getActivity(), "KEY_ACFT_TYPE", "ATR42");
                    ArrayAdapter aa2 = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, ATR42);
                    aa2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    aa2.notifyDataSetChanged();
                    s_reg.setAdapter(aa2);
                    s_reg.setVisibility(View.VISIBLE);
                } else if (airType.contentEquals("ATR72")) {
                    SPUtils.putValue(getActivity(), "KEY_ACFT_TYPE", "ATR72");
                    ArrayAdapter aa2 = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, ATR72);
                    aa2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    aa2.notifyDataSetChanged();
                    s_reg.setAdapter(aa2);
                    s_reg.setVisibility(View.VISIBLE);
                } else if (airType.contentEquals("A320")) {
                    SPUtils.putValue(getActivity(), "KEY_ACFT_TYPE", "A320");
                    ArrayAdapter aa2 = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, A320);
                    aa2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    aa2.notifyDataSetChanged();
                    s_reg.setAdapter(aa2);
                    s_reg.setVisibility(View.VISIBLE);
                } else if (airType.contentEquals("N/A")) {
                    // Choosing "N/A" stores "N/A" and leaves only the one-entry NA list for the
                    // registration.
                    SPUtils.putValue(getActivity(), "KEY_ACFT_TYPE", "N/A");
                    ArrayAdapter aa2 = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, NA);
                    aa2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    aa2.notifyDataSetChanged();
                    s_reg.setAdapter(aa2);
                    s_reg.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Each reported registration selection overwrites KEY_ACFT_REG, so the last one shown is
        // the one sent.
        s_reg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String reg_num = String.valueOf(s_reg.getSelectedItem());
                // The raw entry, trailing newline included, is stored; confirmDialog trims it.
                SPUtils.putValue(getActivity(), "KEY_ACFT_REG", reg_num);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The flight number spinner keeps a single adapter over flt_no for the life of the view.
        ArrayAdapter flt_no_adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, flt_no);
        flt_no_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        s_flt.setAdapter(flt_no_adapter);
        s_flt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String flt_num = String.valueOf(s_flt.getSelectedItem());
                // Stored under KEY_FLTNUM and read by confirmDialog as Flight_No after trimming.
                SPUtils.putValue(getActivity(), "KEY_FLTNUM", flt_num);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Continue opens the next screen; the selections are already in SPUtils from the spinner
        // listeners.
        conBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FlightMonitoring flightMonitoring = new FlightMonitoring();
                // The replace is added to the back stack, so Back returns to this form.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,flightMonitoring).addToBackStack(null).commit();
            }
        });



        return view;
    }

    /**
     * Shows a progress dialog, picks the URL to send, records it as pending, and posts it with
     * Volley. The pending value is cleared only on a "Success" response, so any failure leaves the
     * report to be offered again the next time this screen opens.
     */
    private void confirmDialog()
    {


        final ProgressDialog progressDialog = new ProgressDialog(getActivity());

        progressDialog.setMessage("Now Loading...");
        progressDialog.show();

        Runnable progressRunnable = new Runnable() {

            @Override
            public void run() {
                progressDialog.cancel();
            }
        };

        Handler pdHandler = new Handler();
        // The dialog is cancelled after 5000 ms even if the request is still running; the response
        // and error listeners also dismiss it.
        pdHandler.postDelayed(progressRunnable, 5000);
        // Every value defaults to an empty string, so a missing answer becomes an empty query
        // value rather than a null.
        String USER_ID = SPUtils.getEscapedValue(getActivity(), "KEY_USERID", "");
        // trim() removes the trailing newlines carried by the spinner entries and any surrounding
        // spaces from the stored text.
        String FLTDATE = SPUtils.getEscapedValue(getActivity(), "KEY_FLT_DATE","").trim();
        String ACFT_REG = SPUtils.getEscapedValue(getActivity(), "KEY_ACFT_REG","").trim();
        String ACFT_TYPE = SPUtils.getEscapedValue(getActivity(), "KEY_ACFT_TYPE","").trim();
        String FLTNUM = SPUtils.getEscapedValue(getActivity(), "KEY_FLTNUM","").trim();
        String REMARKS = SPUtils.getEscapedValue(getActivity(), "KEY_REMARKS","").trim();
        String Q1 = SPUtils.getEscapedValue(getActivity(), "KEY_Q1","").trim();
        String Q2 = SPUtils.getEscapedValue(getActivity(), "KEY_Q2","").trim();
        String Q3 = SPUtils.getEscapedValue(getActivity(), "KEY_Q3","").trim();
        String Q4 = SPUtils.getEscapedValue(getActivity(), "KEY_Q4","").trim();
        String Q5 = SPUtils.getEscapedValue(getActivity(), "KEY_Q5","").trim();
        String Q6 = SPUtils.getEscapedValue(getActivity(), "KEY_Q6","").trim();
        String Q7 = SPUtils.getEscapedValue(getActivity(), "KEY_Q7","").trim();
        String Q8 = SPUtils.getEscapedValue(getActivity(), "KEY_Q8","").trim();
        String Q9 = SPUtils.getEscapedValue(getActivity(), "KEY_Q9","").trim();
        String Q10 = SPUtils.getEscapedValue(getActivity(), "KEY_Q10","").trim();
        String Q11 = SPUtils.getEscapedValue(getActivity(), "KEY_Q11","").trim();
        String Q12 = SPUtils.getEscapedValue(getActivity(), "KEY_Q12","").trim();
        String Q13 = SPUtils.getEscapedValue(getActivity(), "KEY_Q13","").trim();
        String Q14 = SPUtils.getEscapedValue(getActivity(), "KEY_Q14","").trim();
        String Q15 = SPUtils.getEscapedValue(getActivity(), "KEY_Q15","").trim();
        String Q16 = SPUtils.getEscapedValue(getActivity(), "KEY_Q16","").trim();
        String Q17 = SPUtils.getEscapedValue(getActivity(), "KEY_Q17","").trim();
        String Q18 = SPUtils.getEscapedValue(getActivity(), "KEY_Q18","").trim();
        String Q19 = SPUtils.getEscapedValue(getActivity(), "KEY_Q19","").trim();

        // Each answer gets a suffix: Q1 and Q19 are followed by "|" and the remarks, Q2 by "|",
        // and Q3 through Q18 by "|.". With Q5 stored as "Yes", for example, the query holds
        // Q5=Yes|.
        String url = "http://reports.example//FltMon/LogJSON.aspx?LOG_By="+USER_ID+"&LOG_Date="
                +FLTDATE+"&Aircraft_No="+ACFT_REG+"&Aircraft_Type="+ACFT_TYPE+"&Flight_No="
                +FLTNUM+"&Q1="+Q1+"|"+REMARKS+"&Q2="+Q2+"|&Q3="+Q3+"|.&Q4="+Q4+"|.&Q5="+Q5+
                "|.&Q6="+Q6+"|.&Q7="+Q7+"|.&Q8="+Q8+"|.&Q9="+Q9+"|.&Q10="
                +Q10+"|.&Q11="+Q11+"|.&Q12="+Q12+"|.&Q13="+Q13+"|.&Q14="
                +Q14+"|.&Q15="+Q15+"|.&Q16="+Q16+"|.&Q17="+Q17+"|.&Q18="+Q18
                +"|.&Q19="+Q19+"|"+REMARKS;
        // A stored URL from an earlier failed submission is sent instead of the new report
        if(SPUtils.getValue(getActivity(), "url_to_be_submitted","")!=null
                && !SPUtils.getValue(getActivity(), "url_to_be_submitted","").equals("")) {
            // A pending URL takes precedence, so the answers just read are not sent in this call;
            // KEY_WARNING_FLT_MON records that stored values were used.
            url = SPUtils.getValue(getActivity(),"url_to_be_submitted","");

            SPUtils.putValue(getActivity(), "KEY_WARNING_FLT_MON","Offline values");
        }else {
            // The new URL is stored as pending before the request goes out. A failed or unfinished
            // send leaves it in place for the warning branch in onCreateView.
            SPUtils.putValue(getActivity(),"url_to_be_submitted", url);
            SPUtils.putValue(getActivity(), "KEY_WARNING_FLT_MON","No offline values");
        }


        // The URL with its query is sent as a POST; the listeners run when the request completes
        // or fails.
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("onResponce", "" + response);
                if(response != null){
                    // Carriage returns and line feeds are stripped and one comma-and-space pattern
                    // is rewritten before the status is read.
                    String result = response.replace("\r", "")
                            .replace("\n", "")
                            .replace("}],    }", "}]    }");

                    // The status is the first seven characters, the length of "Success".
                    // "Success|12" gives "Success", while a shorter reply such as "OK" is kept
                    // whole and does not match.
                    String status = result.length() >= 7 ? result.substring(0,7) : result;

                    // Only a reply that starts exactly with "Success" counts; any other text is
                    // shown as an error.
                    if(status.equals("Success"))
                    {


                        progressDialog.dismiss();
                        Toast.makeText(getActivity(),"Flight Monitoring Report Has Been Submitted "+status,Toast.LENGTH_SHORT).show();
                        try {


                            // This is the only place the pending URL is cleared after a send;
                            // error and non-success replies leave it stored.
                            SPUtils.putValue(getActivity(),"url_to_be_submitted","");

                        }catch (Exception e)
                        {
                            System.out.println(e.getMessage()+" - "+e.getStackTrace());
                            e.printStackTrace();

                        }

                        // A new MainActivity is started after a successful send.
                        Intent reportDashbaord = new Intent(getActivity(), MainActivity.class);
                        startActivity(reportDashbaord);
                    }else {
                        // On a non-success reply the dialog is closed and the pending URL stays,
                        // so the warning returns on the next visit.
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), "ERROR SUBMITTING REPORT", Toast.LENGTH_SHORT).show();

                    }



                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a NoConnectionError gets an alert; other errors just close the dialog and
                // are logged.
                if (error instanceof NoConnectionError) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setTitle(" NO INTERNET CONNECTION ");
                    alert.setMessage(" No internet Access, Check your internet connection. ");
                    alert.setIcon(android.R.drawable.ic_dialog_alert);
                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }

                    });

                    alert.create().show();

                }
                // The dialog is dismissed for every error type, after any alert has been shown.
                progressDialog.dismiss();
                Log.d("onErrorResponse",""+error.networkResponse);
            }
        }) {
            // Delegates to Volley's default body, which form-encodes the map from getParams.
            @Override
            public byte[] getBody() throws AuthFailureError {
                return super.getBody();
            }

            // A fixed map that does not depend on any form selection; it becomes the POST body
            // alongside the query URL.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserID", "60987");
                params.put("reg_num", "bjy");
                params.put("Aircraft", "Aircraft_No");
                params.put("FlightNum", "302");
                params.put("Date","1-4-19");
                params.put("UserName", "demo_client");
                params.put("Password", "YOUR_PASSWORD");

                return params;
            }
        };
        // 30-second timeout with Volley's default retry count and backoff multiplier; a retry
        // sends the same POST again.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new request queue is created on each call, and the request is added to it.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(request);

    }
}
