/*
 * A form for creating a service enquiry: it fills in saved user details, loads product brands from
 * the server, lets the user pick photos, validates the input and posts everything as one request.
 * onCreateView binds the views through setIDS, starts the brand request and wires the buttons.
 * Photo picking is gated in two stages: storage permission through TedPermission, then camera
 * permission through askCameraPermission, then the picker. Picked URIs are kept in selectedUriList
 * and shown by showUriList. On submit they are decoded, JPEG-compressed and Base64-encoded into a
 * JSON object, which makeStringReq sends together with the form fields.
 */
package valredex.application.com.laptopservice.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import valredex.application.com.laptopservice.app.Config;
import valredex.application.com.laptopservice.app.MyApplication;
import valredex.application.com.laptopservice.helper.PrefManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnItemSelectedListener for the city spinner only; the pincode spinner gets its own
 * anonymous listener in onCreateView.
 */
public class CreateTicketFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    /**
     * Factory with no arguments, so the fragment carries no Bundle state and rebuilds everything
     * in onCreateView.
     */
    public static CreateTicketFragment newInstance() {
        return new CreateTicketFragment();
    }

    Spinner productBrandSpinner;
    Spinner citySpinner;
    Spinner pincodeSpinner;
    EditText editTextCustName, editTextPhone, editTextDesc, editTextArea, editTextAddress;
    TextInputLayout textCustName, textPhone, textDesc, textArea, textAddress;
    Button createEnquiryBtn;
    Button openCameraBtn;
    /**
     * Snapshots of the form fields, refreshed from the views on every submit click and then passed
     * by value to makeStringReq.
     */
    String custNameStr, phoneStr, prodNameStr, descStr, custAreaStr, custAddressStr, imageNameStr;
    private String custCityStr;
    private String custPincodeStr;
    ArrayList<String> brandsArraylist;
    ArrayList<String> cityList;
    /**
     * Holds one Base64 JPEG per picked image, in picker order; it is cleared before each encoding
     * pass, so a second submit does not send the earlier images again.
     */
    ArrayList<String> encodedImagesArrayList;
    private ViewGroup mSelectedImagesContainer;
    /**
     * Stays null until the picker first returns. On submit, a null list leads to a request with no
     * images, while an empty list stops the submit with a toast.
     */
    ArrayList<Uri> selectedUriList;
    /**
     * Set once per view creation, so every submit from the same view reuses this stamp in its
     * image keys and image name.
     */
    String currentTimeStr;
    Date currentTime;
    ArrayList<String> pinCodeArrayList;
    private RadioGroup radioGroup;
    private RadioButton radioServiceTypeButton;
    private String serviceTypeStr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        final View rootView = inflater.inflate(R.layout.fragment_create_ticket, container, false);

        //Bind views and set up the city spinner
        setIDS(rootView);
        // Every city selection rebuilds the pincode adapter in onItemSelected below.
        citySpinner.setOnItemSelectedListener(this);

        //Fill in saved user details
        PrefManager pref = new PrefManager(getActivity());
        // Prefill happens only when saved details exist and include a mobile entry; otherwise the
        // name and phone fields stay blank.
        if (!pref.getUserDetails().isEmpty() && pref.getUserDetails().get("mobile") != null) {
            HashMap<String, String> user = pref.getUserDetails();
            Log.e("name",user.get("name"));
            editTextCustName.setText(user.get("name"));
            editTextPhone.setText(user.get("mobile"));
        }

        // Captured here rather than at submit time, so the key stamp reflects when the form was
        // opened.
        currentTime = Calendar.getInstance().getTime();
        // The pattern gives day, month, year, 12-hour hour, minute and second joined by
        // underscores. Because "hh" has no AM/PM marker, morning and evening times share the same
        // text.
        currentTimeStr = new SimpleDateFormat("dd_MM_yyyy_hh_mm_ss").format(currentTime);

        // Started at view creation; the brand spinner has no adapter, and so no selected item,
        // until this reply arrives.
        makeBrandsJsonReq();

        // Runs two permission stages in sequence: storage permission through TedPermission, and
        // only after that is granted, the camera check that opens the picker.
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

                new TedPermission(getActivity())
                        .setPermissionListener(permissionlistener)
                        .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .check();
            }
        });

        pincodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                pincodeSpinner.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //create enquiry button
        createEnquiryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no radio button is checked this returns -1, findViewById then gives null,
                // and getText throws. The catch leaves serviceTypeStr with its earlier value,
                // which is null on the first submit, so the validation below rejects it.
                int selectedId = radioGroup.getCheckedRadioButtonId();
                radioServiceTypeButton = (RadioButton) rootView.findViewById(selectedId);
                try {
                    serviceTypeStr = radioServiceTypeButton.getText().toString();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                custAreaStr = editTextArea.getText().toString();
                custAddressStr = editTextAddress.getText().toString();
                custNameStr = editTextCustName.getText().toString();
                phoneStr = editTextPhone.getText().toString();
                // Before the brands arrive, or when none came, no brand is selected.
                prodNameStr = productBrandSpinner.getSelectedItem() == null ? ""
                        : productBrandSpinner.getSelectedItem().toString();
                // The city spinner's entries are not set in this class, so they come from the
                // layout itself.
                custCityStr = citySpinner.getSelectedItem().toString();
                // pincodeSpinner is bound once in setIDS, so this branch reads whichever item the
                // current adapter has selected.
                if (pincodeSpinner != null) {
                    custPincodeStr = pincodeSpinner.getSelectedItem().toString();
                }else{
                    Toast.makeText(getActivity().getApplicationContext(),"Select Pincode",Toast.LENGTH_SHORT);
                }
                descStr = editTextDesc.getText().toString();

                // Check for Internet Connection
                if (MyApplication.getInstance().isDataConnected() || MyApplication.getInstance().isWiFiConnection()) {

                    // Each check below runs on its own, so several field errors and toasts can
                    // appear from a single click; the combined condition further down decides
                    // whether anything is sent.
                    if (TextUtils.isEmpty(custNameStr)) {
                        textCustName.setError("Enter your name");
                    }
                    // The phone must be exactly 10 characters. A 9-character entry fails here, and
                    // so does an 11-character one.
                    if (phoneStr.length() != 10) {
                        textPhone.setError("Enter Valid phone number");
                    }
                    if (TextUtils.isEmpty(descStr)) {
                        textDesc.setError("Enter your description");
                    }
                    if (TextUtils.isEmpty(custAreaStr)) {
                        textArea.setError("Enter your area");
                    }
                    if (TextUtils.isEmpty(custAddressStr)) {
                        textAddress.setError("Enter your address");
                    }
                    // contains is used rather than equality, so any brand name that includes
                    // "Select" counts as not selected.
                    if (prodNameStr.contains("Select")){
                        Toast.makeText(getActivity().getApplicationContext(), "Select Product", Toast.LENGTH_SHORT).show();
                    }
                    if (custCityStr.contains("Select City")){
                        Toast.makeText(getActivity().getApplicationContext(), "Select City", Toast.LENGTH_SHORT).show();
                    }
                    if (custPincodeStr.contains("Select Pincode")){
                        Toast.makeText(getActivity().getApplicationContext(), "Select Pincode", Toast.LENGTH_SHORT).show();
                    }


                    // Re-read just before the combined check, so both values come from the
                    // spinners at this moment.
                    custCityStr = citySpinner.getSelectedItem().toString();
                    custPincodeStr = pincodeSpinner.getSelectedItem().toString();

                    // Every rule has to pass together: a non-empty name, a 10-character phone, a
                    // real brand, a description, a service type, an area, an address, and a city
                    // and pincode that are not the placeholders.
                    if (!TextUtils.isEmpty(custNameStr) && !TextUtils.isEmpty(phoneStr)
                            && phoneStr.length() == 10 && !TextUtils.isEmpty(prodNameStr) && !prodNameStr.contains("Select") && !TextUtils.isEmpty(descStr) && !TextUtils.isEmpty(serviceTypeStr) && !TextUtils.isEmpty(custAreaStr) && !TextUtils.isEmpty(custAddressStr) && !custCityStr.contains("Select City") && !custPincodeStr.contains("Select Pincode")) {
                        try {
                            // An empty list means the picker returned with nothing chosen, and the
                            // submit stops with a toast. A null list, where the picker was never
                            // used, throws here and is handled by the catch at the end, which
                            // sends without images.
                            if(selectedUriList.size()==0){
                                Toast.makeText(getActivity(), "No Images selected", Toast.LENGTH_LONG).show();
                            }else{

                                JSONObject imageLabelAndImageJsonObject = new JSONObject();
                                encodedImagesArrayList.clear();
                                // Decodes each picked URI into a full Bitmap before encoding, so
                                // memory use grows with the size of the photos.
                                for (int i = 0; i < selectedUriList.size(); i++) {
                                    InputStream ims = null;
                                    try {
                                        // If the URI cannot be opened, ims stays null and
                                        // decodeStream returns null. encodeImage then throws
                                        // NullPointerException, and the outer catch sends the
                                        // enquiry without images.
                                        ims = getActivity().getContentResolver().openInputStream(selectedUriList.get(i));
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    Bitmap bitmap = BitmapFactory.decodeStream(ims);
                                    try {
                                        // The stream is closed right after decoding because
                                        // decodeStream has already read it fully.
                                        if (ims != null) {
                                            ims.close();
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    String encodedImageStr = encodeImage(bitmap);
                                    encodedImagesArrayList.add(encodedImageStr);
                                }

                                for (int i = 0; i < encodedImagesArrayList.size(); i++) {
                                    try {
                                        // Keys are the phone, the form's time stamp and the image
                                        // index, joined by underscores. With three images the keys
                                        // end in _0, _1 and _2, and the indexes keep them unique
                                        // within one request.
                                        imageLabelAndImageJsonObject.put(phoneStr.concat("_").concat(currentTimeStr).concat("_").concat(String.valueOf(i)), encodedImagesArrayList.get(i));

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                /*log each image key with the start of its encoded value*/
                                for (int i = 0; i < imageLabelAndImageJsonObject.names().length(); i++) {
                                    try {
                                        Log.e(MyApplication.TAG, "key = " + imageLabelAndImageJsonObject.names().getString(i) + " value = " + imageLabelAndImageJsonObject.getString(imageLabelAndImageJsonObject.names().getString(i)).substring(0, 10));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The image name joins phone and stamp with no separator, unlike
                                // the per-image keys above.
                                imageNameStr = phoneStr +currentTimeStr;
                                // All images travel as a single JSON string in the "image" POST
                                // field.
                                makeStringReq(custNameStr, phoneStr, prodNameStr, descStr, imageNameStr, imageLabelAndImageJsonObject.toString(),serviceTypeStr,custAreaStr,custAddressStr,custCityStr,custPincodeStr);
                            }

                        } catch (NullPointerException e) {
                            imageNameStr = "no_images";
                            makeStringReq(custNameStr, phoneStr, prodNameStr, descStr, imageNameStr, "",serviceTypeStr,custAreaStr,custAddressStr,custCityStr,custPincodeStr);
                        }

                    } else {
                        Toast.makeText(getActivity(), "Enter all the fields", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Check Internet Connection", Toast.LENGTH_SHORT).show();

                }
            }
        });

        return rootView;
    }

    /**
     * Request code that onRequestPermissionsResult matches to recognise the camera permission
     * answer.
     */
    final int MY_PERMISSIONS_REQUEST_CAMERA = 777;


    /**
     * If the camera permission is already held, the picker opens at once. Otherwise both branches
     * send the same request, and the picker opens only when a grant arrives under
     * MY_PERMISSIONS_REQUEST_CAMERA.
     */
    private void askCameraPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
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
            doTedBottomPickerFunction();
        }

    }

    /**
     * Handles only the camera request code; any other code falls through the switch with no
     * action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted, open the image picker
                    doTedBottomPickerFunction();
                } else {
                    // permission denied
                    Toast.makeText(getActivity(), "If you reject permission,you can not use CAMERA service", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Seeding the picker with selectedUriList shows earlier picks as selected. On Done, the
     * returned list replaces the field entirely rather than adding to it.
     */
    private void doTedBottomPickerFunction() {
        TedBottomPicker tedBottomPicker = new TedBottomPicker.Builder(getActivity())
                .setOnMultiImageSelectedListener(new TedBottomPicker.OnMultiImageSelectedListener() {
                    @Override
                    public void onImagesSelected(ArrayList<Uri> uriList) {
                        // here is selected image uri list
                        selectedUriList = uriList;
                        // The thumbnails are rebuilt from the new list, so the strip always
                        // matches what will be uploaded.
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
     * Quality 100 keeps the most JPEG detail and the largest output. Base64.DEFAULT inserts a line
     * break every 76 output characters, so the encoded strings contain newlines.
     */
    private String encodeImage(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Posts tag "get_brands_tag" and expects a reply shaped as data.brands_data, an array of
     * objects each carrying brand_name. The names are appended to brandsArraylist, which setIDS
     * recreates for every new view.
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
                // The dialog is dismissed only after the detach check above, so on a closed form
                // the method returns before touching pg.
                Log.e(MyApplication.TAG, response.toString());
                pg.dismiss();
                try {
                    //create json object from response string
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject responseDataObject = jsonObject.getJSONObject("data");
                    //load arraylist with brands names
                    JSONArray jsonArrayBrands = responseDataObject.getJSONArray("brands_data");
                    Log.e("jsonArrayBrands", jsonArrayBrands.toString());
                    // When the array is empty, the adapter below is still set with an empty list,
                    // so getSelectedItem stays null and the submit path reads it as an empty
                    // brand.
                    if (jsonArrayBrands.length() > 0) {
                        for (int i = 0; i < jsonArrayBrands.length(); i++) {
                            JSONObject brandsListJSONObject = jsonArrayBrands.getJSONObject(i);
                            //load brand name in arraylist
                            brandsArraylist.add(brandsListJSONObject.getString("brand_name"));
                        }
                    } else {
                        Toast.makeText(getActivity(), "No brands available", Toast.LENGTH_SHORT).show();
                    }

                    // Attaching the adapter makes the first brand in the list the default
                    // selection.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, brandsArraylist);
                    productBrandSpinner.setAdapter(adapter);

                } catch (JSONException e) {
                    // A missing "data" or "brands_data" key, or a reply that is not JSON, ends up
                    // here; the dialog was already dismissed above.
                    Toast.makeText(getActivity(), "Error: " + e.getMessage(), Toast.LENGTH_LONG)
                            .show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The same detach check as in onResponse: with no activity, there is no dialog or
                // toast to show.
                if (getActivity() == null) {
                    return;
                }
                pg.dismiss();
                Log.e(MyApplication.TAG, "Error: " + error.getMessage());
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();

            }
        }) {

            // Adds a User-agent header to the request.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("User-agent", "Mozilla");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                // Posting params to post url
                Map<String, String> params = new HashMap<String, String>();
                params.put("tag", "get_brands_tag");
                Log.e(MyApplication.TAG, "Posting params: " + params.toString());
                return params;
            }

        };

        // A 60000 ms timeout with one retry. With the default backoff multiplier of 1, the retry's
        // timeout grows to 60000 + 60000 × 1 = 120000 ms, so a silent server can hold the progress
        // dialog for about three minutes.
        strReq.setRetryPolicy(new DefaultRetryPolicy(60000, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq);
    }

    //show ok dialog box method
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new android.support.v7.app.AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }


    //Create enquiry method volley post request
    private void makeStringReq(final String custName, final String phone, final String prodName, final String desc, final String imageName, final String jsonObjectEncodedImagesStr, final String serviceType,final String custArea,final String custAddress,final String custCity,final String custPincode) {
        // Posts tag "create_enquiry_tag" with every form value under its own field name. The
        // progress dialog shown here is dismissed by either listener.
        final ProgressDialog pg = Utils.generateProgressDialog(getActivity());
        pg.show();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Config.URL_PRODUCT_CONTROLLER, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // Dismissed before parsing, so the dialog closes even when the reply is not valid
                // JSON.
                pg.dismiss();

                Log.e(MyApplication.TAG, response.toString());
                try {
                    // Parse the response.
                    JSONObject jObj = new JSONObject(response);
                    // getInt throws JSONException when "success" is missing, and the catch reports
                    // it. A success value of 1 closes the whole hosting activity. When success is
                    // not 1, a missing "error" key also throws, and any error value other than 1
                    // shows nothing.
                    int successCheck = jObj.getInt("success");
                    if (successCheck == 1) {
                        Toast.makeText(getActivity(), "Enquiry Created Successfuly", Toast.LENGTH_LONG).show();
                        getActivity().finish();
                    } else if (jObj.getInt("error") == 1) {
                        Toast.makeText(getActivity(), "Unable To Create Enquiry", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley errors arrive here after a timeout or a non-2xx status; a null message
                // shows an empty toast.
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
                // Posting params to post url
                Map<String, String> params = new HashMap<String, String>();
                // The form values are captured as final parameters when the request is built, so
                // later edits to the fields do not change this POST.
                params.put("tag", "create_enquiry_tag");
                params.put("c_name", custName);
                params.put("c_phno", phone);
                params.put("prod_name", prodName);
                params.put("issue_desc", desc);
                params.put("img_name", imageName);
                params.put("image", jsonObjectEncodedImagesStr);
                params.put("c_area", custArea);
                params.put("c_address", custAddress);
                params.put("c_city", custCity);
                params.put("c_pincode", custPincode);
                params.put("service_type", serviceType);

                Log.e(MyApplication.TAG, "Posting params: " + params.toString());
                return params;
            }

        };

        // No retry: a retry would re-send the whole POST with all images, and the server could
        // record the enquiry twice if the first response was slow.
        strReq.setRetryPolicy(new DefaultRetryPolicy(60000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Clears and rebuilds the thumbnail strip each time, so images dropped in the picker also
     * disappear from the strip.
     */
    private void showUriList(ArrayList<Uri> uriList) {
        mSelectedImagesContainer.removeAllViews();

        mSelectedImagesContainer.setVisibility(View.VISIBLE);
        // 100 dp is turned into pixels for the current screen. On a display with density 2.0 each
        // thumbnail becomes 200 × 200 pixels.
        int wdpx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
        int htpx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
        for (Uri uri : uriList) {
            // The item is inflated without a parent, so its layout attributes are not applied; the
            // size is set explicitly below instead.
            View imageHolder = LayoutInflater.from(getActivity()).inflate(R.layout.image_item, null);
            ImageView thumbnail = (ImageView) imageHolder.findViewById(R.id.media_image);

            // Glide loads each URI asynchronously and is tied to this fragment's lifecycle.
            Glide.with(this).load(uri.toString()).fitCenter().into(thumbnail);
            mSelectedImagesContainer.addView(imageHolder);

            // FrameLayout.LayoutParams assumes the thumbnail's parent in image_item is a
            // FrameLayout.
            thumbnail.setLayoutParams(new FrameLayout.LayoutParams(wdpx, htpx));
        }
    }

    /**
     * Must run before any listener is attached, since the listeners use these fields. It also
     * creates fresh, empty lists each time the view is inflated.
     */
    private void setIDS(View rootView) {
        editTextCustName = (EditText) rootView.findViewById(R.id.tkt_customer_name_et);
        editTextPhone = (EditText) rootView.findViewById(R.id.tkt_phone_et);
        editTextDesc = (EditText) rootView.findViewById(R.id.tkt_issue_desc_et);
        productBrandSpinner = (Spinner) rootView.findViewById(R.id.tkt_product_model_spinner);
        citySpinner = (Spinner) rootView.findViewById(R.id.city_spinner);
        pincodeSpinner = (Spinner) rootView.findViewById(R.id.pincode_spinner);
        editTextArea=(EditText) rootView.findViewById(R.id.tkt_area_et);
        editTextAddress=(EditText) rootView.findViewById(R.id.tkt_address_et);
        textCustName = (TextInputLayout) rootView.findViewById(R.id.tkt_customer_name_wrapper);
        textPhone = (TextInputLayout) rootView.findViewById(R.id.tkt_phone_wrapper);
        textDesc = (TextInputLayout) rootView.findViewById(R.id.tkt_issue_desc_wrapper);
        textArea = (TextInputLayout) rootView.findViewById(R.id.tkt_area_wrapper);
        textAddress = (TextInputLayout) rootView.findViewById(R.id.tkt_address_wrapper);

        brandsArraylist = new ArrayList<String>();
        pinCodeArrayList = new ArrayList<String>();
        cityList = new ArrayList<String>();
        encodedImagesArrayList = new ArrayList<String>();

        mSelectedImagesContainer = (ViewGroup) rootView.findViewById(R.id.selected_photos_container);
        createEnquiryBtn = (Button) rootView.findViewById(R.id.tkt_confirm_button);
        // Generic findViewById removes the need for a cast on newer support libraries.
        radioGroup = rootView.findViewById(R.id.radioGroup);
        openCameraBtn = rootView.findViewById(R.id.openCamera);

    }

    /**
     * Rebuilds the pincode list on every city selection, including the first one made when the
     * spinner is laid out. Setting a new adapter moves the pincode spinner back to its first
     * entry, the "Select Pincode" placeholder.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // String.valueOf turns a null selection into the text "null", which matches no city below.
        String cityName = String.valueOf(citySpinner.getSelectedItem());
        // Chennai pincodes are loaded for every selection
        final List<String> chennaiPincode = new ArrayList<>();
        chennaiPincode.add("Select Pincode");
        chennaiPincode.add("600001");
        chennaiPincode.add("600002");
        chennaiPincode.add("600003");
        chennaiPincode.add("600004");
        chennaiPincode.add("600005");
        chennaiPincode.add("600006");
        chennaiPincode.add("600007");
        chennaiPincode.add("600010");
        chennaiPincode.add("600011");
        chennaiPincode.add("600012");
        chennaiPincode.add("600013");
        chennaiPincode.add("600014");
        chennaiPincode.add("600015");
        chennaiPincode.add("600017");
        chennaiPincode.add("600018");
        chennaiPincode.add("600020");
        chennaiPincode.add("600021");
        chennaiPincode.add("600022");
        chennaiPincode.add("600024");
        chennaiPincode.add("600025");
        chennaiPincode.add("600026");
        chennaiPincode.add("600028");
        chennaiPincode.add("600029");
        chennaiPincode.add("600030");
        chennaiPincode.add("600031");
        chennaiPincode.add("600032");
        chennaiPincode.add("600033");
        chennaiPincode.add("600034");
        chennaiPincode.add("600035");
        chennaiPincode.add("600036");
        chennaiPincode.add("600038");
        chennaiPincode.add("600039");
        chennaiPincode.add("600040");
        chennaiPincode.add("600041");
        chennaiPincode.add("600042");
        chennaiPincode.add("600078");
        chennaiPincode.add("600079");
        chennaiPincode.add("600081");
        chennaiPincode.add("600082");
        chennaiPincode.add("600083");
        chennaiPincode.add("600084");
        chennaiPincode.add("600085");
        chennaiPincode.add("600090");
        chennaiPincode.add("600092");
        chennaiPincode.add("600093");
        chennaiPincode.add("600101");
        chennaiPincode.add("600102");
        chennaiPincode.add("600106");
        chennaiPincode.add("600107");
        chennaiPincode.add("600108");
        chennaiPincode.add("600113");
        chennaiPincode.add("600118");

        // The base context is used for the adapter's inflation, and the dropdown gets its own row
        // layout.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                getActivity().getBaseContext(), android.R.layout.simple_list_item_1, chennaiPincode);
        arrayAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Attach adapter
        pincodeSpinner.setAdapter(arrayAdapter);
        // contentEquals needs an exact, case-sensitive match, so a differently spelled city keeps
        // the default list.
        if (cityName.contentEquals("Nagercoil")){
            // data
            final List<String> nagercoilPincode = new ArrayList<>();
            // This list holds the placeholder plus two codes, and it replaces the adapter that was
            // just set above.
            nagercoilPincode.add("Select Pincode");
            nagercoilPincode.add("629001");
            nagercoilPincode.add("629004");

            ArrayAdapter<String> nagercoilAdapter = new ArrayAdapter<>(
                    getActivity().getBaseContext(), android.R.layout.simple_list_item_1, nagercoilPincode);
            nagercoilAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            pincodeSpinner.setAdapter(nagercoilAdapter);
        }

    }

    /**
     * With no city selected, the pincode adapter from the last selection stays in place.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
