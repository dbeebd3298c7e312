/*
 * Collects a repair booking for a laptop or desktop and posts it to the product controller URL.
 * When the view is created, the code fills the brand spinner from the server and prefills name and
 * phone from stored user details. It also loads the problem list for category "1" or "2",
 * depending on the service type argument. Choosing a problem loads its particulars, and choosing a
 * city swaps in a fixed pincode list. Photos come from a bottom picker that opens after storage
 * and camera permission checks. The confirm button validates the fields, Base64-encodes the chosen
 * photos into one JSON object and sends the booking in a single POST built from the values the
 * spinner callbacks stored in fields.
 */
package valredex.application.com.laptopservice.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import gun0912.tedbottompicker.TedBottomPicker;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import valredex.application.com.laptopservice.R;
import valredex.application.com.laptopservice.Utils.Utils;
import valredex.application.com.laptopservice.adapters.SpinAdapter;
import valredex.application.com.laptopservice.adapters.SpinParticularsAdapter;
import valredex.application.com.laptopservice.app.Config;
import valredex.application.com.laptopservice.app.MyApplication;
import valredex.application.com.laptopservice.entities.Particulars;
import valredex.application.com.laptopservice.entities.ProductService;
import valredex.application.com.laptopservice.helper.PrefManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the city spinner's selection listener through onItemSelected below; the other spinners
 * use their own anonymous listeners.
 */
public class CreateServiceFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    /**
     * Adapter for the problem spinner, replaced on each successful problems response; its items
     * supply serviceIDStr.
     */
    private SpinAdapter problemsAdapter;
    /**
     * Adapter for the particulars spinner, rebuilt each time a problem is chosen and the server
     * answers.
     */
    private SpinParticularsAdapter particularsAdapter;
    /**
     * Service type read from the fragment arguments; only "laptop" and "desktop" lead to a
     * problems request.
     */
    private String serviceTypeStr;
    /**
     * Service id of the chosen problem, sent both with the particulars request and with the
     * booking.
     */
    private String serviceIDStr;
    private String cityStr;
    private String PincodeIDStr;
    private ArrayList<ProductService> productServiceArrayList;
    /**
     * Base64 JPEG strings for the current submission; emptied and refilled on every confirm tap.
     */
    ArrayList<String> encodedImagesArrayList;
    TextInputLayout textCustName, textPhone, textDesc, textAddress, textArea;
    EditText editTextCustName, editTextProductName, editTextPhone, editTextDesc, editTextAddress, editTextArea;
    Button createServiceBtn, openCameraBtn;
    Spinner brandSpinner, problemsSpinner, pincodeSpinner, citySpinner, particularsSpinner;
    ArrayList<String> brandsArraylist;
    /**
     * Text of the chosen brand item; stays null while the brand list is empty, and the confirm
     * check then refuses to send.
     */
    private String brandNameStr;
    String descStr;
    /**
     * Id of the chosen particular; reset to null when a problem has no particulars, which blocks
     * submission until another problem is chosen.
     */
    private String particularIDStr;
    String phoneStr;
    String prodNameStr;
    String custNameStr;
    String custAddressStr;
    String custAreaStr;
    String custPincodeStr;
    String imageNameStr;
    /**
     * Captured once in onCreateView, not at submit time.
     */
    Date currentTime;
    /**
     * Same moment formatted with underscores only, so it can be embedded in image keys and the
     * image name.
     */
    String currentTimeStr;
    private static final int RESULT_SELECT_IMAGE = 1;

    /**
     * Uris returned by the picker; null until the picker reports a selection, a state the confirm
     * handler ends up treating as "no images".
     */
    ArrayList<Uri> selectedUriList;
    /**
     * Holds one thumbnail per selected Uri, redrawn by showUriList.
     */
    private ViewGroup mSelectedImagesContainer;

    /**
     * Request code for the runtime camera permission; onRequestPermissionsResult matches on this
     * value.
     */
    final int MY_PERMISSIONS_REQUEST_CAMERA = 777;


    /**
     * Passes the type through the argument bundle under "service_type", which onCreate reads back;
     * arguments survive when the framework recreates the fragment through the empty constructor.
     */
    public static CreateServiceFragment newInstance(String serviceType) {
        CreateServiceFragment fragment = new CreateServiceFragment();
        Bundle args = new Bundle();
        args.putString("service_type", serviceType);
        fragment.setArguments(args);
        return fragment;
    }

    public CreateServiceFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent only when the fragment is created without newInstance, which leaves
        // serviceTypeStr null.
        if (getArguments() != null) {
            serviceTypeStr = getArguments().getString("service_type");
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_create_service, container, false);

        // One stamp per view, so every image key and the image name of this form share it, even if
        // the user submits minutes later.
        currentTime = Calendar.getInstance().getTime();
        currentTimeStr = new SimpleDateFormat("dd_MM_yyyy_hh_mm_ss").format(currentTime);

        // setIDS must run first, because it binds every view the listeners below use and creates
        // the lists that makeBrandsJsonReq fills.
        setIDS(view);

        citySpinner.setOnItemSelectedListener(this);

        // Brands are requested at once; the brand spinner stays empty until the answer arrives.
        makeBrandsJsonReq();

        PrefManager pref = new PrefManager(getActivity());

        // Prefills only when stored details exist and include a mobile number; otherwise both
        // fields stay empty for the user to type.
        if (!pref.getUserDetails().isEmpty() && pref.getUserDetails().get("mobile") != null) {
            HashMap<String, String> user = pref.getUserDetails();
            Log.e("name", user.get("name"));
            editTextCustName.setText(user.get("name"));
            editTextPhone.setText(user.get("mobile"));
        }

        if (MyApplication.getInstance().isDataConnected() || MyApplication.getInstance().isWiFiConnection()) {
            // Maps the type to the category id the server expects: "laptop" sends "1" and
            // "desktop" sends "2". Any other value sends nothing and leaves the problem spinner
            // empty.
            switch (serviceTypeStr) {
                case "laptop":
                    makeProblemsReq("1");
                    break;
                case "desktop":
                    makeProblemsReq("2");
                    break;
            }
        } else {
            Toast.makeText(getActivity(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
        }

        // Two permission stages run in order: storage through TedPermission, then camera through
        // askCameraPermission. The picker opens only after both are granted.
        openCameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionListener permissionlistener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        askCameraPermission();
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                        Toast.makeText(getActivity(), "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
                    }
                };
                // When storage is refused, TedPermission shows the denied message itself and then
                // calls onPermissionDenied with the refused permissions.
                new TedPermission(getActivity())
                        .setPermissionListener(permissionlistener)
                        .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .check();
            }
        });


        brandSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, final View view,
                                       int position, long id) {
                // Stores the item's text rather than its position, so brandNameStr holds the name
                // that the booking sends as brand_name.
                brandNameStr = brandSpinner.getSelectedItem().toString();
            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        problemsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, final View view,
                                       int position, long id) {
                // Each problem change reloads particulars for that service. Android reports the
                // first item as selected once an adapter is set, so a fresh problem list also
                // loads particulars for its first entry.
                final ProductService p = problemsAdapter.getItem(position);
                serviceIDStr = p.getServiceID();
                makeParticularsReq(serviceIDStr);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        particularsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, final View view,
                                       int position, long id) {
                final Particulars p = particularsAdapter.getItem(position);
                // The booking sends this id, not the visible particular name, as particular_id.
                particularIDStr = p.getParticular_id();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Picking a pincode needs no action here; the confirm handler reads the spinner's current
        // item directly.
        pincodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, final View view,
                                       int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        createServiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked again at tap time because it may have changed since the
                // form opened.
                if (MyApplication.getInstance().isDataConnected() || MyApplication.getInstance().isWiFiConnection()) {

                    // Copies every input into fields; validation and the request use these
                    // snapshots, not the live views.
                    custNameStr = editTextCustName.getText().toString();
                    phoneStr = editTextPhone.getText().toString();
                    descStr = editTextDesc.getText().toString();
                    custAddressStr = editTextAddress.getText().toString();
                    custAreaStr = editTextArea.getText().toString();
                    cityStr = citySpinner.getSelectedItem().toString();
                    if(pincodeSpinner != null)
                        custPincodeStr = pincodeSpinner.getSelectedItem().toString();
                    else
                        Toast.makeText(getActivity().getApplicationContext(), "Select Pincode",
                                Toast.LENGTH_SHORT);
                    // Each failing text field gets its own error so the user sees all problems at
                    // once. These checks only mark fields; the combined test below decides whether
                    // anything is sent.
                    if (TextUtils.isEmpty(custNameStr)) {
                        textCustName.setError("Enter your name");
                    }
                    // The phone must be exactly 10 characters; for example, "98765" has length 5
                    // and fails.
                    if (phoneStr.length() != 10) {
                        textPhone.setError("Enter Valid phone number");
                    }
                    if (TextUtils.isEmpty(descStr)) {
                        textDesc.setError("Enter your description");
                    }
                    if (TextUtils.isEmpty(custAddressStr)) {
                        textAddress.setError("Enter your address");
                    }
                    if (TextUtils.isEmpty(custAreaStr)) {
                        textArea.setError("Enter your area");
                    }
                    // The first item of each of these spinners is a "Select ..." prompt, so a
                    // selection still containing that text means no real choice was made.
                    if(cityStr.contains("Select City")){
                        Toast.makeText(getActivity().getApplicationContext(), "Select City",
                                Toast.LENGTH_SHORT).show();
                    }
                    if(custPincodeStr.contains("Select Pincode")) {
                        Toast.makeText(getActivity().getApplicationContext(), "Select Pincode",
                                Toast.LENGTH_SHORT).show();
                    }


                    cityStr = citySpinner.getSelectedItem().toString();
                    custPincodeStr = pincodeSpinner.getSelectedItem().toString();

                    // Sends only when every text field is filled, the phone has 10 characters, a
                    // particular and a brand exist, and neither city nor pincode is on its prompt.
                    // Brand and particular have no field error of their own, so their absence only
                    // shows as the "Enter all the fields" toast.
                    if (!TextUtils.isEmpty(custNameStr) && !TextUtils.isEmpty(phoneStr)
                            && phoneStr.length() == 10 && !TextUtils.isEmpty(descStr) &&
                            !TextUtils.isEmpty(particularIDStr) && !TextUtils.isEmpty(brandNameStr) &&

                            !TextUtils.isEmpty(custAddressStr) && !TextUtils.isEmpty(custAreaStr) &&
                            !cityStr.contains("Select City") && !custPincodeStr.contains("Select Pincode")) {


                        // Any NullPointerException in this block lands in the catch below, which
                        // submits the booking without images. Examples are selectedUriList still
                        // null because the picker never returned, or a Uri that does not decode to
                        // a bitmap.
                        try {
                            // A non-null empty selection only shows a toast; no booking is sent in
                            // that case.
                            if (selectedUriList.size() == 0) {
                                Toast.makeText(getActivity(), "No Images selected", Toast.LENGTH_LONG).show();
                            } else {
                                JSONObject jsonObjectEncodedImages = new JSONObject();
                                encodedImagesArrayList.clear();
                                for (int j = 0; j < selectedUriList.size(); j++) {
                                    InputStream imageStream = null;
                                    try {
                                        // If a Uri cannot be opened, imageStream stays null,
                                        // decodeStream returns a null bitmap, and encodeImage then
                                        // throws into the outer catch.
                                        imageStream = getActivity().getContentResolver().openInputStream(
                                                selectedUriList.get(j));
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    // The stream is closed right after decoding because the
                                    // decoded bitmap already holds the pixels needed for encoding.
                                    Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                                    try {
                                        if (imageStream != null) {
                                            imageStream.close();
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    String encodedImage = encodeImage(selectedImage);
                                    // encodedImagesArrayList is emptied before this loop, so a
                                    // second tap of the confirm button sends each image once.
                                    encodedImagesArrayList.add(encodedImage);
                                }

                                // Keys combine phone, the form's stamp and the list index, so with
                                // three images the keys end in "_0", "_1" and "_2" and stay unique
                                // within one submission.
                                for (int k = 0; k < encodedImagesArrayList.size(); k++) {

                                    try {
                                        jsonObjectEncodedImages.put(phoneStr.concat("_").concat(currentTimeStr).concat("_").concat(String.valueOf(k)),
                                                encodedImagesArrayList.get(k));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Logs each key with only the first 10 characters of its Base64
                                // value, enough to tell entries apart without dumping whole
                                // images.
                                for (int l = 0; l < jsonObjectEncodedImages.names().length(); l++) {

                                        try {
                                            Log.e(MyApplication.TAG, "key = " +
                                                    jsonObjectEncodedImages.names().getString(l) + " value = " +
                                                    jsonObjectEncodedImages.getString(jsonObjectEncodedImages.names().getString(l)).substring(0, 10));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                }

                                // The image name is the phone followed directly by the stamp,
                                // while each key inside the JSON also adds "_" and an index.
                                imageNameStr = phoneStr + currentTimeStr;
                                // The whole JSON object of encoded photos goes to the server as
                                // one string in the "image" parameter.
                                makeStringReq(custNameStr, phoneStr, descStr, imageNameStr, jsonObjectEncodedImages.toString(), serviceIDStr,
                                        particularIDStr, brandNameStr, custAddressStr, custAreaStr, cityStr, custPincodeStr);
                            }
                        } catch (NullPointerException e) {
                            // When no image data could be built, the booking is sent with
                            // "no_images" and an empty image string.
                            imageNameStr = "no_images";
                            makeStringReq(custNameStr, phoneStr, descStr, imageNameStr, "", serviceIDStr, particularIDStr, brandNameStr,
                                    custAddressStr, custAreaStr, cityStr, custPincodeStr);
                        }





                    } else {
                        Toast.makeText(getActivity(), "Enter all the fields", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }

    /**
     * Opens the picker immediately when camera permission is already held. Otherwise it asks for
     * the permission, and the picker opens from onRequestPermissionsResult once the permission is
     * granted.
     */
    private void askCameraPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUEST_CAMERA);
            } else {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUEST_CAMERA);
            }
        } else {
            //open gallery
            doTedBottomPickerFunction();

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                // An empty grantResults array, which Android can deliver when the request is
                // interrupted, counts as a refusal here.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    //open gallery
                    doTedBottomPickerFunction();

                } else {

                    Toast.makeText(getActivity(), "If you reject permission,you can not use CAMERA service", Toast.LENGTH_SHORT).show();
                }
                // Returning here keeps other request codes from reaching any later handling.
                return;
            }
        }
    }

    private void doTedBottomPickerFunction() {

        // Passing the current selectedUriList preselects earlier picks. The listener then replaces
        // the whole list with the new selection before redrawing the thumbnails.
        TedBottomPicker tedBottomPicker = new TedBottomPicker.Builder(getActivity())
                .setOnMultiImageSelectedListener(new TedBottomPicker.OnMultiImageSelectedListener() {
                    @Override
                    public void onImagesSelected(ArrayList<Uri> uriList) {
                        // here is selected image uri list
                        selectedUriList = uriList;
                        showUriList(uriList);
                    }
                })
                .setPeekHeight(1600)
                .showTitle(false)
                .setCompleteButtonText("Done")
                .setEmptySelectionText("No Select")
                .setSelectedUriList(selectedUriList)
                .create();

        tedBottomPicker.show(getActivity().getSupportFragmentManager());
    }

    /**
     * Encodes at JPEG quality 100, so the string grows with the photo's size. Base64.DEFAULT wraps
     * output into lines, and JSONObject later escapes those line breaks. The bitmap must not be
     * null.
     */
    private String encodeImage(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    private void showUriList(ArrayList<Uri> list) {
        // Old thumbnails are removed first so the container always mirrors the latest selection
        // only.
        mSelectedImagesContainer.removeAllViews();
        int wdpx = 100;
        int htpx = 100;


        mSelectedImagesContainer.setVisibility(View.VISIBLE);
        // Converts 100 dp to pixels for the current screen; at a density of 2.0, each thumbnail
        // becomes 200 by 200 pixels.
        int wd = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                wdpx, getResources().getDisplayMetrics());
        int ht = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                htpx, getResources().getDisplayMetrics());

        for (Uri uri : list) {
            // Inflates one image_item view per Uri; Glide loads the image into its media_image
            // view asynchronously and scales it with fitCenter.
            View imageHolder = LayoutInflater.from(getActivity()).inflate(R.layout.image_item, null);
            ImageView thumbnail = (ImageView) imageHolder.findViewById(R.id.media_image);

            Glide.with(this)
                    .load(uri.toString())
                    .fitCenter()
                    .into(thumbnail);

            mSelectedImagesContainer.addView(imageHolder);

            // Every thumbnail gets the same square size computed above, regardless of the photo's
            // aspect ratio.
            thumbnail.setLayoutParams(new FrameLayout.LayoutParams(wd, ht));
        }
    }

    /**
     * Loads the particulars for the given service into particularsSpinner; on an empty list the
     * spinner gets an empty adapter and the previously chosen particularIDStr is dropped.
     */
    private void makeParticularsReq(final String serviceIDStr) {
        // The dialog is shown before the request is queued and dismissed in whichever callback
        // runs.
        final ProgressDialog pg = Utils.generateProgressDialog(getActivity());

        pg.show();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Config.URL_PRODUCT_CONTROLLER, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Nothing is left to fill when the form was closed before the answer came.
                if (getActivity() == null) {
                    return;
                }
                Log.e(MyApplication.TAG, response.toString());
                pg.dismiss();
                try {
                    // Expects a body shaped like {"data": {"particulars_data": [...]}}; a missing
                    // key raises JSONException, and its message is shown in a toast.
                    JSONObject jsonObj = new JSONObject(response);

                    Log.e("responseObj", jsonObj.toString());

                    JSONObject dataObj = jsonObj.getJSONObject("data");
                    JSONArray jsonArray = dataObj.getJSONArray("particulars_data");
                    Particulars p;
                    if(jsonArray.length() > 0) {
                        // Each element must carry particular_id, particular_name and service_id.
                        // If one is missing, getString throws and the spinner keeps its previous
                        // adapter.
                        Particulars[] particulars = new Particulars[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            p = new Particulars();
                            p.setParticular_id(object.getString("particular_id"));
                            p.setParticular_name(object.getString("particular_name"));
                            p.setService_id(object.getString("service_id"));
                            particulars[i] = p;
                        }
                        particularsAdapter = new SpinParticularsAdapter(getActivity(), android.R.layout.simple_spinner_item, particulars);
                        particularsSpinner.setAdapter(particularsAdapter);
                    }else{
                        Toast.makeText(getActivity(), "No services available", Toast.LENGTH_SHORT).show();
                        // An empty adapter replaces the old one so particulars from the previous
                        // problem cannot stay selectable. Clearing particularIDStr makes the
                        // confirm check fail until a problem with particulars is chosen.
                        Particulars[] particulars = new Particulars[0];
                        particularsAdapter = new SpinParticularsAdapter(getActivity(), android.R.layout.simple_spinner_item, particulars);
                        particularsAdapter.clear();
                        particularsSpinner.setAdapter(particularsAdapter);
                        particularIDStr = null;

                    }
                } catch (JSONException e) {
                    // Covers malformed JSON and missing keys alike; the spinner is left untouched
                    // in both cases.
                    Toast.makeText(getActivity(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) {
                    return;
                }
                pg.dismiss();
                Log.e(MyApplication.TAG, "Error: " + error.getMessage());
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                // Every request in this class sends the same User-agent header and posts its form
                // fields from getParams.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("User-agent", "Mozilla");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("tag", "get_particulars_tag");
                // The captured parameter shadows the field of the same name; the value sent is the
                // one passed in.
                params.put("service_id", serviceIDStr);

                Log.e(MyApplication.TAG, "Posting params: " + params.toString());

                return params;
            }

        };

        // Each request waits up to 60 seconds per attempt before Volley's default retries apply.
        strReq.setRetryPolicy(new DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq);

    }



    private void makeProblemsReq(final String category_id) {

        // Loads the problem list for one category into problemsSpinner, showing a progress dialog
        // meanwhile.
        final ProgressDialog pg = Utils.generateProgressDialog(getActivity());

        pg.show();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Config.URL_PRODUCT_CONTROLLER, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Nothing is left to fill when the form was closed before the answer came.
                if (getActivity() == null) {
                    return;
                }
                Log.e(MyApplication.TAG, response.toString());
                pg.dismiss();
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    JSONObject dataObj = jsonObj.getJSONObject("data");
                    // Expects services under data.services_data, each carrying service_id,
                    // service_name and service_category_id as strings.
                    JSONArray jsonArray = dataObj.getJSONArray("services_data");
                    ProductService p;
                    if (jsonArray.length() > 0) {
                        ProductService[] services = new ProductService[jsonArray.length()];


                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            p = new ProductService();
                            p.setServiceID(object.getString("service_id"));
                            p.setServiceName(object.getString("service_name"));
                            p.setServiceCategoryID(object.getString("service_category_id"));
                            // This list collects the same entries only for the size log below; the
                            // spinner reads the separate services array.
                            productServiceArrayList.add(p);

                            services[i] = new ProductService();
                            services[i].setServiceID(object.getString("service_id"));
                            services[i].setServiceName(object.getString("service_name"));
                            services[i].setServiceCategoryID(object.getString("service_category_id"));

                        }

                        // Setting this adapter selects its first item, which starts the
                        // particulars request through the problem listener.
                        problemsAdapter = new SpinAdapter(getActivity(), android.R.layout.simple_spinner_item, services);
                        problemsSpinner.setAdapter(problemsAdapter);
                    } else {
                        // With no services, any earlier adapter stays in place and no particulars
                        // request is made.
                        Toast.makeText(getActivity(), "No services available", Toast.LENGTH_SHORT).show();
                    }
                    Log.e("size", String.valueOf(productServiceArrayList.size()));
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) {
                    return;
                }
                pg.dismiss();
                Log.e(MyApplication.TAG, "Error: " + error.getMessage());
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("User-agent", "Mozilla");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("tag", "get_services_tag");
                params.put("category_id", category_id);

                Log.e(MyApplication.TAG, "Posting params: " + params.toString());

                return params;
            }

        };

        // Uses the same 60-second timeout and default retries as the particulars request.
        strReq.setRetryPolicy(new DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq);

    }


    /**
     * Fills the brand spinner from data.brands_data, taking brand_name from each element.
     */
    private void makeBrandsJsonReq() {

        final ProgressDialog pg = Utils.generateProgressDialog(getActivity());
        pg.show();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Config.URL_PRODUCT_CONTROLLER, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Nothing is left to fill when the form was closed before the answer came.
                if (getActivity() == null) {
                    return;
                }
                Log.e(MyApplication.TAG, response.toString());
                pg.dismiss();
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    JSONObject dataObj = jsonObj.getJSONObject("data");
                    JSONArray jsonArrayBrands = dataObj.getJSONArray("brands_data");

                    Log.e("jsonArrayBrands", jsonArrayBrands.toString());
                    if (jsonArrayBrands.length() > 0) {
                        for (int i = 0; i < jsonArrayBrands.length(); i++) {
                            JSONObject object = jsonArrayBrands.getJSONObject(i);
                            // Names are appended to brandsArraylist, which setIDS created empty
                            // when this view was built.
                            brandsArraylist.add(object.getString("brand_name"));

                        }
                    } else {
                        Toast.makeText(getActivity(), "No brands available", Toast.LENGTH_SHORT).show();
                    }

                    // The adapter is set even for an empty list, which leaves brandNameStr null so
                    // the confirm check fails.
                    ArrayAdapter<String> adpt = new ArrayAdapter<String>(
                            getActivity(), android.R.layout.simple_spinner_dropdown_item, brandsArraylist);
                    brandSpinner.setAdapter(adpt);
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) {
                    return;
                }
                pg.dismiss();
                Log.e(MyApplication.TAG, "Error: " + error.getMessage());
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("User-agent", "Mozilla");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("tag", "get_brands_tag");

                Log.e(MyApplication.TAG, "Posting params: " + params.toString());

                return params;
            }

        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq);


    }

    /**
     * Every value arrives as a parameter, so the request sends exactly what passed validation at
     * tap time, even if fields change while it is in flight.
     */
    private void makeStringReq(final String custName, final String phone, final String desc, final String imageNameStr,
                               final String jsonObjectEncodedImagesStr, final String serviceID, final String particularIDStr,
                               final String brandNameStr, final String custAddress, final String custArea, final String custCity,
                               final String custPincode) {
        final ProgressDialog pg = Utils.generateProgressDialog(getActivity());
        pg.show();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                Config.URL_PRODUCT_CONTROLLER, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                pg.dismiss();
                Log.e(MyApplication.TAG, response.toString());
                try {
                    JSONObject jsonObj = new JSONObject(response);

                    // A "success" of 1 shows a toast and closes the host activity; otherwise an
                    // "error" of 1 shows a failure toast. A missing key ends in the catch, and any
                    // other pair of values shows nothing.
                    if (jsonObj.getInt("success") == 1) {
                        Toast.makeText(getActivity(), "Service booking Created Successfuly",
                                Toast.LENGTH_LONG).show();
                        getActivity().finish();
                    } else if (jsonObj.getInt("error") == 1) {
                        Toast.makeText(getActivity(), "Unable To Book Your Service",
                                Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pg.dismiss();
                Log.e(MyApplication.TAG, "Error: " + error.getMessage());
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("User-agent", "Mozilla");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // These parameter names are what the server reads; c_phno carries the 10-character
                // phone, and image carries the encoded-photo JSON, or "" when there are none.
                params.put("tag", "create_service_booking_tag");
                params.put("particular_id", particularIDStr);
                params.put("brand_name", brandNameStr);

                params.put("c_area", custArea);
                params.put("c_address", custAddress);
                params.put("c_city", custCity);
                params.put("c_pincode", custPincode);

                params.put("service_id", serviceID);
                params.put("c_name", custName);
                params.put("c_phno", phone);
                params.put("issue_desc", desc);
                params.put("img_name", imageNameStr);
                params.put("image", jsonObjectEncodedImagesStr);
                Log.e(MyApplication.TAG, "Posting params: " + params.toString());
                return params;
            }

        };

        // No retry: a booking sent again after a slow answer could be recorded twice.
        strReq.setRetryPolicy(new DefaultRetryPolicy(60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq);

    }

    /**
     * Binds views from fragment_create_service and creates the three lists; it must run before any
     * listener or request in this class touches them.
     */
    private void setIDS(View view) {

        editTextCustName = (EditText) view.findViewById(R.id.tkt_customer_name_et);
        editTextPhone = (EditText) view.findViewById(R.id.tkt_phone_et);
        editTextDesc = (EditText) view.findViewById(R.id.tkt_service_desc_et);

        textCustName = (TextInputLayout) view.findViewById(R.id.tkt_customer_name_wrapper);
        textPhone = (TextInputLayout) view.findViewById(R.id.tkt_customer_phone_wrapper);
        textDesc = (TextInputLayout) view.findViewById(R.id.tkt_service_desc_wrapper);
        textAddress = (TextInputLayout) view.findViewById(R.id.tkt_customer_address_wrapper);
        textArea = (TextInputLayout) view.findViewById(R.id.tkt_customer_area_wrapper);
        createServiceBtn = (Button) view.findViewById(R.id.tkt_confirm_button);
        openCameraBtn = (Button) view.findViewById(R.id.openCamera);
        brandSpinner = (Spinner) view.findViewById(R.id.brand_spinner);
        problemsSpinner = (Spinner) view.findViewById(R.id.problem_spinner);
        particularsSpinner = (Spinner) view.findViewById(R.id.particulars_spinner);

        citySpinner = (Spinner) view.findViewById(R.id.city_spinner1);

        editTextAddress = (EditText) view.findViewById(R.id.tkt_customer_address_et);
        editTextArea = (EditText) view.findViewById(R.id.tkt_customer_area_et);
        mSelectedImagesContainer = (ViewGroup) view.findViewById(R.id.selected_photos_container);
        pincodeSpinner = (Spinner) view.findViewById(R.id.pincode_spinner1);

        brandsArraylist = new ArrayList<>();
        productServiceArrayList = new ArrayList<>();
        encodedImagesArrayList = new ArrayList<>();


    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Reads the chosen city's text; the city entries themselves come from the layout.
        String city = String.valueOf(citySpinner.getSelectedItem());

        // Chennai pincodes are loaded for every city; Nagercoil replaces them below
        List<String> list = new ArrayList<String>();
        list.add("Select Pincode");
        list.add("600001");
        list.add("600002");
        list.add("600003");
        list.add("600004");
        list.add("600005");
        list.add("600006");
        list.add("600007");
        list.add("600010");
        list.add("600011");
        list.add("600012");
        list.add("600013");
        list.add("600014");
        list.add("600015");
        list.add("600017");
        list.add("600018");
        list.add("600020");
        list.add("600021");
        list.add("600022");
        list.add("600024");
        list.add("600025");
        list.add("600026");
        list.add("600028");
        list.add("600029");
        list.add("600030");
        list.add("600031");
        list.add("600032");
        list.add("600033");
        list.add("600034");
        list.add("600035");
        list.add("600036");
        list.add("600038");
        list.add("600039");
        list.add("600040");
        list.add("600041");
        list.add("600042");
        list.add("600078");
        list.add("600079");
        list.add("600081");
        list.add("600082");
        list.add("600083");
        list.add("600084");
        list.add("600085");
        list.add("600090");
        list.add("600092");
        list.add("600093");
        list.add("600101");
        list.add("600102");
        list.add("600106");
        list.add("600107");
        list.add("600108");
        list.add("600113");
        list.add("600118");
        ArrayAdapter<String> pincodeSpinArrayAdapter = new ArrayAdapter<String>(getActivity().getBaseContext(),
                android.R.layout.simple_list_item_1, list);
        pincodeSpinArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // A new adapter resets the pincode to its "Select Pincode" prompt, so changing the city
        // forces a fresh pincode choice.
        pincodeSpinner.setAdapter(pincodeSpinArrayAdapter);

        // The match is exact and case-sensitive; any other city keeps the list built above.
        if (city.contentEquals("Nagercoil")) {
            List<String> nagercoilPincode = new ArrayList<String>();
            nagercoilPincode.add("Select Pincode");
            nagercoilPincode.add("629001");
            nagercoilPincode.add("629004");

            ArrayAdapter<String> nagercoilPincodeAdapter = new ArrayAdapter<String>(getActivity().getBaseContext(),
                    android.R.layout.simple_list_item_1, nagercoilPincode);
            nagercoilPincodeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            pincodeSpinner.setAdapter(nagercoilPincodeAdapter);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
