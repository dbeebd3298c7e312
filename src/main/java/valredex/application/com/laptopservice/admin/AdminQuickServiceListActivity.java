package valredex.application.com.laptopservice.admin;

import android.os.Bundle;

/**
 * Every quick-service enquiry; the details screen finishes this one through
 * adminQuickServiceListActivity after a status update.
 */
public class AdminQuickServiceListActivity extends AdminTicketsListActivity {
    public static AdminQuickServiceListActivity adminQuickServiceListActivity;

    public AdminQuickServiceListActivity() {
        super("get_all_enquiries_tag", "enquiries_data", "enquiry_id", "enquiry_description",
                AdminEachEnquiryDetailsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        adminQuickServiceListActivity = this;
        super.onCreate(savedInstanceState);
    }
}
