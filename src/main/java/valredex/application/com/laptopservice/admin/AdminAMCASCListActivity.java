/*
 * Shows the admin a list of AMC/ASC service bookings fetched from the server and lets them narrow
 * it by company with a search box. When a mobile or Wi-Fi connection is reported, onCreate posts a
 * request through the shared Volley queue. The response listener fills amcascArrayList, builds the
 * adapter and attaches it. onQueryTextChange then filters amcascArrayList, which keeps the full
 * fetched result, and hands the matches to the adapter.
 */
package valredex.application.com.laptopservice.admin;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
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
import valredex.application.com.laptopservice.adapters.RecyclerViewAMCASCCustomAdapter;
import valredex.application.com.laptopservice.app.Config;
import valredex.application.com.laptopservice.app.MyApplication;
import valredex.application.com.laptopservice.entities.AMCASC;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminAMCASCListActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    private RecyclerView recyclerView;
    /**
     * Holds every booking parsed from the response; the search filter only reads it, so clearing
     * the query shows every booking again.
     */
    ArrayList<AMCASC> amcascArrayList;
    RecyclerViewAMCASCCustomAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amcasclist);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // setIDS must run first because it creates the list that the next line clears and the
        // response later fills.
        setIDS();
        amcascArrayList.clear();
        // With neither connection type reported, no request is sent and no adapter is set, so the
        // screen stays empty.
        if(MyApplication.getInstance().isDataConnected() || MyApplication.getInstance().isWiFiConnection()){
            makeJsonReq();
        }else{
            Toast.makeText(AdminAMCASCListActivity.this,"Check Internet Connection",Toast.LENGTH_SHORT).show();
        }



    }

    private void setIDS() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        amcascArrayList = new ArrayList<>();
    }

    private void makeJsonReq() {
        // The dialog is dismissed in both the success and the error listener, so every finished
        // request closes it.
        final ProgressDialog pg = Utils.generateProgressDialog(AdminAMCASCListActivity.this);
        pg.show();
        StringRequest jsonReq = new StringRequest(Request.Method.POST,
                Config.URL_PRODUCT_CONTROLLER, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                pg.dismiss();
                Log.e("amc", response.toString());
                try{
                    // Expects a top-level object whose "data" object holds the
                    // "amcasc_bookings_data" array; a missing key or wrong type throws
                    // JSONException, which the catch below turns into a toast.
                    JSONObject mainJsonObj = new JSONObject(response);

                    JSONObject dataObj = mainJsonObj.
                            getJSONObject("data");

                    JSONArray amc_asc_data = dataObj.getJSONArray
                            ("amcasc_bookings_data");

                    //Now if there are items to the list then the length will be
                    // >0 and if its empty then it means list is empty

                    if(amc_asc_data.length()>0) {
                        for (int i = 0; i < amc_asc_data.length(); i++) {
                            // Each field is read with getString, so a booking missing any of these
                            // keys stops parsing at that point; bookings added before it stay in
                            // the list, but the adapter is not built.
                            JSONObject amc_asc_booking_obj = amc_asc_data.getJSONObject(i);
                            AMCASC amcascBooking = new AMCASC();
                            amcascBooking.setId(amc_asc_booking_obj.getString("id"));
                            amcascBooking.setType(amc_asc_booking_obj.getString("type"));
                            amcascBooking.setCompany(amc_asc_booking_obj.getString("company"));
                            amcascBooking.setDetails(amc_asc_booking_obj.getString("details"));
                            amcascBooking.setImgUrl(amc_asc_booking_obj.getString("img_url"));
                            amcascBooking.setStatus(amc_asc_booking_obj.getString("status"));
                            amcascBooking.setCreated_at(amc_asc_booking_obj.getString("created_at"));
                            //add this booking into the array list
                            amcascArrayList.add(amcascBooking);
                        }
                    }else{
                        Toast.makeText(AdminAMCASCListActivity.this, "No AMC/ASC service bookings" +
                                        " available", Toast.LENGTH_SHORT).show();
                    }

                    // Kept in the field, which onQueryTextChange filters.
                    adapter = new RecyclerViewAMCASCCustomAdapter(AdminAMCASCListActivity.this, amcascArrayList);
                    // The adapter is built and attached even for an empty array, so the toast
                    // above is what tells the admin why the list shows nothing.
                    recyclerView.setLayoutManager(new LinearLayoutManager(
                            AdminAMCASCListActivity.this));
                    recyclerView.setAdapter(adapter);

                } catch (JSONException e) {
                    Toast.makeText(AdminAMCASCListActivity.this, "Error: " + e.getMessage(),
                            Toast.LENGTH_LONG).show();
                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pg.dismiss();
                Log.e("TAG", "Error: " + error.getMessage());
                Toast.makeText(AdminAMCASCListActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> header=new HashMap<>();
                // Every request from this screen sends this single User-agent header and no other.
                header.put("User-agent","Mozilla");
                return header;
            }

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to the product controller url
                Map<String, String> param = new HashMap<String, String>();
                // The tag alone tells the product controller which operation to run; no other
                // parameter is sent.
                param.put("tag", "get_all_customers_amcasc_tag");
                Log.e("TAG", "Posting params: "+param.toString());
                return param;
            }
        };
        // making fresh volley request and getting json
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(60000, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request waits up to 60000 ms and retries once; with Volley's default backoff
        // multiplier of 1, the retry waits 60000 + 60000 × 1 = 120000 ms.
        MyApplication.getInstance().addToRequestQueue(jsonReq);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search item's action view is cast to the support SearchView and given this activity
        // as its listener, so each keystroke calls onQueryTextChange.
        getMenuInflater().inflate(R.menu.amcasc_search, menu);
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled in onCreate just closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submit to the SearchView's default handling; filtering
        // already happens on every change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Lower-casing both the query and each company makes the match case-insensitive; an empty
        // query is contained in every company, so all bookings match.
        newText = newText.toLowerCase();
        ArrayList<AMCASC> filteredModelList = new ArrayList<>();
        // Example: with companies "Dell" and "HP", typing "de" keeps only "Dell", and deleting
        // back to "" restores both, because filtering always starts from the full list.
        for (AMCASC model : amcascArrayList) {
            final String text = model.getCompany().toLowerCase();
            if (text.contains(newText)) {
                filteredModelList.add(model);
            }
        }

        // Uses the adapter field that onResponse sets.
        adapter.setFilter(filteredModelList);

        // Returning true marks the text change as handled by this listener.
        return true;

    }
}
