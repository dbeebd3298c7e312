/*
 * Lists every order for the admin and lets a long press dial the customer of that order. onCreate
 * binds the list and, if mobile data or Wi-Fi is connected, posts a request for all orders. The
 * response is turned into Order objects, which are appended to orderArrayList and handed to the
 * adapter. A long press builds a call intent for the pressed row and places the call at once if
 * CALL_PHONE is granted. Otherwise it asks for the permission, and onRequestPermissionsResult
 * later places the same stored call.
 */
package valredex.application.com.laptopservice.admin;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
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
import valredex.application.com.laptopservice.entities.Order;
import valredex.application.com.laptopservice.listener.RecyclerTouchListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminOrdersListActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    /**
     * Filled only by the fetch response. The adapter gets this same list, so a row position from
     * the touch listener indexes the matching order.
     */
    public ArrayList<Order> orderArrayList;
    /**
     * Request code that ties the permission result back to the pending call.
     */
    private static final int REQUEST_PHONE_CALL = 1;
    /**
     * Kept in a field because the permission callback must start the call that the long-press
     * handler built.
     */
    Intent callIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_bookings_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setIDS();

        // The connection is checked once. If neither network is up, the list stays empty and the
        // fetch is not tried again on this screen.
        if (!MyApplication.getInstance().isDataConnected() &&
                !MyApplication.getInstance().isWiFiConnection()) {
            Toast.makeText(this,
                    "Check Internet Connection", Toast.LENGTH_SHORT).show();
        } else {
            makeJsonReq();
        }

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(),
                recyclerView, new RecyclerTouchListener.ClickListener() {
            // A plain tap does nothing; only a long press acts.
            @Override
            public void onClick(View view, int position) {
            }

            @Override
            public void onLongClick(View view, int position) {
                Order order = orderArrayList.get(position);
                // The stored number is appended to a tel: URI. An order whose c_phno is empty
                // gives just "tel:".
                callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                        + order.getCustomerMobileNumber() ));
                if (ContextCompat.checkSelfPermission(AdminOrdersListActivity.this,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AdminOrdersListActivity.this,
                            new String[]{Manifest.permission.CALL_PHONE},
                            REQUEST_PHONE_CALL);
                } else {
                    startActivity(callIntent);
                }

            }
        }));

    }

    /**
     * Posts tag get_all_orders_tag and expects {"data":{"orders_data":[...]}}. Each entry needs
     * all eight keys read below. A single missing key raises JSONException, which stops the loop
     * and skips the adapter setup. The orders already added stay in the list, and the message is
     * shown as a toast.
     */
    private void makeJsonReq() {

        final ProgressDialog pg = Utils.generateProgressDialog(this);
        pg.show();
        StringRequest postReq = new StringRequest(Request.Method.POST,
                Config.URL_PRODUCT_CONTROLLER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pg.dismiss();
                        Log.e("testing", response.toString());
                        try {
                            JSONObject jObj = new JSONObject(response);
                            JSONObject data_obj = jObj.getJSONObject("data");
                            JSONArray ordersArray = data_obj.getJSONArray("orders_data");
                            if (ordersArray.length() > 0) {
                                for (int i = 0; i < ordersArray.length(); i++) {
                                    JSONObject orderObject = ordersArray.getJSONObject(i);
                                    Order order = new Order();
                                    order.setProductID(orderObject.getString("prod_id"));
                                    order.setProductName(orderObject.getString("prod_name"));
                                    order.setProductImgURL(orderObject.getString("prod_img_url"));
                                    order.setProductFeatures(orderObject.getString("prod_features"));
                                    order.setProductDealPrice(orderObject.getString("prod_deal_price"));
                                    order.setProductActualPrice(orderObject.getString("prod_actual_price"));
                                    order.setProductCategoryID(orderObject.getString("prod_category_id"));
                                    order.setCustomerMobileNumber(orderObject.getString("c_phno"));
                                    orderArrayList.add(order);
                                }

                                // The adapter, layout manager and divider are attached only after
                                // the loop, and only when at least one order arrived; an empty
                                // array gets a toast instead.
                                AdminRecyclerViewProductsCustomAdapter adapter = new AdminRecyclerViewProductsCustomAdapter(AdminOrdersListActivity.this, orderArrayList);
                                recyclerView.setLayoutManager(new LinearLayoutManager(AdminOrdersListActivity.this));
                                recyclerView.addItemDecoration(new DividerItemDecoration(AdminOrdersListActivity.this,DividerItemDecoration.VERTICAL));
                                recyclerView.setAdapter(adapter);

                            } else {
                                Toast.makeText(AdminOrdersListActivity.this,
                                        "No orders available", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(AdminOrdersListActivity.this, "Error: "
                                    + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pg.dismiss();
                Log.e(MyApplication.TAG, "Error: " + error.getMessage());
                Toast.makeText(AdminOrdersListActivity.this, error.getMessage(),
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
                // Only the tag is sent; no id or filter field goes with it.
                params.put("tag", "get_all_orders_tag");
                Log.e(MyApplication.TAG, "Posting params: " + params.toString());
                return params;
            }
        };
        // Each attempt waits up to 60000 ms, with Volley's default retry count and backoff
        // multiplier.
        postReq.setRetryPolicy(new DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance().addToRequestQueue(postReq);
    }

    private void setIDS() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        orderArrayList = new ArrayList<>();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The call asked for by the long-press goes out once the permission is granted.
        if (requestCode == REQUEST_PHONE_CALL && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(callIntent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
