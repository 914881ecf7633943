/*
 * Builds the reports menu. Both list buttons store which status to show, then open
 * SafaListFragment; the third button opens SafaFragment. Every screen change replaces the content
 * frame and is pushed on the back stack. The options menu shows the logo for the admin and the
 * home icon for anyone else.
 */
package com.syretro.safetyapplication;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The reports screen: open reports, closed reports (both listed by SafaListFragment) and the
 * SAFA inspection form. It is the admin's home screen.
 */
public class ReportFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report, container, false);
        // An unset user id defaults to "" and so counts as a regular user; only the exact id
        // "admin" counts as admin.
        boolean admin = SPUtils.getValue(getActivity(), AppConstants.KEY_USERID, "").equals("admin");
        MainActivity.menuManagerService.setUpMenuItems(admin ? R.id.logo : R.id.homeicon);
        MainActivity.menuManagerService.updateMenu();

        view.findViewById(R.id.btnOpenReports).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReports("open");
            }
        });
        view.findViewById(R.id.btnClosedReports).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReports("close");
            }
        });
        view.findViewById(R.id.btnSafa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new SafaFragment());
            }
        });
        return view;
    }

    private void showReports(String status) {
        // The status travels only through this stored value, not fragment arguments, so it is
        // written before the list fragment is opened; its values are "open" and "close".
        SPUtils.putValue(getActivity(), AppConstants.KEY_STATUS, status);
        open(new SafaListFragment());
    }

    private void open(Fragment fragment) {
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment).addToBackStack(null).commit();
    }
}
