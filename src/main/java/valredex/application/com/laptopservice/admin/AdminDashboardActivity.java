/*
 * Shows the admin menu as a grid of five labeled tiles and opens the matching admin screen when a
 * tile is tapped. The labels and icons are parallel arrays passed together to GridCustomAdapter.
 * The click handler finds each tile's screen by its label text. The options menu closes the screen
 * from the up arrow. After a confirmation dialog, the settings item clears the stored admin login
 * and closes the screen.
 */
package valredex.application.com.laptopservice.admin;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import valredex.application.com.laptopservice.R;
import valredex.application.com.laptopservice.adapters.GridCustomAdapter;
import valredex.application.com.laptopservice.helper.PrefManager;

public class AdminDashboardActivity extends AppCompatActivity {
    GridView gridView;
    /**
     * These labels drive both the grid text and the click routing, so a label changed here must
     * also be changed in its case in onItemClick.
     */
    String[] text = {
            "Laptop/Desktop Service", "Orders", "AMC & ASC",
            "Quick Service","Users"};

    /**
     * Index i here is the icon for text[i], so both arrays must keep the same length and order.
     */
    int[] imageid = {
            R.drawable.desktop_service, R.drawable.laptop_sales,
            R.drawable.amcascpng, R.drawable.webcam_support,
            R.drawable.users};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setIDS();


        GridCustomAdapter adapter = new GridCustomAdapter(AdminDashboardActivity.this, text, imageid);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = null;
                // Routing by label rather than by position keeps each tile opening its screen if
                // both arrays are reordered together.
                switch (text[position]) {

                    case "Quick Service":
                        intent = new Intent(AdminDashboardActivity.this,AdminQuickServiceListActivity.class);
                        break;

                    case "Orders":
                        intent = new Intent(AdminDashboardActivity.this,AdminOrdersListActivity.class);
                        break;

                    case "Laptop/Desktop Service":
                        intent = new Intent(AdminDashboardActivity.this,AdminServiceBookingsListActivity.class);
                        break;

                    case "AMC & ASC":
                        intent = new Intent(AdminDashboardActivity.this,AdminAMCASCListActivity.class);
                        break;

                    case "Users":
                        intent = new Intent(AdminDashboardActivity.this,UsersListActivity.class);
                        break;

                    // An unmatched label leaves intent null, so the check below starts nothing.
                    default:


                }
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
    }

    private void setIDS() {
        gridView = (GridView) findViewById(R.id.grid_view);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Created on each menu selection; only the logout item uses it.
        final PrefManager prefManager = new PrefManager(AdminDashboardActivity.this);

        switch(id){

            case android.R.id.home:
                finish();
                return true;

            case R.id.action_settings:
                // When no admin login is stored, the item shows nothing but is still reported as
                // handled.
                if (prefManager.isAdminLoggedIn()) {
                    new AlertDialog.Builder(AdminDashboardActivity.this)
                            .setTitle("Log Out")
                            .setMessage("Are you sure you want to Log Out as admin?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                // Yes clears the stored admin login, confirms with a toast and
                                // closes the dashboard; No passes a null listener, so it only
                                // dismisses the dialog.
                                public void onClick(DialogInterface dialog, int which) {
                                    prefManager.deleteAdminLogin();//delete the admin login preference
                                    Toast.makeText(AdminDashboardActivity.this,"Admin Logged Out Sucessfully",
                                            Toast.LENGTH_SHORT).show();
                                    AdminDashboardActivity.this.finish();
                                }
                            })
                            .setNegativeButton("No", null)
                            .show();

                }
                return true;

            default: break;
        }

        // Items other than up and settings fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
