package valredex.application.com.laptopservice.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import valredex.application.com.laptopservice.HostActivity;
import valredex.application.com.laptopservice.R;
import valredex.application.com.laptopservice.ShopTestBase;

public class AdminListsTest extends ShopTestBase {

    private static RecyclerView rowsOf(Activity list, int count) throws Exception {
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        // The wait checks the adapter's item count only and needs the exact count, so a list with
        // extra rows never passes. settle() then runs before callers read laid-out children with
        // getChildAt.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == count);
        settle();
        return rows;
    }

    private static String text(View parent, int id) {
        // The cast assumes a TextView; an id missing from parent's tree throws
        // NullPointerException, which fails the test.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps the list's only row, waits for the details, and saves the status "Completed". */
    private void completeTheOnlyRow(Activity list, String expectedName) throws Exception {
        RecyclerView rows = rowsOf(list, 1);
        touch(rows, rows.getChildAt(0), false);
        Intent detailsIntent = shadowOf(list).getNextStartedActivity();
        assertEquals("1", detailsIntent.getStringExtra("t_id"));
        Activity details = start(detailsIntent);
        waitFor(() -> expectedName.equals(text(details.getWindow().getDecorView(), R.id.tkt_customer_name_et)));

        // The request count is taken before the first confirm so the assertion below proves that
        // confirming with no status chosen posts no form at all, besides showing the toast.
        int sent = stub.requests.get();
        details.findViewById(R.id.tkt_confirm_button).performClick();
        settle();
        assertEquals("Select status first", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, stub.requests.get());

        // Spinner position 2 is the choice the callers expect to be saved as "Completed".
        select((Spinner) details.findViewById(R.id.status_spinner), 2);
        details.findViewById(R.id.tkt_confirm_button).performClick();
        waitFor(details::isFinishing);
        // A successful save closes the list screen as well as the details screen.
        assertTrue(list.isFinishing());
    }

    /** Sends Ravi's enquiry through the quick-service form. */
    private static void sendAnEnquiry() throws Exception {
        HostActivity form = openAndFill();
        form.findViewById(R.id.service_type_software).performClick();
        form.findViewById(R.id.tkt_confirm_button).performClick();
        waitFor(form::isFinishing);
    }

    @Test
    public void serviceBookingStatusIsSaved() throws Exception {
        HostActivity form = openForm(R.id.laptop_service_btn);
        fillForm(form, "Asha", "9876543210");
        form.findViewById(R.id.tkt_confirm_button).performClick();
        waitFor(form::isFinishing);

        // Tile indexes follow the dashboard order asserted in AdminTest: 0 bookings, 1 orders, 2
        // AMC/ASC, 3 quick service, 4 users.
        AdminServiceBookingsListActivity list = openTile(0);
        RecyclerView rows = rowsOf(list, 1);
        assertEquals("HP", text(rows.getChildAt(0), R.id.tv_model));
        completeTheOnlyRow(list, "Asha");
        assertEquals("Completed", stub.table("booking").get(0).getString("status"));
    }

    @Test
    public void enquiryStatusIsSaved() throws Exception {
        sendAnEnquiry();

        AdminQuickServiceListActivity list = openTile(3);
        completeTheOnlyRow(list, "Ravi");
        assertEquals("Completed", stub.table("enquiry").get(0).getString("status"));
    }

    @Test
    public void enquiryStatusIsSavedWhenOnlyItsDetailsWereRecreated() throws Exception {
        sendAnEnquiry();

        // Clearing the list's static instance imitates a details screen recreated after its list
        // is gone. The save must then still reach the server without that reference.
        AdminQuickServiceListActivity.adminQuickServiceListActivity = null;
        // Id "1" is the only enquiry, the one sendAnEnquiry just created.
        Activity details = start(new Intent(RuntimeEnvironment.getApplication(), AdminEachEnquiryDetailsActivity.class)
                .putExtra("t_id", "1"));
        waitFor(() -> "Ravi".equals(text(details.getWindow().getDecorView(), R.id.tkt_customer_name_et)));
        select((Spinner) details.findViewById(R.id.status_spinner), 2);
        details.findViewById(R.id.tkt_confirm_button).performClick();
        waitFor(details::isFinishing);
        assertEquals("Completed", stub.table("enquiry").get(0).getString("status"));
    }

    @Test
    public void longPressOnAnOrderCallsTheCustomer() throws Exception {
        placeOrder("9876543210");
        AdminOrdersListActivity orders = openTile(1);
        RecyclerView rows = rowsOf(orders, 1);
        assertEquals("Dell Inspiron 15", text(rows.getChildAt(0), R.id.product_name_tv));
        assertEquals("Customer: 9876543210", text(rows.getChildAt(0), R.id.customer_mobile_tv));

        // The permission is granted before the long press. The test then expects an ACTION_CALL
        // intent whose tel: URI is built from the order's customer number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        touch(rows, rows.getChildAt(0), true);
        Intent call = shadowOf(orders).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9876543210", call.getDataString());
    }

    /**
     * Depth-first search of the view tree that returns the first SearchView met, or null when
     * there is none.
     */
    private static SearchView findSearchView(View view) {
        if (view instanceof SearchView) {
            return (SearchView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SearchView found = findSearchView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void amcAscListFiltersByCompany() throws Exception {
        AdminAMCASCListActivity list = openTile(2);
        RecyclerView rows = rowsOf(list, 3);
        SearchView search = findSearchView(list.getWindow().getDecorView());
        ((EditText) search.findViewById(android.support.v7.appcompat.R.id.search_src_text)).setText("sUN tex");
        // The same RecyclerView is reused, and rowsOf now waits until exactly two rows remain.
        rowsOf(list, 2);
        for (int i = 0; i < 2; i++) {
            // The company text is read from the view with id tv_created_date.
            assertEquals("Sun Textiles", text(rows.getChildAt(i), R.id.tv_created_date));
        }
    }
}
