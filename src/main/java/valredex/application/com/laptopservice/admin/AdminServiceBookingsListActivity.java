package valredex.application.com.laptopservice.admin;

import android.os.Bundle;

/**
 * Every customer's laptop and desktop service bookings; the details screen finishes this one
 * through adminServiceBookingsListActivity after a status update.
 */
public class AdminServiceBookingsListActivity extends AdminTicketsListActivity {
    public static AdminServiceBookingsListActivity adminServiceBookingsListActivity;

    public AdminServiceBookingsListActivity() {
        super("get_all_service_bookings_tag", "service_bookings_data", "booking_id", "service_description",
                AdminEachServiceBookingDetailsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        adminServiceBookingsListActivity = this;
        super.onCreate(savedInstanceState);
    }
}
