/*
 * Shows the signed-in user's service bookings in a list. onCreate reads the stored mobile number.
 * Without one, the user is sent to phone verification and this screen closes. With one but no
 * mobile data or Wi-Fi connection, only a toast appears. Otherwise makeJsonReq posts the number to
 * the product controller through the shared Volley queue. Its response callback turns each entry
 * of data.service_bookings_data into a Ticket in bookingsArrayList and hands that list to a
 * RecyclerViewTicketsCustomAdapter, while the progress dialog shown before the request is
 * dismissed on both the success and error paths, and when the screen is destroyed.
 */
package valredex.application.com.laptopservice;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import valredex.application.com.laptopservice.Utils.Utils;
import valredex.application.com.laptopservice.adapters.RecyclerViewTicketsCustomAdapter;
import valredex.application.com.laptopservice.app.Config;
import valredex.application.com.laptopservice.app.MyApplication;
import valredex.application.com.laptopservice.entities.Ticket;
import valredex.application.com.laptopservice.helper.PrefManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceBookingsListActivity extends AppCompatActivity {

    /**
     * Mobile number read from PrefManager in onCreate; null means no user is signed in.
     */
    String userMobileNoStr;
    private RecyclerView recyclerView;
    /**
     * Created in setIDS, filled by the response callback and shared by reference with the adapter.
     */
    ArrayList<Ticket> bookingsArrayList;
    private PrefManager pref;
    private ProgressDialog pg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_bookings_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        pref = new PrefManager(this);
        // setIDS must run before the clear below, because it creates the list that clear touches
        // and finds the RecyclerView that the response callback later uses.
        setIDS();
        bookingsArrayList.clear();
        userMobileNoStr = pref.getMobileNumber();
        if (userMobileNoStr != null) {
            // The toast appears only when both connections are down; either mobile data or Wi-Fi
            // lets the request go out.
            if (!MyApplication.getInstance().isDataConnected() && !MyApplication.getInstance().isWiFiConnection()) {
                Toast.makeText(ServiceBookingsListActivity.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
            } else {
                makeJsonReq(userMobileNoStr);
            }

        } else {
            Toast.makeText(ServiceBookingsListActivity.this, "Log in, in order to see your service bookings.", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(ServiceBookingsListActivity.this, PhnoVerificationActivity.class);
            startActivity(intent);
            // finish closes this screen, so going back from the verification screen does not
            // return here.
            finish();
        }
    }

    /**
     * Sends one POST with tag get_service_bookings_tag and phno set to the given number, then
     * fills the list asynchronously; the method returns before any result arrives.
     */
    private void makeJsonReq(final String userMobileNoStr) {
        // The dialog cannot be cancelled by the user, so each Volley callback dismisses it first.
        pg = Utils.generateProgressDialog(this);
        pg.show();
        StringRequest sr = new StringRequest(Request.Method.POST,
                Config.URL_PRODUCT_CONTROLLER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pg.dismiss();
                Log.e(MyApplication.TAG, response.toString());
                try {
                    // The expected shape is an object whose data member holds a
                    // service_bookings_data array. A missing key throws JSONException, which the
                    // catch turns into a toast; any tickets added before the failing entry stay in
                    // the list, but no adapter is attached.
                    JSONObject mainJsonObj = new JSONObject(response);
                    JSONObject jsonObject_result = mainJsonObj.getJSONObject("data");
                    JSONArray jsonArray_tickets = jsonObject_result.getJSONArray("service_bookings_data");
                    if (jsonArray_tickets.length() > 0) {
                        for (int j = 0; j < jsonArray_tickets.length(); j++) {
                            JSONObject jsonObj_ticket = jsonArray_tickets.getJSONObject(j);

                            // Each booking field maps to one Ticket setter, for example booking_id
                            // to the id and product_name to the model shown in the row.
                            Ticket ticket = new Ticket();
                            ticket.setId(jsonObj_ticket.getString("booking_id"));
                            ticket.setC_name(jsonObj_ticket.getString("cust_name"));
                            ticket.setIssue_desc(jsonObj_ticket.getString("service_description"));
                            ticket.setMobile_no(jsonObj_ticket.getString("cust_mobile_no"));
                            ticket.setP_model(jsonObj_ticket.getString("product_name"));
                            ticket.setCreate_date(jsonObj_ticket.getString("created_at"));
                            ticket.setStatus(jsonObj_ticket.getString("status"));
                            bookingsArrayList.add(ticket);

                        }

                    } else {
                        // An empty array still falls through to the code below, which attaches an
                        // adapter over the empty list.
                        Toast.makeText(ServiceBookingsListActivity.this, "No service bookings available", Toast.LENGTH_SHORT).show();
                    }


                    // A new adapter and layout manager are attached on every response, and the
                    // adapter keeps a reference to bookingsArrayList itself.
                    RecyclerViewTicketsCustomAdapter recyclerViewTicketsCustomAdapter = new RecyclerViewTicketsCustomAdapter
                            (ServiceBookingsListActivity.this, bookingsArrayList);

                    recyclerView.setLayoutManager(new LinearLayoutManager(ServiceBookingsListActivity.this));
                    recyclerView.setAdapter(recyclerViewTicketsCustomAdapter);


                } catch (JSONException e) {
                    // The exception message is shown to the user as is.
                    Toast.makeText(ServiceBookingsListActivity.this, "Error: " + e.getMessage(),
                            Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pg.dismiss();
                Log.e(MyApplication.TAG, "Error: " + error.getMessage());
                Toast.makeText(ServiceBookingsListActivity.this,
                        error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                // The same fixed User-agent header is sent with every attempt of this request.
                params.put("User-agent", "Mozilla");
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to the product controller url
                Map<String, String> params = new HashMap<String, String>();
                params.put("tag", "get_service_bookings_tag");
                // Uses the final parameter captured by the anonymous class, which is the number
                // read in onCreate.
                params.put("phno", userMobileNoStr);
                Log.e(MyApplication.TAG, "Posting params: " + params.toString());
                return params;
            }

        };
        // Allows 60000 ms per attempt, with Volley's default retry count and backoff multiplier.
        sr.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the application-wide request queue; Volley delivers both callbacks on the main
        // thread, so they can touch views.
        MyApplication.getInstance().addToRequestQueue(sr);
    }

    /**
     * Binds the RecyclerView and creates the empty bookings list; it needs setContentView to have
     * run first.
     */
    private void setIDS() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        bookingsArrayList = new ArrayList<>();

    }

    @Override
    protected void onDestroy() {
        // A request still on its way would otherwise leave the dialog's window behind.
        if (pg != null) {
            pg.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow enabled in onCreate just closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
