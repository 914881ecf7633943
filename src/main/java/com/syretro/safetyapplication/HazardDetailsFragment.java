/*
 * Collects the aircraft, flight, station, date and time of a hazard report, with date and time
 * prefilled from the current moment. On Continue it writes all six fields through SPUtils and then
 * replaces the content frame with SuggestionFragment. The options menu is reset to show only the
 * home icon each time the view is built.
 */
package com.syretro.safetyapplication;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.Date;

/**
 * Second step of a hazard report: aircraft, flight, station, date and time. They are stored for
 * SuggestionFragment, which sends them, and for OfflineFragment, which shows an unsent report.
 */
public class HazardDetailsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hazard_details, container, false);
        MainActivity.menuManagerService.setUpMenuItems(R.id.homeicon);
        MainActivity.menuManagerService.updateMenu();
        // Gives every non-text view in the inflated tree a touch listener, so tapping outside a
        // text box hides the keyboard.
        KeyboardUtils.setupUI(view, getActivity());

        final EditText aircraftReg = view.findViewById(R.id.aircraft_reg);
        final EditText aircraftType = view.findViewById(R.id.aircraft_type);
        final EditText flightNo = view.findViewById(R.id.flight_no);
        final EditText station = view.findViewById(R.id.station);
        final EditText reportDate = view.findViewById(R.id.report_date);
        final EditText reportTime = view.findViewById(R.id.report_time);
        // One Date feeds both fields, so date and time come from the same instant. "HH:mm" is
        // 24-hour, so a quarter past two in the afternoon shows as 14:15.
        Date now = new Date();
        reportDate.setText(DateUtils.getStringFromDate(now, DateUtils.YYYY_MM_DD));
        reportTime.setText(DateUtils.getStringFromDate(now, "HH:mm"));

        view.findViewById(R.id.btnCon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are stored exactly as typed, including empty strings, because nothing
                // here checks that a field was filled.
                SPUtils.putValue(getActivity(), AppConstants.KEY_AIRCRAFTREG, aircraftReg.getText().toString());
                SPUtils.putValue(getActivity(), AppConstants.KEY_AIRCRAFT_TYPE, aircraftType.getText().toString());
                SPUtils.putValue(getActivity(), AppConstants.KEY_FLIGHTNUMER, flightNo.getText().toString());
                SPUtils.putValue(getActivity(), AppConstants.KEY_STATION, station.getText().toString());
                SPUtils.putValue(getActivity(), AppConstants.KEY_REPORTDATE, reportDate.getText().toString());
                SPUtils.putValue(getActivity(), AppConstants.KEY_REPORTTIME, reportTime.getText().toString());
                // addToBackStack lets Back return from SuggestionFragment to this form.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, new SuggestionFragment()).addToBackStack(null).commit();
            }
        });
        return view;
    }
}
