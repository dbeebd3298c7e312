/*
 * Lists the customers who signed in by phone number.
 */
package valredex.application.com.laptopservice.admin;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import valredex.application.com.laptopservice.R;
import valredex.application.com.laptopservice.adapters.UserDetailsAdapter;
import valredex.application.com.laptopservice.app.ProductController;
import valredex.application.com.laptopservice.entities.UserDetails;

/**
 * Posts get_all_users_tag once in onCreate, builds a UserDetails for each row of the answer and
 * then sets the adapter. It reuses the bookings list layout for its recycler_view.
 */
public class UsersListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_bookings_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Final so the answer callback can set the adapter on it.
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // When offline, isConnected toasts and no adapter is ever set.
        if (ProductController.isConnected(this)) {
            ProductController.post(this, ProductController.form("get_all_users_tag"), new ProductController.AnswerListener() {
                @Override
                public void onAnswer(JSONObject answer) throws JSONException {
                    // Expects an answer of the shape {"data":{"users_data":[...]}}.
                    JSONArray usersArray = answer.getJSONObject("data").getJSONArray("users_data");
                    ArrayList<UserDetails> userDetailsList = new ArrayList<>();
                    // Each user needs name, mobile, email and created_at. One missing key throws
                    // JSONException and aborts the whole list, because the adapter is set only
                    // after the loop; ProductController.post then toasts the error.
                    for (int i = 0; i < usersArray.length(); i++) {
                        JSONObject userObj = usersArray.getJSONObject(i);
                        UserDetails userDetails = new UserDetails();
                        userDetails.setName(userObj.getString("name"));
                        userDetails.setMobile(userObj.getString("mobile"));
                        userDetails.setEmail(userObj.getString("email"));
                        userDetails.setCreated_at(userObj.getString("created_at"));
                        userDetailsList.add(userDetails);
                    }
                    // With zero users, the toast explains the blank screen and an empty adapter is
                    // still set.
                    if (userDetailsList.isEmpty()) {
                        Toast.makeText(UsersListActivity.this, "No users available", Toast.LENGTH_SHORT).show();
                    }
                    recyclerView.setAdapter(new UserDetailsAdapter(userDetailsList));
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
