/*
 * Presents the report categories as tiles and, when one is tapped, hides the tile layout and shows
 * that category's items in one shared ListView with a matching heading. onCreateView builds all
 * seven category adapters from the string arrays held in fields, and each tile's click handler
 * only changes which adapter the list uses. The not-OK button moves to HazardFragment and adds
 * that change to the back stack. getView is a separate row-binding routine that inflates the
 * cellResourceId layout and reacts when a row's radio group switches to its not-OK choice.
 */
package com.syretro.safetyapplication;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class SafaReportFragment extends Fragment {

    private String mParam1;
    private String mParam2;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static, so it is shared by every instance. Inside onCreateView the parameter of the same
     * name hides it, so only getView uses this field.
     */
    private static LayoutInflater inflater;
    /**
     * Each element becomes one list row, and the trailing "\n" adds an empty line under the label
     * text.
     */
    String[]FlightDeck=new String[]{
            "A01   General Condition \n",
            "A02   Emergency Exit \n",
            "A03   Equipment \n",
            "A04   Manuals \n",
            "A05   CheckLists \n",
            "A06   Radio Navigation Charts \n",
            "A07   Minimum Equipment List \n",
            "A08   Certificate Of Registration \n",
            "A09   Noise Certificate (Where Applicable) \n",
            "A10   ACO of Equivalent \n",
            "A11   Radio License\n",
            "A12   Certificate Of Airworthiness C of A \n",
            "A13   Flight Preparation \n",
            "A14   Weight and Balance Sheet \n",
            "A15   Hand Fire Extinguisher \n",
            "A16   Life Jackets Flotation Device \n",
            "A17   Harness \n",
            "A18   Oxygen Equipment \n",
            "A19   Flash Light \n" +
                    "A20   Flight Crew License \n",
            "A21   Journey Log Book \n" +
                    "A22   Miantenance Release \n",
            "A23   Defect Notification/ Rectification (incl. Tech Log) \n",
            "A24   Preflight Inspection \n",
    };
    String[]Safety=new String[]{
            "B01   General Internal Condition\n",
            "B02   Cabin Attendants Station/ Rest Area\n",
            "B03   First Aid KiT/Emergency Medical Kit\n",
            "B04   Hand Fire Extinguisher\n",
            "B05   Life Jackets/ Flotation Devices\n",
            "B06   Seat Belt and Seat Condition\n",
            "B07   Emergency Exit , Lighting and Marketing , Torches\n",
            "B08   Slides / Life Rafts(as required),ELT\n",
            "B09   Oxygen Supply\n",
            "B10   Safety Instruction\n",
            "B11   Cabin Crew Members\n",
            "B12   Access to Emergency Exit\n",
            "B13   Safety Of Passenger Baggage\n",
            "B14   Seat Capacity\n",

    };
    String[]Aircraft=new String[]{
            "C01   General External Condition\n",
            "C02   Doors and Hatches\n",
            "C03   Flight Controls\n",
            "C04   Wheels, tires and brakes\n",
            "C05   Undercarriage, skids/floats\n",
            "C06   Wheel Well\n",
            "C07   Power plant and Pylon \n",
            "C08   Fan blades \n",
            "C09   Propellers, rotors (main/tail) \n",
            "C10   Obvious repairs \n",
            "C11   Obvious unrepaired damage\n",
            "C12   Leakage\n",

    };
    /**
     * Unlike the other arrays, these entries have no trailing newline, so each row shows only its
     * label line.
     */
    String[]CargoList=new String[]{
            "D01   Condition of Cargo Compartment",
            "D02   Dangerous Goods ",
            "D03   Safety of Cargo on Board",

    };
    String[]General=new String[]{
            "E01   General \n",

    };
    /**
     * Shown by the observations tile; the leading numbers are part of the text and nothing in this
     * class parses them.
     */
    String[] Observation=new String[]{
            "1   Minor Finding\n",
            "2   Significant Finding\n",
            "3   Major Finding\n",

    };
    String[]Action=new String[]{
            "1   Information to the Captain \n",
            "2   Information to the Authority and the Operator \n",
            "3   Restrictions or Corrective Actions\n",
            "3a  Restriction on the Aircraft flight Operation\n",
            "3b  Corrective Actions before Flight \n",
            "3c  Aircraft detained by inspecting National Aviation Authority\n",

    };
    String[][] data;
    /**
     * Row layout used by getView. It starts as row_safa and is not reassigned in this class, so
     * the checks against row_safa below hold on every instance.
     */
    int cellResourceId = R.layout.row_safa;
    public SafaReportFragment() {
        // Required empty public constructor

    }

    public static SafaReportFragment newInstance(String param1, String param2) {
        SafaReportFragment fragment = new SafaReportFragment();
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
         View view =  inflater.inflate(R.layout.fragment_safa_report, container, false);

        MainActivity.menuManagerService.setUpMenuItems(R.id.homeicon);
        MainActivity.menuManagerService.updateMenu();

        final RelativeLayout Main=view.findViewById(R.id.mainLayout);
        final RelativeLayout flightDeck=view.findViewById(R.id.flightDeck);
        final RelativeLayout safety=view.findViewById(R.id.safety);
        final RelativeLayout aircraft=view.findViewById(R.id.aircraft);
        final RelativeLayout cargo=view.findViewById(R.id.cargo);
        final RelativeLayout general=view.findViewById(R.id.general);
        final RelativeLayout observations=view.findViewById(R.id.observations);
        final RelativeLayout actions=view.findViewById(R.id.actions);
        final TextView text=view.findViewById(R.id.safatext);
        final ListView list1=view.findViewById(R.id.List);
        RadioGroup radiobutton=view.findViewById(R.id.radiogroup);
        final RadioButton ok=view.findViewById(R.id.ok);
        final Button notOk=view.findViewById(R.id.notOk);
        // Flight deck rows use the platform's one-line item layout. The other six adapters inflate
        // row_safa and pass txtspotLabel, so the adapter knows which TextView in the custom row
        // gets the string.
        final ArrayAdapter<String> flightDeckAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1,FlightDeck);
        final ArrayAdapter<String> safetyAdapter = new ArrayAdapter<>(getActivity(),
                R.layout.row_safa,R.id.txtspotLabel, Safety);
        final ArrayAdapter<String>aircraftAdapter=new ArrayAdapter<>(getActivity(),
                R.layout.row_safa,R.id.txtspotLabel,Aircraft);
        final ArrayAdapter<String>cargoAdapter=new ArrayAdapter<>(getActivity(),
                R.layout.row_safa,R.id.txtspotLabel,CargoList);
        final ArrayAdapter<String>generalAdapter=new ArrayAdapter<>(getActivity(),
                R.layout.row_safa,R.id.txtspotLabel,General);
        final ArrayAdapter<String>observationAdapter=new ArrayAdapter<>(getActivity(),
                R.layout.row_safa,R.id.txtspotLabel,Observation);
        final ArrayAdapter<String> actionAdapter=new ArrayAdapter<>(getActivity(),
                R.layout.row_safa,R.id.txtspotLabel,Action);
        flightDeck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every tile handler works in the same order: hide the tile layout, reveal the
                // list, set the adapter, then set the heading. Because the list is shared, the
                // tile tapped last decides what the list shows.
                Main.setVisibility(View.GONE);
                list1.setVisibility(View.VISIBLE);
                list1.setAdapter(flightDeckAdapter);
                text.setText("FLIGHT DECK");
                // Only the flight deck handler sets an item listener, and it goes on the shared
                // list, so it stays attached if the list later shows another category's adapter. A
                // tap only shows a toast.
                list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Toast.makeText(getActivity(), "list Item", Toast.LENGTH_LONG).show();
                    }

                });

            }
        });
        safety.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Main.setVisibility(View.GONE);
                list1.setVisibility(View.VISIBLE);
                list1.setAdapter(safetyAdapter);
                text.setText("SAFETY/CABIN");
            }
        });
        aircraft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Main.setVisibility(View.GONE);
                list1.setVisibility(View.VISIBLE);
                list1.setAdapter(aircraftAdapter);
                text.setText("AIRCRAFT CONDITION");
            }
        });
        cargo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Main.setVisibility(View.GONE);
                list1.setVisibility(View.VISIBLE);
                list1.setAdapter(cargoAdapter);
                text.setText("CARGO");
            }
        });
        general.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Main.setVisibility(View.GONE);
                list1.setVisibility(View.VISIBLE);
                list1.setAdapter(generalAdapter);
                text.setText("GENERAL");

            }
        });
        observations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Main.setVisibility(View.GONE);
               list1.setVisibility(View.VISIBLE);
                list1.setAdapter(observationAdapter);
                text.setText("OBSERVATIONS");

            }
        });
        actions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Main.setVisibility(View.GONE);
                list1.setVisibility(View.VISIBLE);
                list1.setAdapter(actionAdapter);
                text.setText("ACTIONS");

            }
        });
        // True on a fresh instance because of cellResourceId's starting value, so the not-OK
        // listener is attached on every view creation.
        if (cellResourceId == R.layout.row_safa) {

            notOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    // Replaces the content area with HazardFragment through the activity's support
                    // fragment manager; the back-stack entry lets Back return to this screen.
                    getActivity().getSupportFragmentManager().beginTransaction().
                            replace(R.id.content_frame, new HazardFragment()).addToBackStack(null).commit();
            }
        });

        }

        return view;
    }

    /**
     * Follows the Adapter.getView contract: reuse convertView when one is passed, otherwise
     * inflate a new row, then bind it. It is an overload on the fragment, not Fragment.getView(),
     * which takes no arguments.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {

        if (convertView == null)
        {
            // Inflating with a null parent means the row root's XML layout parameters are not
            // applied, and the static inflater field has to be set before this runs.
            convertView = inflater.inflate(cellResourceId, null);
        }
              // These lookups also run for recycled rows, because the listener below has to be
              // bound again each time a row is reused.
              RadioGroup radiobutton=convertView.findViewById(R.id.radiogroup);
              final  RadioButton ok=convertView.findViewById(R.id.ok);
              RadioButton  notOk=convertView.findViewById(R.id.notOk);

        if (cellResourceId == R.layout.row_safa) {


            // setOnCheckedChangeListener replaces the listener from an earlier binding, so a
            // recycled row keeps a single listener rather than collecting several.
            radiobutton.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                  // Only a change to the notOk button shows the toast; checking ok does nothing.
                  if(checkedId==R.id.notOk){
                        Toast.makeText(getActivity(), "RHR", Toast.LENGTH_SHORT).show();
                    }

            }
            });

        }

        return convertView;
    }
}
