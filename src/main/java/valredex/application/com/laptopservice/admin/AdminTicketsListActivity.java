/*
 * Lists every customer's service bookings or enquiries, as its subclass names them, and opens one
 * row's details screen with the extra "t_id" on a tap.
 */
package valredex.application.com.laptopservice.admin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import valredex.application.com.laptopservice.R;
import valredex.application.com.laptopservice.adapters.RecyclerViewTicketsCustomAdapter;
import valredex.application.com.laptopservice.app.ProductController;
import valredex.application.com.laptopservice.entities.Ticket;
import valredex.application.com.laptopservice.listener.RecyclerTouchListener;

/**
 * Subclasses supply, through the constructor, the request tag, the JSON array name, the id and
 * description keys, and the details activity. onCreate posts the tag once, turns each row into a
 * Ticket in ticketArrayList and then sets the adapter, and a tap opens the details activity for
 * that ticket.
 */
public abstract class AdminTicketsListActivity extends AppCompatActivity {
    /**
     * For enquiries these are "get_all_enquiries_tag", "enquiries_data", "enquiry_id" and
     * "enquiry_description"; the other row keys are the same for every subclass.
     */
    private final String tag, arrayName, idKey, descriptionKey;
    private final Class<?> detailsActivity;
    /**
     * Filled only inside the answer callback; the touch listener and the adapter both index into
     * this same list.
     */
    ArrayList<Ticket> ticketArrayList = new ArrayList<>();
    private RecyclerView recyclerView;

    /**
     * The constructor is package-private, so only classes in the admin package can subclass this.
     * Android creates the subclasses through their no-argument constructors, which pass these
     * values on.
     */
    AdminTicketsListActivity(String tag, String arrayName, String idKey, String descriptionKey, Class<?> detailsActivity) {
        this.tag = tag;
        this.arrayName = arrayName;
        this.idKey = idKey;
        this.descriptionKey = descriptionKey;
        this.detailsActivity = detailsActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_bookings_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The touch listener is attached before any data arrives; a tap's position indexes
        // ticketArrayList, which is the list the adapter shows, so the row and the ticket match.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView,
                new RecyclerTouchListener.ClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        Intent intent = new Intent(AdminTicketsListActivity.this, detailsActivity);
                        // The details screen receives the ticket's id under "t_id".
                        intent.putExtra("t_id", ticketArrayList.get(position).getId());
                        startActivity(intent);
                    }

                    @Override
                    public void onLongClick(View view, int position) {
                    }
                }));
        // When offline, isConnected toasts and no request or adapter is set, so the list stays
        // empty.
        if (ProductController.isConnected(this)) {
            ProductController.post(this, ProductController.form(tag), new ProductController.AnswerListener() {
                @Override
                public void onAnswer(JSONObject answer) throws JSONException {
                    // Expects an answer of the shape {"data":{<arrayName>:[rows]}}; a missing key
                    // throws JSONException, which ProductController.post catches and shows as a
                    // toast.
                    JSONArray rows = answer.getJSONObject("data").getJSONArray(arrayName);
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject row = rows.getJSONObject(i);
                        Ticket ticket = new Ticket();
                        // Each row must hold all seven keys; one missing key stops the loop and no
                        // adapter is set, although rows parsed before it stay in ticketArrayList.
                        ticket.setId(row.getString(idKey));
                        ticket.setC_name(row.getString("cust_name"));
                        ticket.setIssue_desc(row.getString(descriptionKey));
                        ticket.setMobile_no(row.getString("cust_mobile_no"));
                        ticket.setP_model(row.getString("product_name"));
                        ticket.setCreate_date(row.getString("created_at"));
                        ticket.setStatus(row.getString("status"));
                        ticketArrayList.add(ticket);
                    }
                    // An empty answer still gets an adapter; the toast only tells the admin why
                    // the list is blank.
                    if (ticketArrayList.isEmpty()) {
                        Toast.makeText(AdminTicketsListActivity.this, "Nothing booked yet", Toast.LENGTH_SHORT).show();
                    }
                    recyclerView.setAdapter(new RecyclerViewTicketsCustomAdapter(AdminTicketsListActivity.this, ticketArrayList));
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
