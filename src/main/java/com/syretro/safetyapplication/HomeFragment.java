/*
 * Builds the home screen: an auto-advancing image slider with a dot indicator, a banner about
 * unsent reports, and a button that opens HazardFragment. The ViewPager is fed a list copied from
 * a fixed array of drawable ids. A Timer on its own thread posts a Runnable every 2 seconds
 * through a Handler, so the page change runs on the thread that built the view. The timer is
 * created in onCreateView and cancelled in onDestroyView, so each view instance gets its own. The
 * banner's visibility comes from the KEY_WARNING preference combined with the connectivity text
 * from NetworkUtil.
 */
package com.syretro.safetyapplication;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

public class HomeFragment extends Fragment {

    private ViewPager mPager;
    /**
     * Index of the next page the timer will show. It is a field so the Runnable can advance it
     * between ticks, and it is not reset when the view is rebuilt.
     */
    private int currentPage = 0;
    /**
     * Kept so onDestroyView can cancel it; each onCreateView overwrites it with a new Timer.
     */
    private Timer swipeTimer;
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public HomeFragment() {
        // Required empty public constructor
    }
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HomeFragment.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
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

    /**
     * Drawable ids for the slides in display order. Its length also bounds the page index used by
     * the auto-advance Runnable.
     */
    private final Integer [] sliderImages={R.drawable.green_logo,R.drawable.featured01,R.drawable.aeroplane_2,R.drawable.aircraft_engine
            ,R.drawable.imageslide3,R.drawable.imageslide5,R.drawable.pia_plane};

    private ArrayList<Integer> sliderImageList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_home, container, false);

        MainActivity.menuManagerService.setUpMenuItems(R.id.logo);
        MainActivity.menuManagerService.updateMenu();

        final TextView Hazard = view.findViewById(R.id.btn1);

        final TextView warn = view.findViewById(R.id.OFFLINE_text);
        final FrameLayout warning = view.findViewById(R.id.warn_layout);

        mPager = view.findViewById(R.id.pager);
        CircleIndicator indicator = view.findViewById(R.id.indicator);

        // The list outlives the view, so it is emptied before refilling. Without this, coming back
        // to this fragment from the back stack would append a second set and show 14 slides
        // instead of 7.
        sliderImageList.clear();

        for(int i=0;i<sliderImages.length;i++)
            sliderImageList.add(sliderImages[i]);

        mPager.setAdapter(new MyAdapter(getActivity(),sliderImageList));

        indicator.setViewPager(mPager);

        // Created on the UI thread during inflation, so runnables posted to it run there; the
        // Timer thread itself never touches the ViewPager.
        final Handler handler = new Handler();

        final Runnable Update = new Runnable() {
            public void run() {
                // Wraps past the last page. With 7 images, currentPage runs 0 to 6, and when it
                // reaches 7 it is reset to 0 before use.
                if (currentPage == sliderImages.length) {
                    currentPage = 0;
                }
                // Shows the current index, then advances it. On first creation, the first tick
                // after 2 seconds selects page 0, which is already on screen, so the first image
                // stays for about 4 seconds.
                mPager.setCurrentItem(currentPage++, true);
            }
        };

        swipeTimer = new Timer();
        // Fires first after 2000 ms and then every 2000 ms. The task only posts to the handler.
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 2000, 2000);

        String subArea = SPUtils.getValue(getActivity(),"KEY_SUBAREA", "");
        String area = SPUtils.getValue(getActivity(),"KEY_AREA", "");
        String image = SPUtils.getValue(getActivity(),"KEY_IMAGE", "").trim();
        String comments = SPUtils.getValue(getActivity(),"KEY_COMMENTS", "").trim();
        String suggestion =SPUtils.getValue(getActivity(),"KEY_SUGGESTION","").trim();
        String aircraftreg =SPUtils.getValue(getActivity(),"KEY_AIRCRAFTREG","").trim();
        String aircrafttype = SPUtils.getValue(getActivity(),"KEY_AIRCRAFT_TYPE", "").trim();
        String FlightNumber = SPUtils.getValue(getActivity(),"KEY_FLIGHTNUMER", "").trim();
        String station = SPUtils.getValue(getActivity(),"KEY_STATION", "").trim();

        String reportdate = SPUtils.getValue(getActivity(),"KEY_REPORTDATE", "").trim();
        String reporttime = SPUtils.getValue(getActivity(),"KEY_REPORTTIME", "").trim();
        String warning_msg = SPUtils.getValue(getActivity(),"KEY_WARNING", "").trim();



        // A saved warning of "No offline values" hides the banner whatever the connectivity.
        if(warning_msg.equals("No offline values")){
            warning.setVisibility(View.GONE);
        }
        else {
            if ((NetworkUtil.getConnectivityStatusString(getContext()).equals("Wifi enabled") ||
                    NetworkUtil.getConnectivityStatusString(getContext()).equals("Mobile data enabled")) && warning_msg.equals("No offline values")) {
                warning.setVisibility(View.GONE);
            }
            else if (NetworkUtil.getConnectivityStatusString(getContext()).equals("Not connected to Internet") && warning_msg.equals("Offline values")) {
                warning.setVisibility(View.VISIBLE);
                warn.setText(" You Have Unsent Report ");

                warning.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new OfflineFragment()).addToBackStack(null).commit();

                    }
                });
            }
            else if((NetworkUtil.getConnectivityStatusString(getContext()).equals("Wifi enabled") || NetworkUtil.getConnectivityStatusString(getContext()).equals("Mobile data enabled")) && warning_msg.equals("Offline values")){
                warning.setVisibility(View.VISIBLE);
                warn.setText(" You Have Unsent Report ");


                warning.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new OfflineFragment()).addToBackStack(null).commit();

                    }
                });
            }
        }
        // Opens the hazard-area picker in the content frame and keeps this screen on the back
        // stack, so Back returns here.
        Hazard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new HazardFragment()).addToBackStack(null).commit();

            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer from posting page changes for a ViewPager that is gone. onCreateView
        // makes a new timer each time the view is rebuilt.
        swipeTimer.cancel();
    }
}
