/*
 * Lets the user pick a hazard area and then a sub-area from two dropdowns, saving each choice
 * through SPUtils before moving on to HazardDetailsFragment. The area spinner is filled once per
 * view from the fixed area list. Each selection on it stores KEY_AREA and, unless the area is
 * "Others", gives the sub-area spinner a fresh adapter built from the matching list. Each
 * selection on the sub-area spinner stores KEY_SUBAREA. The Continue button passes nothing in its
 * transaction, so the saved preferences are what carry the two choices forward.
 */
package com.syretro.safetyapplication;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

public class HazardFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Top-level areas in dropdown order. The area listener matches these exact strings with
     * contentEquals, so renaming an entry here without changing its branch leaves that area with
     * no sub-area list and no saved KEY_AREA.
     */
    String  HazardArea[]={"Aircraft","Aerodrome Facilities","Building/Offices/Facilities Outside","Cargo","Documentation",
            "Food","Ground Equipment/Servicing","Personnel (People)", "Procedures", "Others"};

    /**
     * Sub-area list shown when the area is "Aircraft". Each of these arrays appears as-is in the
     * second dropdown, and the chosen entry is saved verbatim as KEY_SUBAREA.
     */
    String  AirCraft[]={"Security","Aircraft Structure(Eng, Airframe etc)","Cockpit","Cabin","System","Others"};

    String  AirDrome[]={"Security","RunWay","TaxiWay","Ramp/Apron","Lounge(Passenger jetty)","Others"};

    String  Building[]={"Office","Check Posts","Streets/Roads","Environment","Electrical Works","Mechanical Work","Civil Work","Security", "Others"};

    String  Cargo[]={"Pellets","DGR","Luggage","Weight","Cargo Screening","Transportation","ULD", "Others"};

    String Documentation[]={ "Not Available", "Incorrect/Erroneous","Not Current","Uncontrolled","Incomplete/Insufficient","Security","Others"};

    String Food[]={ "Stale","Unhygenic","Contaminated ","Insects/Foreign Objects","Food Trolley","Waste","Others"};

    String Ground[]={ "Passenger Stair Cart","Ambu-lifter","Catering Van","Air-Conditioning Van","Tow Tug","Ground Electric Cart (GPU)","FMC","Other"};

    String Personnel[]={ "Violation/MisConduct","Error/Mistake","Injury To Person(s)","Potential Danger To People","Security","Other"};

    /**
     * Procedures has only three entries. The "Others" area has no array at all and hides the
     * second dropdown instead.
     */
    String Procedures[]={"Short Coming","Incorrect","Other"};

    private static ViewPager mPager;
    private static int currentPage = 0;

    private String mParam2;
    public HazardFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HazardFragment.
     */
    public static HazardFragment newInstance(String param1, String param2) {
        // Both strings go into the arguments Bundle, which the framework keeps when it recreates
        // the fragment; onCreate reads them back from there.
        HazardFragment fragment = new HazardFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the no-argument constructor, as
        // HomeFragment does, so the values are read only when a Bundle was set.
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_hazard, container, false);
        // Tells the activity's shared menu service which item applies to this screen, then
        // refreshes the menu. MainActivity.menuManagerService must already be set when this view
        // is created.
        MainActivity.menuManagerService.setUpMenuItems(R.id.homeicon);
        MainActivity.menuManagerService.updateMenu();
        final Spinner spinner1 = view.findViewById(R.id.area_spinner);
        final Spinner spinner2 = view.findViewById(R.id.subArea_spinner);
        Button btnContinue = view.findViewById(R.id.btnCon);

        // Setting this adapter makes the Spinner report position 0 ("Aircraft") as selected at
        // first layout. That runs the listener below without any touch, so KEY_AREA and the
        // sub-area list are filled from the start.
        ArrayAdapter<String> Adapter=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,HazardArea);
        Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner1.setAdapter(Adapter);

        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Branches key on the displayed text rather than the position i. For example,
                // picking position 3 yields "Cargo" and runs the Cargo branch.
                String text1=String.valueOf(spinner1.getSelectedItem());
                if (text1.contentEquals("Aircraft"))
                {
                    // The area is saved before the second dropdown is rebuilt. Every branch below
                    // does the same, storing the same label it matched.
                    SPUtils.putValue(getActivity(), "KEY_AREA",text1);

                    // A new adapter per selection replaces the previous sub-area list. Setting it
                    // on spinner2 moves that spinner back to its first entry; for example,
                    // choosing Cargo shows "Pellets" first.
                    ArrayAdapter<String> Adapter1=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,AirCraft);
                    Adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    Adapter1.notifyDataSetChanged();
                    spinner2.setAdapter(Adapter1);
                    // Made visible again in case an earlier "Others" choice hid it.
                    spinner2.setVisibility(View.VISIBLE);

                }
                else if (text1.contentEquals("Aerodrome Facilities"))
                {
                    SPUtils.putValue(getActivity(), "KEY_AREA","Aerodrome Facilities");
                    ArrayAdapter<String> Adapter1=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,AirDrome);
                    Adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    Adapter1.notifyDataSetChanged();
                    spinner2.setAdapter(Adapter1);
                    spinner2.setVisibility(View.VISIBLE);
                }
                else if (text1.contentEquals("Building/Offices/Facilities Outside"))
                {
                    SPUtils.putValue(getActivity(), "KEY_AREA","Building/Offices/Facilities Outside");
                    ArrayAdapter<String> Adapter1=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,Building);
                    Adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    Adapter1.notifyDataSetChanged();
                    spinner2.setAdapter(Adapter1);
                    spinner2.setVisibility(View.VISIBLE);
                }
                else if (text1.contentEquals("Cargo"))
                {
                    SPUtils.putValue(getActivity(), "KEY_AREA","Cargo");
                    ArrayAdapter<String> Adapter1=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,Cargo);
                    Adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    Adapter1.notifyDataSetChanged();
                    spinner2.setAdapter(Adapter1);
                    spinner2.setVisibility(View.VISIBLE);
                }
                else if (text1.contentEquals("Documentation"))
                {
                    SPUtils.putValue(getActivity(), "KEY_AREA","Documentation");

                    ArrayAdapter<String> Adapter1=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,Documentation);
                    Adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner2.setAdapter(Adapter1);
                    spinner2.setVisibility(View.VISIBLE);

                }
                else if (text1.contentEquals("Food"))
                {
                    SPUtils.putValue(getActivity(), "KEY_AREA","Food");
                    ArrayAdapter<String> Adapter1=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,Food);
                    Adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner2.setAdapter(Adapter1);
                    spinner2.setVisibility(View.VISIBLE);


                }
                else if (text1.contentEquals("Ground Equipment/Servicing"))
                {
                    SPUtils.putValue(getActivity(), "KEY_AREA","Ground Equipment/Servicing");
                    ArrayAdapter<String> Adapter1=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,Ground);
                    Adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner2.setAdapter(Adapter1);
                    spinner2.setVisibility(View.VISIBLE);

                }
                else if (text1.contentEquals("Personnel (People)"))
                {
                    SPUtils.putValue(getActivity(), "KEY_AREA","Personnel (People)");
                    ArrayAdapter<String> Adapter1=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,Personnel);
                    Adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner2.setAdapter(Adapter1);
                    spinner2.setVisibility(View.VISIBLE);

                }
                else if (text1.contentEquals("Procedures"))
                {
                    SPUtils.putValue(getActivity(), "KEY_AREA","Procedures");
                    ArrayAdapter<String> Adapter1=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,Procedures);
                    Adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner2.setAdapter(Adapter1);
                    spinner2.setVisibility(View.VISIBLE);

                }
                else if (text1.contentEquals("Others"))
                {
                    SPUtils.putValue(getActivity(), "KEY_AREA","Others");
                    // No sub-area list exists for "Others", so the second dropdown is hidden.
                    // KEY_SUBAREA is not written here and keeps the last value the sub-area
                    // listener saved.
                    spinner2.setVisibility(View.GONE);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Saves the sub-area label exactly as shown. For example, choosing Cargo and then
                // its fifth entry stores "Cargo Screening".
                String text2=String.valueOf(spinner2.getSelectedItem());

                SPUtils.putValue(getActivity(),"KEY_SUBAREA",text2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            // Replaces the screen with HazardDetailsFragment and adds the change to the back
            // stack, so Back returns to these dropdowns with the same view logic run again.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new HazardDetailsFragment()).addToBackStack(null).commit();


            }
        });
        return view;
    }
}
