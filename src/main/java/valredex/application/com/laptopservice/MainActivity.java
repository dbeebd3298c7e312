/*
 * The launcher screen: the banner pager, and one entry for each customer screen and for the admin.
 */
package valredex.application.com.laptopservice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

import valredex.application.com.laptopservice.adapters.ViewPagerAdapter;
import valredex.application.com.laptopservice.admin.AdminLoginActivity;

/**
 * One onClick serves all six entries and tells them apart by view id.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The pager shows the banners in the order they are listed here.
        ArrayList<Integer> bannerIds = new ArrayList<>(Arrays.asList(
                R.drawable.banner_one, R.drawable.banner_two, R.drawable.banner_three));
        ((ViewPager) findViewById(R.id.view_pager)).setAdapter(new ViewPagerAdapter(this, bannerIds));
        // Each id here has a matching case in onClick; this activity is the listener for all of
        // them.
        int[] entryIds = {R.id.laptop_service_btn, R.id.desktop_service_btn, R.id.quick_service_btn,
                R.id.products_btn, R.id.service_bookings_btn, R.id.admin_btn};
        for (int entryId : entryIds) {
            findViewById(entryId).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The four hosted screens only add the extra to this HostActivity intent. The values
        // "quick" and "products" are the ones HostActivity switches on; "laptop" and "desktop"
        // fall to its service booking form.
        Intent intent = new Intent(this, HostActivity.class);
        switch (v.getId()) {
            case R.id.laptop_service_btn:
                intent.putExtra(HostActivity.EXTRA_SCREEN, "laptop");
                break;
            case R.id.desktop_service_btn:
                intent.putExtra(HostActivity.EXTRA_SCREEN, "desktop");
                break;
            case R.id.quick_service_btn:
                intent.putExtra(HostActivity.EXTRA_SCREEN, "quick");
                break;
            case R.id.products_btn:
                intent.putExtra(HostActivity.EXTRA_SCREEN, "products");
                break;
            // The bookings and admin entries replace the intent with their own activities, so no
            // extra is sent.
            case R.id.service_bookings_btn:
                intent = new Intent(this, ServiceBookingsListActivity.class);
                break;
            case R.id.admin_btn:
                intent = new Intent(this, AdminLoginActivity.class);
                break;
        }
        startActivity(intent);
    }
}
