/*
 * Shows one enquiry's details to the admin as read-only fields and lets them set a new status from
 * a spinner. onCreate locks the fields, reads the enquiry id from the launching intent and posts a
 * fetch request; the response fills the fields from the first returned row. Tapping save checks
 * connectivity and the spinner choice, then posts an update with the id and the chosen status. On
 * success it closes the quick service list screen through its static reference, and then this
 * screen. Both requests go through the shared Volley queue with the same header, timeout and
 * single retry.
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

import com.android.volley.AuthFailureError;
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

public class AdminEachEnquiryDetailsActivity extends AppCompatActivity {
    ArrayList<Ticket> bookingsArrayList;
    EditText editTextCustName,editTextPhone,editTextDesc,editTextAddress,
            editTextArea,editTextBrand,editTextProblem,editTextCreatedAt,
            editTextStatus;
    Button saveEnquiryBtn;
    /**
     * tID is the enquiry id from the intent and is sent with both requests; statusNameStr holds
     * the spinner's current text and is set only by the spinner listener.
     */
    String tID, statusNameStr;
    Spinner statusSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_each_enquiry_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // setIDS must run before the fetch so the fields exist when the response fills them; it
        // also locks them.
        setIDS();

        if(getIntent()!=null){
            // getStringExtra returns null when no "t_id" extra was passed.
            tID = getIntent().getStringExtra("t_id");
            makeJsonReq(tID);
        }

        statusSpinner.
                setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position,
                                               long id) {
                        // Stores the displayed text of the chosen item, which the save handler
                        // compares with the placeholder text.
                        statusNameStr = statusSpinner.getSelectedItem().toString();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

        saveEnquiryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MyApplication.getInstance().isDataConnected() || MyApplication.getInstance().isWiFiConnection()){
                    // "Select status" is the placeholder entry; the spinner listener must have set
                    // statusNameStr before this runs, since equals is called on it.
                    if (statusNameStr.equals("Select status")) {
                        Toast.makeText(AdminEachEnquiryDetailsActivity.this, "Select status first", Toast.LENGTH_SHORT).show();

                    } else {
                        // Only a real status choice made while a connection is reported reaches
                        // the update request.
                        updateStatusReq(tID, statusNameStr);
                    }
                }else{
                    Toast.makeText(AdminEachEnquiryDetailsActivity.this,"Check Internet Connection",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void updateStatusReq(final String id, final String status) {

        // Dismissed in both listeners, so the dialog closes however the request ends.
        final ProgressDialog pg = Utils.generateProgressDialog(AdminEachEnquiryDetailsActivity.this);
        pg.show();
        StringRequest jsonReq = new StringRequest(Request.Method.POST,
                Config.URL_PRODUCT_CONTROLLER, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                pg.dismiss();
                Log.e("TAG", response.toString());
                try{
                    JSONObject mainJsonObj = new JSONObject(response);

                    // Example: {"success":1} finishes both screens; {"success":0,"error":1} shows
                    // the failure toast; {"success":0} with no "error" key makes getInt throw, so
                    // the catch shows an error toast instead.
                    int isSuccess = mainJsonObj.getInt("success");

                    if(isSuccess==1){
                        Toast.makeText(AdminEachEnquiryDetailsActivity.this, "Quick Service booking " +
                                "Updated Successfuly", Toast.LENGTH_LONG).show();

                        // Closes the list screen through its static reference so the stale list is
                        // not shown again; the reference is null when only this screen was recreated.
                        if (AdminQuickServiceListActivity.adminQuickServiceListActivity != null) {
                            AdminQuickServiceListActivity.adminQuickServiceListActivity.finish();
                        }

                        //AFTER THE STATUS IS UPDATED FINISH THE ACTIVITY
                        AdminEachEnquiryDetailsActivity.this.finish();
                    }
                    else if(mainJsonObj.getInt("error") == 1) {
                        Toast.makeText(AdminEachEnquiryDetailsActivity.this, "Unable To Update Your Quick Service",
                                Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    Toast.makeText(AdminEachEnquiryDetailsActivity.this, "Error: " + e.getMessage(),
                            Toast.LENGTH_LONG).show();
                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pg.dismiss();
                Log.e("TAG", "Error: " + error.getMessage());
                Toast.makeText(AdminEachEnquiryDetailsActivity.this, error.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> header=new HashMap<>();
                header.put("User-agent","Mozilla");
                return header;
            }

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to the product controller url
                Map<String, String> param = new HashMap<String, String>();
                // The tag selects the update operation; enquiry_id and status are the values
                // captured when save was tapped.
                param.put("tag", "update_enquiry_booking_tag");
                param.put("enquiry_id", id);
                param.put("status", status);
                Log.e("update_status", "Posting params: "+param.toString());
                return param;
            }
        };
        // making fresh volley request and getting json
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(60000, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Uses the same 60000 ms timeout and single retry as the fetch request below.
        MyApplication.getInstance().addToRequestQueue(jsonReq);
    }

    private void makeJsonReq(final String enquiryIDStr) {
        final ProgressDialog pg = Utils.generateProgressDialog(AdminEachEnquiryDetailsActivity.this);
        pg.show();
        StringRequest jsonReq = new StringRequest(Request.Method.POST,
                Config.URL_PRODUCT_CONTROLLER, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                pg.dismiss();
                Log.e("TAG", response.toString());
                try{
                    // Expects "data" to hold an "enquiries_row" array; any missing key throws
                    // JSONException, which the catch turns into a toast.
                    JSONObject mainJsonObj = new JSONObject(response);

                    JSONObject dataObj = mainJsonObj.
                            getJSONObject("data");

                    JSONArray quick_service_array = dataObj.getJSONArray
                            ("enquiries_row");

                    //Now if there are items to the list then the length will be
                    // >0 and if its empty then it means list is empty

                    if(quick_service_array.length()>0) {

                        // Every row is fetched as an object, but only the first one fills the
                        // fields, so any further rows change nothing on screen.
                        for (int i = 0; i < quick_service_array.length(); i++) {

                            JSONObject quickServiceObj = quick_service_array.getJSONObject(i);

                            if(i==0){
                                editTextCustName.setText(quickServiceObj.getString("cust_name"));
                                editTextPhone.setText(quickServiceObj.getString("cust_mobile_no"));
                                editTextDesc.setText(quickServiceObj.getString("enquiry_description"));
                                editTextAddress.setText(quickServiceObj.getString("c_address"));
                                editTextArea.setText(quickServiceObj.getString("c_area"));
                                editTextBrand.setText(quickServiceObj.getString("product_name"));
                                editTextProblem.setText(quickServiceObj.getString("service_type"));
                                editTextCreatedAt.setText(quickServiceObj.getString("created_at"));
                                // The status field shows the stored status; the spinner choice is
                                // separate and is what the save sends.
                                editTextStatus.setText(quickServiceObj.getString("status"));

                            }
                        }
                    }else{
                        // With an empty array the fields stay blank, but a status can still be
                        // chosen and saved for tID.
                        Toast.makeText(AdminEachEnquiryDetailsActivity.this, "No quick service " +
                                        "available", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    Toast.makeText(AdminEachEnquiryDetailsActivity.this, "Error: " + e.getMessage(),
                            Toast.LENGTH_LONG).show();
                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pg.dismiss();
                Log.e("TAG", "Error: " + error.getMessage());
                Toast.makeText(AdminEachEnquiryDetailsActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> header=new HashMap<>();
                header.put("User-agent","Mozilla");
                return header;
            }

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to the product controller url
                Map<String, String> param = new HashMap<String, String>();
                // Asks for a single enquiry by id; the tag selects the operation on the product
                // controller.
                param.put("tag", "get_enquiries_with_images_tag");
                param.put("enquiry_id", enquiryIDStr);
                Log.e("TAG", "Posting params: "+param.toString());
                return param;
            }
        };
        // making fresh volley request and getting json
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(60000, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // With Volley's default backoff multiplier of 1, the single retry after a 60000 ms timeout
        // waits 60000 + 60000 × 1 = 120000 ms.
        MyApplication.getInstance().addToRequestQueue(jsonReq);
    }

    private void setIDS() {
        editTextCustName = (EditText) findViewById(R.id.tkt_customer_name_et);
        editTextPhone = (EditText) findViewById(R.id.tkt_phone_et);
        editTextDesc = (EditText) findViewById(R.id.tkt_service_desc_et);
        editTextAddress = (EditText) findViewById(R.id.tkt_customer_address_et);
        editTextArea = (EditText) findViewById(R.id.tkt_customer_area_et);
        editTextBrand = (EditText) findViewById(R.id.tkt_brand_et);
        editTextProblem = (EditText) findViewById(R.id.tkt_problem_et);
        editTextCreatedAt = (EditText) findViewById(R.id.tkt_created_at_et);
        editTextStatus = (EditText) findViewById(R.id.tkt_status_et);
        statusSpinner = (Spinner) findViewById(R.id.status_spinner);

        saveEnquiryBtn = (Button) findViewById(R.id.tkt_confirm_button);

        bookingsArrayList = new ArrayList<>();

        // Locks every field from the start; nothing in this screen unlocks them again.
        setEditingEnabled(false);
    }

    /**
     * b is the enabled state: false locks the fields and true would unlock them.
     */
    private void setEditingEnabled(boolean b) {
        // Turning off both focus and clicks keeps the fields from taking focus or opening the
        // keyboard, so they only display the fetched values.
        editTextCustName.setFocusable(b);
        editTextPhone.setFocusable(b);
        editTextDesc.setFocusable(b);
        editTextAddress.setFocusable(b);
        editTextArea.setFocusable(b);
        editTextBrand.setFocusable(b);
        editTextProblem.setFocusable(b);
        editTextCreatedAt.setFocusable(b);
        editTextStatus.setFocusable(b);

        editTextCustName.setClickable(b);
        editTextPhone.setClickable(b);
        editTextDesc.setClickable(b);
        editTextAddress.setClickable(b);
        editTextArea.setClickable(b);
        editTextBrand.setClickable(b);
        editTextProblem.setClickable(b);
        editTextCreatedAt.setClickable(b);
        editTextStatus.setClickable(b);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled in onCreate just closes this screen without saving.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
