/*
 * Shows one service booking to an admin and lets them change its status. onCreate binds the views
 * and locks the text fields against editing. It then takes the booking id from the "t_id" intent
 * extra and posts a fetch request, and the first returned booking fills the fields. The spinner's
 * choice is kept in statusNameStr. The save button checks connectivity and that a real status was
 * picked, then posts the update with the id, the status and the name and phone shown on screen. A
 * successful update closes this screen and also the bookings list screen, if its static reference
 * is set.
 */
package valredex.application.com.laptopservice.admin;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import valredex.application.com.laptopservice.R;
import valredex.application.com.laptopservice.Utils.Utils;
import valredex.application.com.laptopservice.app.Config;
import valredex.application.com.laptopservice.app.MyApplication;
import valredex.application.com.laptopservice.entities.Ticket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminEachServiceBookingDetailsActivity extends AppCompatActivity {
    EditText editTextCustName, editTextPhone, editTextDesc, editTextAddress,
            editTextArea, editTextBrand, editTextProblem, editTextParticular, editTextCreatedAt,
            editTextStatus;
    Button saveServiceBtn;

    /**
     * tID holds the booking id from the intent and is reused by the update request. statusNameStr
     * holds the spinner's current label and stays null until the spinner reports a selection.
     */
    String tID, statusNameStr;

    Spinner statusSpinner;

    ArrayList<Ticket> bookingsArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_each_service_booking_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // setIDS must run before anything else here, because the request callbacks and listeners
        // below read and write the views it looks up.
        setIDS();

        if (getIntent() != null) {
            // The id arrives as a string extra. makeJsonReq sends it as booking_id, and it stays
            // in tID for the later update.
            tID = getIntent().getStringExtra("t_id");
            makeJsonReq(tID);
            Log.e("tid", tID);
        }

        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the label text rather than the position, so the save check compares
                // against the literal "Select status" entry.
                statusNameStr = statusSpinner.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        saveServiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The update is sent only when mobile data or Wi-Fi is reported connected;
                // otherwise nothing is posted.
                if (!MyApplication.getInstance().isDataConnected() &&
                        !MyApplication.getInstance().isWiFiConnection()) {
                    Toast.makeText(AdminEachServiceBookingDetailsActivity.this,
                            "Check Internet Connection", Toast.LENGTH_SHORT).show();
                } else if (statusNameStr.equals("Select status")) {
                    Toast.makeText(AdminEachServiceBookingDetailsActivity.this,
                            "Select status first", Toast.LENGTH_SHORT).show();
                } else {
                    // Name and phone are read back from the read-only fields. They hold whatever
                    // the fetch filled in, or their layout contents if the fetch has not returned.
                    String customerPhoneStr = editTextPhone.getText().toString();
                    String customerNameStr = editTextCustName.getText().toString();
                    updateStatusReq(tID, statusNameStr, customerPhoneStr, customerNameStr);
                }
            }
        });

    }

    /**
     * Posts the status change to the product controller with tag update_service_booking_tag. The
     * dialog shown here is dismissed in both the success and error listeners, so it stays up for
     * the whole request, Volley retries included.
     */
    private void updateStatusReq(final String id, final String status, final String phone, final String name) {

        final ProgressDialog pg = Utils.generateProgressDialog(this);
        pg.show();
        StringRequest postReq = new StringRequest(Request.Method.POST,
                Config.URL_PRODUCT_CONTROLLER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pg.dismiss();
                        Log.e("TAG", response.toString());
                        try {
                            JSONObject jObj = new JSONObject(response);
                            // A body like {"success":1} closes the screens. With success 0 the
                            // code then reads "error", and a body without that key throws
                            // JSONException, which the catch shows as a toast. If success is 0 and
                            // error is not 1, no message is shown.
                            int success = jObj.getInt("success");
                            if (success == 1) {
                                Toast.makeText(AdminEachServiceBookingDetailsActivity.this,
                                        "Service booking Updated Successfuly", Toast.LENGTH_LONG).show();
                                // The list screen is reached through a static field, which is
                                // checked for null because it may not be set. After a successful
                                // update both screens are finished.
                                if (AdminServiceBookingsListActivity.adminServiceBookingsListActivity != null) {
                                    AdminServiceBookingsListActivity.adminServiceBookingsListActivity.finish();
                                }
                                finish();
                            } else if (jObj.getInt("error") == 1) {
                                Toast.makeText(AdminEachServiceBookingDetailsActivity.this,
                                        "Unable To Update Your Service", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(AdminEachServiceBookingDetailsActivity.this, "Error: "
                                    + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pg.dismiss();
                Log.e("TAG", "Error: " + error.getMessage());
                Toast.makeText(AdminEachServiceBookingDetailsActivity.this, error.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        }) {
            // Each request from this screen sends a fixed User-agent header. getParams below
            // supplies the form fields that Volley encodes into the POST body.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("User-agent", "Mozilla");
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("tag", "update_service_booking_tag");
                params.put("booking_id", id);
                params.put("c_name", name);
                params.put("c_phone", phone);
                params.put("status", status);
                Log.e("update_status", "Posting params: " + params.toString());
                return params;
            }
        };
        // Each attempt waits up to 60000 ms, with Volley's default retry count and backoff
        // multiplier. A retry sends the same update form again.
        postReq.setRetryPolicy(new DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance().addToRequestQueue(postReq);
    }

    /**
     * Fetches the booking by id with tag get_service_bookings_with_images_tag and expects a body
     * shaped like {"data":{"service_bookings_data":[{...}]}}. If "data" or the array is missing,
     * or any key in the first entry is missing, JSONException is raised and the catch shows it as
     * a toast. Fields set before the failing key keep their new text.
     */
    private void makeJsonReq(final String bookingIDStr) {

        final ProgressDialog pg = Utils.generateProgressDialog(this);
        pg.show();
        StringRequest postReq = new StringRequest(Request.Method.POST,
                Config.URL_PRODUCT_CONTROLLER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pg.dismiss();
                        Log.e("TAG", response.toString());
                        try {
                            JSONObject jObj = new JSONObject(response);
                            JSONObject data_obj = jObj.getJSONObject("data");
                            JSONArray bookingsArray = data_obj.getJSONArray("service_bookings_data");
                            if (bookingsArray.length() > 0) {
                                for (int i = 0; i < bookingsArray.length(); i++) {
                                    JSONObject bookingsObject = bookingsArray.getJSONObject(i);
                                    // Only the first entry fills the form. For an array of three
                                    // bookings, entries 1 and 2 are pulled from the array but
                                    // never displayed.
                                    if (i == 0) {
                                        editTextCustName.setText(bookingsObject.getString("cust_name"));
                                        editTextPhone.setText(bookingsObject.getString("cust_mobile_no"));
                                        editTextDesc.setText(bookingsObject.getString("service_description"));
                                        editTextAddress.setText(bookingsObject.getString("c_address"));
                                        editTextArea.setText(bookingsObject.getString("c_area"));
                                        editTextBrand.setText(bookingsObject.getString("brand_name"));
                                        editTextProblem.setText(bookingsObject.getString("service_name"));
                                        editTextParticular.setText(bookingsObject.getString("particular_name"));
                                        editTextCreatedAt.setText(bookingsObject.getString("created_at"));
                                        // The stored status is shown only as text; the spinner is
                                        // not moved to match it here.
                                        editTextStatus.setText(bookingsObject.getString("status"));
                                    }

                                }
                            } else {
                                Toast.makeText(AdminEachServiceBookingDetailsActivity.this,
                                        "No service bookings available", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(AdminEachServiceBookingDetailsActivity.this, "Error: "
                                    + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pg.dismiss();
                Log.e("TAG", "Error: " + error.getMessage());
                Toast.makeText(AdminEachServiceBookingDetailsActivity.this, error.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("User-agent", "Mozilla");
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("tag", "get_service_bookings_with_images_tag");
                params.put("booking_id", bookingIDStr);
                Log.e("TAG", "Posting params: " + params.toString());
                return params;
            }
        };
        postReq.setRetryPolicy(new DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance().addToRequestQueue(postReq);
    }

    /**
     * Looks up every view, creates the list and then disables editing. The text fields become
     * display-only, while the spinner and the button stay usable.
     */
    private void setIDS() {
        editTextCustName = (EditText) findViewById(R.id.tkt_customer_name_et);
        editTextPhone = (EditText) findViewById(R.id.tkt_phone_et);
        editTextDesc = (EditText) findViewById(R.id.tkt_service_desc_et);
        editTextAddress = (EditText) findViewById(R.id.tkt_customer_address_et);
        editTextArea = (EditText) findViewById(R.id.tkt_customer_area_et);
        editTextBrand = (EditText) findViewById(R.id.tkt_brand_et);
        editTextProblem = (EditText) findViewById(R.id.tkt_problem_et);
        editTextParticular = (EditText) findViewById(R.id.tkt_particular_et);
        editTextCreatedAt = (EditText) findViewById(R.id.tkt_created_at_et);
        editTextStatus = (EditText) findViewById(R.id.tkt_status_et);
        statusSpinner = (Spinner) findViewById(R.id.status_spinner);
        saveServiceBtn = (Button) findViewById(R.id.tkt_confirm_button);

        bookingsArrayList = new ArrayList<>();
        setEditingEnabled(false);
    }

    /**
     * Sets both focus and click for the ten text fields. With false, the fields neither take
     * keyboard focus nor react to taps. This screen only ever calls it with false.
     */
    private void setEditingEnabled(boolean flag) {
       editTextCustName.setFocusable(flag);
        editTextPhone.setFocusable(flag);
        editTextDesc.setFocusable(flag);
        editTextAddress.setFocusable(flag);
        editTextArea.setFocusable(flag);
        editTextBrand.setFocusable(flag);
        editTextProblem.setFocusable(flag);
        editTextParticular.setFocusable(flag);
        editTextCreatedAt.setFocusable(flag);
        editTextStatus.setFocusable(flag);

       editTextCustName.setClickable(flag);
        editTextPhone.setClickable(flag);
        editTextDesc.setClickable(flag);
        editTextAddress.setClickable(flag);
        editTextArea.setClickable(flag);
        editTextBrand.setClickable(flag);
        editTextProblem.setClickable(flag);
        editTextParticular.setClickable(flag);
        editTextCreatedAt.setClickable(flag);
        editTextStatus.setClickable(flag);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
