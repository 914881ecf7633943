/*
 * Collects the basic flight details for a new report and, once the flight number passes
 * validation, swaps the main content area to SafaReportFragment. onCreateView inflates the layout,
 * fills the date label with today's date and attaches registration suggestions to the aircraft
 * field. It also wires two click handlers: the calendar icon opens a date picker that rewrites the
 * date label, and the proceed view checks the flight number before navigating. The newInstance
 * factory and onCreate pass two strings through the fragment's argument bundle, which the
 * framework keeps when it recreates the fragment.
 */
package com.syretro.safetyapplication;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

/**
 * SafaFragment for adding Safa Report.
 */
public class SafaFragment extends Fragment {

    private String mParam1;
    private String mParam2;
    private AutoCompleteTextView aircraftNo;
    /**
     * Static, so it is shared by every instance and holds the calendar container from whichever
     * SafaFragment view was inflated most recently.
     */
    public  static View viewCalendar;
    private CalendarData calData;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Suggestion list for the aircraft number field; each entry is offered exactly as written,
     * spacing included.
     */
    String[] ArcftRegNo = new String[]{
            "666 A320L",
            "668 A320L",
            "689 A320L",
            "699 A320L",
            "BGJ B777-200",
            "BGK B777-200",
            "BGL B777-200",
            "BGY B777-LR",
            "BGZ B777-LR",
            "BHH ATR42-500",
            "BHI ATR42-500",
            "BHJ ATR42-500",
            "BHM  ATR42-500",
            "BHN ATR42-500",
            "BHO ATR42-500",
            "BHP ATR42-500",
            "BHV B777-300",
            "BHW B777-300",
            "BHX B777-200",
            "BID B777-300",
            "BKV ATR72",
            "BKW ATR72",
            "BKX ATR72",
            "BKY ATR72",
            "BKZ ATR72",
            "BLA A320",
            "BLB A320",
            "BLC A320",
            "BLD A320",
            "BLS A320",
            "BLT A320",
            "BLU A320",
            "BLV A320",
            "BLW A320",
            "BLY A320",
            "BLZ A320",
            "BMG B77D",
            "BMH B77D",
            "BMS B777-300",
    };


    public SafaFragment() {
        // Required empty public constructor
    }


    /**
     * Puts both strings in the argument Bundle rather than in fields, so they are still there when
     * the system recreates the fragment through the empty constructor.
     */
    public static SafaFragment newInstance(String param1, String param2) {
        SafaFragment fragment = new SafaFragment();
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
        View view =  inflater.inflate(R.layout.fragment_safa, container, false);
        // Runs on every view creation, including when the user comes back to this screen through
        // the back stack.
        MainActivity.menuManagerService.setUpMenuItems(R.id.homeicon);
        MainActivity.menuManagerService.updateMenu();

        final View proceed = view.findViewById(R.id.proceed);
        KeyboardUtils.setupUI(view.findViewById(R.id.SafadetailParent) ,getActivity());

        final ImageView date =view.findViewById(R.id.flightDateText);
        final TextView departureDateText = view.findViewById(R.id.date_txt);
        // The label starts as today's date in yyyy-MM-dd form, so a date is shown even if the
        // picker is never opened.
        departureDateText.setText(DateUtils.getStringFromDate(new Date(),"yyyy-MM-dd"));
        final EditText flightNo =view.findViewById(R.id.flight_no);
        final EditText sector =view.findViewById(R.id.sector);

        // This only asks for a numeric keyboard; the text can still hold other characters, which
        // is why the proceed handler checks it with a regex.
        flightNo.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        aircraftNo = view.findViewById(R.id.aircraft_no);
        final AutoCompleteTextView aircraftType = view.findViewById(R.id.aircraft_type);

        calData= new CalendarData();
        viewCalendar=view.findViewById(R.id.frg_container_calendar_flight_Details);

        // As the user types, the AutoCompleteTextView filters this adapter's entries and shows the
        // matching ArcftRegNo strings in a drop-down.
        ArrayAdapter<String> registrationAdapter= new ArrayAdapter<>(getActivity(), android.R.layout.simple_selectable_list_item, ArcftRegNo);
        aircraftNo.setAdapter(registrationAdapter);


        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The picker opens on the current day every time, not on the date already shown in
                // the label.
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // monthOfYear is zero-based
                                String date_time = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                // The parts are joined without zero padding, so month index 2 and
                                // day 5 give month 3 and day 5 as single digits, unlike the padded
                                // default text.
                                departureDateText.setText(date_time);
                            }
                        }, year, month, day);

                datePickerDialog.show();
            }


        } );

        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank or whitespace-only input stops here with its own prompt, before any
                // parsing.
                if (flightNo.getText().toString().trim().equals("")) {
                    Toast.makeText(getActivity(), "Please enter Flight Number ", Toast.LENGTH_SHORT).show();
                    return;
                }else {

                    // The nine-digit limit keeps the value below Integer.MAX_VALUE, so parseInt
                    // cannot throw: "0123" parses to 123 and passes, while "12a" or a ten-digit
                    // entry falls back to 0.
                    final int flightNumber = flightNo.getText().toString().trim().matches("\\d{1,9}") ? Integer.parseInt(flightNo.getText().toString().trim()) : 0;
                    // Numbers 0 to 98, and entries that are not a number of up to nine digits, are
                    // rejected; 99 and above go on to the report form.
                    if (flightNumber < 99) {
                        Toast.makeText(getActivity(), "Please enter a valid flight number",Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // Replaces the main content area with a fresh report form and puts the
                        // transaction on the back stack, so Back returns to this details screen.
                        getActivity().getSupportFragmentManager().beginTransaction().
                                replace(R.id.content_frame, new SafaReportFragment()).addToBackStack(null).commit();
                    }

                }
            }
        });

        return view;
    }

}
