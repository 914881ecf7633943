/*
 * Collects a hazard report's explanation, expected solution and optional photo, then posts the
 * whole report to a web form. As the user works, the text and the image are written under
 * shared-preference keys through SPUtils. The camera or gallery result returns through
 * onActivityResult, which compresses the image to JPEG and stores its Base64 text. Submitting
 * needs both text boxes non-blank, then confirmDialog reads every report key, including area,
 * aircraft, flight and date keys this fragment never writes, and sends them with Volley. On a
 * reply starting with "Success" the stored keys are blanked and MainActivity is started; a
 * connection failure offers OfflineFragment.
 */
package com.syretro.safetyapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SuggestionFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SuggestionFragment extends Fragment
{
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private ImageView ImageView;
    private String bitmapToString;

    /**
     * Filled from the arguments bundle in onCreate; they stay null when the fragment was built
     * without arguments.
     */
    private String mParam1;
    private String mParam2;

    /**
     * Request code for the camera intent; onActivityResult compares it with LOAD_IMG (1) to tell a
     * capture from a gallery pick, so the two values must stay distinct.
     */
    private static final int CAM_REQUEST = 1888;

    /**
     * Assigned in onCreateView; onActivityResult draws the chosen image into thumbnail, so it
     * relies on the view having been created.
     */
    ImageView thumbnail;
    ImageView thumbnail2;
    private static final int LOAD_IMG = 1;

    /**
     * Percent-encodes a value as UTF-8 for the query string, e.g. "A B&C" becomes "A+B%26C"; if
     * encoding throws, the exception is swallowed and the value is returned unchanged.
     */
    private String encode(String value)
    {
        try
        {
            value= URLEncoder.encode(value, "UTF-8");
        }
        catch (Exception e)
        {

        }
        return value;
    }

    public SuggestionFragment()
    {
        // Required empty public constructor
    }
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SuggestionFragment.
     */
    public static SuggestionFragment newInstance(String param1, String param2)
    {
        // Arguments set on the fragment survive its recreation by the system and are read back in
        // onCreate.
        SuggestionFragment fragment = new SuggestionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment comes from the empty constructor rather than
        // newInstance.
        if (getArguments() != null)
        {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {

        View v1= inflater.inflate(R.layout.fragment_suggestion, container, false);
        // Passes the home icon id to the shared menu service held statically by MainActivity, then
        // redraws the menu.
        MainActivity.menuManagerService.setUpMenuItems(R.id.homeicon);
        MainActivity.menuManagerService.updateMenu();


        // Declared final so the anonymous submit listener below can read the boxes when it is
        // clicked.
        final EditText Explaination = v1.findViewById(R.id.Exptxtbox);
        final EditText Solution = v1.findViewById(R.id.soltxtbox);

        ImageView Attach= v1.findViewById(R.id.attachment);
        ImageView Browse= v1.findViewById(R.id.browse);

        final Button btnsubmit = v1.findViewById(R.id.btnSubmit);

        thumbnail = v1.findViewById(R.id.thumbnail);
        thumbnail2 = v1.findViewById(R.id.thumbnail2);

        // Set up touch listener for non-text box views to hide keyboard.
        KeyboardUtils.setupUI(v1.findViewById(R.id.suggestion_parent), getActivity());

        Attach.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // No output URI is supplied, so the camera returns only a small bitmap in the
                // "data" extra, which onActivityResult reads.
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, CAM_REQUEST);
            }
        });

        Browse.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // use for browsing device

                Intent galleryIntent = new Intent(Intent.ACTION_PICK);
                // Restricts the picker to image MIME types; the chosen URI comes back under
                // LOAD_IMG.
                galleryIntent.setType("image/*");
                startActivityForResult(galleryIntent, LOAD_IMG);

            }
        });

        btnsubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A blank or whitespace-only explanation stops submission; a non-blank one saves
                // both texts at once, even when the solution is still blank.
                if(Explaination.getText().toString().trim().equals(""))
                {

                    Toast.makeText(getActivity(),"Please enter Details of hazard ",Toast.LENGTH_SHORT).show();
                    return;
                }
                else
                {
                    // save the local storage
                    SPUtils.putValue(getActivity(),"KEY_COMMENTS",Explaination.getText().toString());
                    SPUtils.putValue(getActivity(),"KEY_SUGGESTION",Solution.getText().toString());
                }
                // The solution is checked second; only when it is also non-blank are the texts
                // saved again and the confirmation shown, and saving must come first because
                // confirmDialog reads them back from storage.
                if(Solution.getText().toString().trim().equals(""))
                {
                    Toast.makeText(getActivity(),"Please enter Expected Solution ",Toast.LENGTH_SHORT).show();

                }
                else
                {
                    // save the local storage
                    SPUtils.putValue(getActivity(),"KEY_COMMENTS",Explaination.getText().toString());
                    SPUtils.putValue(getActivity(),"KEY_SUGGESTION",Solution.getText().toString());
                    confirmDialog();
                }

            }
        });

        return v1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Camera branch: the image arrives as a bitmap in the intent extras rather than as a URI.
        if (requestCode == CAM_REQUEST && resultCode == Activity.RESULT_OK)
        {
            final Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            thumbnail.setImageBitmap(bitmap);

            // Compress to JPEG and keep the Base64 form for the report upload
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Quality 25 on the 0 to 100 JPEG scale keeps the Base64 upload text short.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 25, bytes);
            // Base64.DEFAULT inserts line breaks into the output; the same text is stored and
            // later sent as the pic form field.
            String bitmapToString = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
            // Decoding the stored text back and showing that bitmap makes the thumbnail display
            // the compressed image that will be uploaded, not the raw capture.
            byte[] decodedBtn = Base64.decode(bitmapToString, Base64.DEFAULT);
            Bitmap bitamp = BitmapFactory.decodeByteArray(decodedBtn,0,decodedBtn.length);

            thumbnail.setImageBitmap(bitamp);
            // save the local storage
            SPUtils.putValue(getActivity(),"KEY_IMAGE",bitmapToString);

        }

        // Gallery branch: the picked image is read through the content resolver from the returned
        // URI.
        if (requestCode == LOAD_IMG && resultCode == Activity.RESULT_OK)
        {
            Uri pickedImage = data.getData();
            try
            {
                Bitmap bmImg = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(pickedImage));

                thumbnail.setImageBitmap(bmImg);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bmImg.compress(Bitmap.CompressFormat.JPEG, 25, bytes);
                String bitmapToString = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
                byte[] decodedBtn = Base64.decode(bitmapToString, Base64.DEFAULT);
                Bitmap bitamp = BitmapFactory.decodeByteArray(decodedBtn,0,decodedBtn.length);

                thumbnail.setImageBitmap(bitamp);
                // save the local storage
                SPUtils.putValue(getActivity(),"KEY_IMAGE",bitmapToString);
            }
            catch(IOException i)
            {
                // An IOException from opening the stream is only logged, so the thumbnail and
                // KEY_IMAGE keep whatever they held before.
                Log.i("TAG", "Some exception " + i);
            }
        }
    }


    /**
     * Asks for confirmation and, on yes, builds and queues the report request; the progress dialog
     * it shows is dismissed in both the success and the error listener.
     */
    private void confirmDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Confirm Submit Report ???");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                final ProgressDialog pdialog = new ProgressDialog(getActivity());
                pdialog.setMessage("Now Loading...");
                pdialog.show();

                // Every value comes from storage rather than the views, so reports mix this
                // screen's keys with keys written by other screens; most values are trimmed, but
                // user id, area and sub-area are sent as stored.
                String uid= SPUtils.getValue(getActivity(), "KEY_USERID", "");
                String hazsubarea= SPUtils.getValue(getActivity(),"KEY_SUBAREA","");
                String hazarea = SPUtils.getValue(getActivity(),"KEY_AREA","");
                String stringbitmap= SPUtils.getValue(getActivity(),"KEY_IMAGE", "").trim();
                String comments = SPUtils.getValue(getActivity(), "KEY_COMMENTS", "").trim();
                String solution = SPUtils.getValue(getActivity(), "KEY_SUGGESTION", "").trim();
                String aircraftReg= SPUtils.getValue(getActivity(), "KEY_AIRCRAFTREG", "").trim();
                String aircraftType = SPUtils.getValue(getActivity(), "KEY_AIRCRAFT_TYPE", "").trim();
                String flightNo= SPUtils.getValue(getActivity(), "KEY_FLIGHTNUMER", "").trim();
                String Station= SPUtils.getValue(getActivity(), "KEY_STATION", "").trim();
                String reportDate= SPUtils.getValue(getActivity(), "KEY_REPORTDATE", "").trim();
                String reportTime= SPUtils.getValue(getActivity(), "KEY_REPORTTIME", "").trim();
                // Type and registration joined with a space, e.g. "A320" and "XY-ABC" give "A320
                // XY-ABC"; when both are empty the field is a single space.
                String aircraft= aircraftType + " "+ aircraftReg;

                final String Preurl="https://reports.example/AppGenForm.aspx";

                // Each value is encoded before being joined into the query; the image is left out
                // of the URL and travels only in the form parameters.
                final String RIURL = Preurl+"?"+"uid="+encode(uid)+"&"+"hazarea="+encode(hazarea)+"&"+
                        "hazsubarea="+encode(hazsubarea)+"&"+"comments="+encode(comments)+"&"
                        +"solution="+encode(solution)+"&"+"aircraft="+encode(aircraft)+"&"
                        +"flightno="+encode(flightNo)+"&"+"station="+encode(Station)+"&"+"date="+encode(reportDate)+"&"+"time="
                        +encode(reportTime);

                // Sent as POST, so Volley also writes the map from getParams into the request
                // body.
                StringRequest sr = new StringRequest(Request.Method.POST, RIURL, new Response.Listener<String>()

                {
                    @Override
                    public void onResponse(String response)
                    {
                        Log.d("onResponce", "" + response);
                        if (response != null)
                        {
                            // Line breaks and one fixed "}]," sequence are stripped before the
                            // status check, which reads only the first seven characters.
                            response = response.replace("\r", "");
                            response = response.replace("\n", "");
                            response = response.replace("}],    }", "}]    }");

                            // The server reply starts with "Success" when the report is accepted
                            String status = response.length() >= 7 ? response.substring(0, 7) : response;

                            if (status.equals("Success"))
                            {
                                pdialog.dismiss();

                                Toast.makeText(getActivity(), "Your Report Has Been Submitted " + status, Toast.LENGTH_SHORT).show();
                                try
                                {

                                    SharedPreferences settings = getActivity().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
                                    settings.edit().clear();
                                    // Blanks every report key so the next report starts empty;
                                    // KEY_USERID is not among them, so the user stays identified.
                                    SPUtils.putValue(getActivity(), "KEY_AREA","");
                                    SPUtils.putValue(getActivity(), "KEY_SUBAREA","");
                                    SPUtils.putValue(getActivity(), "KEY_IMAGE","");
                                    SPUtils.putValue(getActivity(), "KEY_COMMENTS","");
                                    SPUtils.putValue(getActivity(), "KEY_SUGGESTION","");
                                    SPUtils.putValue(getActivity(), "KEY_STATION","");
                                    SPUtils.putValue(getActivity(), "KEY_AIRCRAFT_TYPE","");
                                    SPUtils.putValue(getActivity(), "KEY_AIRCRAFTREG","");
                                    SPUtils.putValue(getActivity(), "KEY_FLIGHTNUMER","");
                                    SPUtils.putValue(getActivity(), "KEY_REPORTDATE","");
                                    SPUtils.putValue(getActivity(), "KEY_REPORTTIME","");

                                } catch (Exception e)
                                {

                                    // A failure while clearing is printed, and navigation to
                                    // MainActivity still follows.
                                    System.out.println(e.getMessage() + " - " + e.getStackTrace());
                                    e.printStackTrace();

                                }

                                // Leaves the form by starting MainActivity once the stored report
                                // has been blanked.
                                Intent mainActivityIntent2 = new Intent(getActivity(), MainActivity.class);

                                startActivity(mainActivityIntent2);
                            }
                            else
                            {
                                // Any other reply keeps every stored value, so the user can submit
                                // again without retyping.
                                pdialog.dismiss();
                                Toast.makeText(getActivity(),"ERROR SUBMITTING REPORT",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                }, new Response.ErrorListener()

                {

                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // Only a missing connection gets a dialog; other errors just dismiss the
                        // progress dialog and log the network response.
                        if (error instanceof NoConnectionError)
                        {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

                            alertDialogBuilder.setTitle(" NO INTERNET CONNECTION ");
                            alertDialogBuilder.setMessage(" No internet Access, Check your internet connection. ");
                            alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);

                            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // Replaces the content frame with OfflineFragment and adds the
                                    // change to the back stack, so Back returns to this form.
                                    Fragment fragment = new OfflineFragment();
                                    getActivity().getSupportFragmentManager().beginTransaction()
                                            .replace(R.id.content_frame, fragment).addToBackStack(null).commit();

                                }
                            });

                            alertDialogBuilder.create().show();

                        }

                        // Runs for every error type, so the progress dialog never stays open after
                        // a failure.
                        pdialog.dismiss();
                        Log.d("onErrorResponse", "" + error.networkResponse);
                    }

                }) {
                    @Override
                    public byte[] getBody() throws AuthFailureError
                    {
                        // Delegates to Volley's default body, which form-encodes the map returned
                        // by getParams.
                        return super.getBody();
                    }



                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError
                    {

                        // Form fields repeat the query values under different names, plus the
                        // Base64 JPEG as pic (empty when no image was chosen) and fixed UserName
                        // and Password values.
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("UserID", uid);
                        params.put("Area", hazarea);
                        params.put("SubArea",hazsubarea);
                        params.put("Comments",comments);
                        params.put("Suggestion",solution);
                        params.put("pic",stringbitmap);
                        params.put("Aircraft", aircraft);
                        params.put("FlightNum", flightNo);
                        params.put("Station", Station);
                        params.put("Date", reportDate);
                        params.put("Time", reportTime);
                        params.put("UserName", "YOUR_USERNAME");
                        params.put("Password", "YOUR_PASSWORD");

                        return params;


                    }

                };

               // Allows 30000 ms for the first attempt, with Volley's default retry count and
               // backoff multiplier.
               sr.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // A new request queue is created for each submission.
                Volley.newRequestQueue(getActivity()).add(sr);

            }
        });

        // declaring logic for NO Button
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Declining only shows a hint; stored values and the form stay as they are.
                Toast.makeText(getActivity(),"Please proceed to submit hazard report",Toast.LENGTH_SHORT).show();
            }
        });
        builder.create().show();


    }


    public interface OnFragmentInteractionListener
    {
        void onFragmentInteraction(Uri uri);
    }

}
