/*
 * Hosts one fragment as its whole screen, chosen by the "screen" extra: "laptop" or "desktop"
 * (the service booking form), "quick" (the enquiry form) or "products" (the products list).
 */
package valredex.application.com.laptopservice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import valredex.application.com.laptopservice.fragments.CreateServiceFragment;
import valredex.application.com.laptopservice.fragments.CreateTicketFragment;
import valredex.application.com.laptopservice.fragments.ProductsListFragment;

public class HostActivity extends AppCompatActivity {
    public static final String EXTRA_SCREEN = "screen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (savedInstanceState == null) {
            String screen = getIntent().getStringExtra(EXTRA_SCREEN);
            Fragment fragment;
            switch (screen) {
                case "quick":
                    fragment = CreateTicketFragment.newInstance();
                    break;
                case "products":
                    fragment = new ProductsListFragment();
                    break;
                default:
                    fragment = CreateServiceFragment.newInstance(screen);
            }
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }

    /**
     * The forms ask for the camera through the activity, so its answer is handed on to them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        getSupportFragmentManager().findFragmentById(android.R.id.content)
                .onRequestPermissionsResult(requestCode, permissions, grantResults);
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
