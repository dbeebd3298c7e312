/*
 * Robolectric tests that walk a customer through the shop: browsing products, buying with and
 * without a sign-in, and listing only their own service bookings. Each test starts a screen from
 * the launcher through ShopTestBase and idles the main looper until the stub answers. It then
 * checks the views, the stored PrefManager session or the rows the stub recorded. Tests that need
 * a signed-in customer write the session through PrefManager before opening any screen.
 */
package valredex.application.com.laptopservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import valredex.application.com.laptopservice.helper.PrefManager;

public class CustomerTest extends ShopTestBase {

    /**
     * Reads a TextView's text as a String so that assertions can compare it with plain literals.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void productsListAndDetails() throws Exception {
        HostActivity list = startFromLauncher(R.id.products_btn);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        // Waits until the adapter has laid out the three products that the stub serves.
        waitFor(() -> rows.getChildCount() == 3);
        assertEquals("Dell Inspiron 15", ((TextView) rows.getChildAt(0).findViewById(R.id.product_name_tv)).getText());
        // The list shows the price with the Rs string in front and grouped digits, while the
        // details screen shows bare figures such as 64990.
        assertEquals(list.getString(R.string.Rs) + "45,999",
                ((TextView) rows.getChildAt(0).findViewById(R.id.product_price_tv)).getText().toString());

        // A tap on the second row must carry that product's ID, "2", to the details screen.
        touch(rows, rows.getChildAt(1), false);
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals("2", details.getStringExtra("product_id"));
        SingleProductDetailsActivity product = start(details);
        assertEquals("HP Pavilion x360", text(product, R.id.product_name_tv));
        assertEquals("64990", text(product, R.id.product_actual_price_tv));
        assertEquals("58990", text(product, R.id.product_deal_price_tv));
        assertEquals("Intel Core i7, 16 GB RAM, 512 GB SSD", text(product, R.id.product_specifications_tv));
    }

    @Test
    public void buyingSignedOutSignsInFirst() throws Exception {
        SingleProductDetailsActivity product = openFirstProduct();
        product.findViewById(R.id.buy_now_btn).performClick();
        // With nobody signed in, buy-now finishes the details screen and starts the phone sign-in
        // screen instead of an order.
        assertTrue(product.isFinishing());
        PhnoVerificationActivity signIn = start(shadowOf(product).getNextStartedActivity());

        // The request count is saved so the test can show that the rejected attempt sends nothing.
        int sent = stub.requests.get();
        type(signIn, R.id.name_et, "Asha");
        type(signIn, R.id.email_et, "asha@example.com");
        // A nine-digit number is rejected: the toast appears and the request count does not
        // change.
        type(signIn, R.id.mobile_et, "987654321");
        signIn.findViewById(R.id.sign_in_btn).performClick();
        settle();
        assertEquals("Enter all the fields", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, stub.requests.get());

        // Ten digits pass, and the screen finishes once the stub has stored the user.
        type(signIn, R.id.mobile_et, "9876543210");
        signIn.findViewById(R.id.sign_in_btn).performClick();
        waitFor(signIn::isFinishing);
        PrefManager pref = new PrefManager(RuntimeEnvironment.getApplication());
        assertTrue(pref.isLoggedIn());
        assertEquals("9876543210", pref.getMobileNumber());
        // The stub's user table shows that the sign-in reached the server with the typed email.
        assertEquals("asha@example.com", stub.table("user").get(0).getString("email"));
    }

    @Test
    public void buyingSignedInPlacesTheOrder() throws Exception {
        // placeOrder signs in with this number and orders the first product, so the order row
        // holds product "1" and this phone.
        placeOrder("9876543210");
        JSONObject order = stub.table("order").get(0);
        assertEquals("1", order.getString("prod_id"));
        assertEquals("9876543210", order.getString("c_phno"));
    }

    /**
     * Builds one booking row in the shape of the stub's booking table; calls differ only in ID,
     * phone and status.
     */
    private static JSONObject booking(String id, String phone, String status) throws Exception {
        return new JSONObject().put("booking_id", id).put("c_name", "Asha").put("issue_desc", "No display")
                .put("c_phno", phone).put("brand_name", "Dell").put("created_at", "2026-12-01 10:00:00")
                .put("status", status);
    }

    @Test
    public void myServiceBookingsShowsOnlyMine() throws Exception {
        // Two of the three bookings belong to the signed-in number. The list must drop the row for
        // 9000000000 and keep the others in ID order 1 then 3.
        stub.table("booking").add(booking("1", "9876543210", "Completed"));
        stub.table("booking").add(booking("2", "9000000000", "Pending"));
        stub.table("booking").add(booking("3", "9876543210", "Pending"));
        new PrefManager(RuntimeEnvironment.getApplication()).createLogin("Asha", "asha@example.com", "9876543210");

        ServiceBookingsListActivity bookings = startFromLauncher(R.id.service_bookings_btn);
        RecyclerView rows = (RecyclerView) bookings.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getChildCount() > 0);
        assertEquals(2, rows.getChildCount());
        assertEquals("ID: 1", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_ticket_id)).getText().toString());
        assertEquals("ID: 3", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_ticket_id)).getText().toString());
        // The status picks the icon: Completed shows the checked drawable and Pending shows the
        // hourglass.
        assertEquals(R.drawable.checked, shadowOf(((ImageView) rows.getChildAt(0).findViewById(R.id.iv_status))
                .getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.hourglass, shadowOf(((ImageView) rows.getChildAt(1).findViewById(R.id.iv_status))
                .getDrawable()).getCreatedFromResId());
    }

    @Test
    public void myServiceBookingsSignedOutOpensSignIn() throws Exception {
        // With no session, the bookings screen finishes at once, opens sign-in and leaves the
        // customer signed out.
        ServiceBookingsListActivity bookings = startFromLauncher(R.id.service_bookings_btn);
        assertTrue(bookings.isFinishing());
        assertEquals(PhnoVerificationActivity.class.getName(),
                shadowOf(bookings).getNextStartedActivity().getComponent().getClassName());
        assertFalse(new PrefManager(bookings).isLoggedIn());
    }

    @Test
    public void leavingMyServiceBookingsWhileLoadingClosesItsProgress() throws Exception {
        new PrefManager(RuntimeEnvironment.getApplication()).createLogin("Asha", "asha@example.com", "9876543210");
        // The stand-in answers nothing while it is held, so the screen is gone before the answer.
        synchronized (stub) {
            // The screen runs through its whole lifecycle to destroy before any answer, and its
            // progress dialog must already be hidden.
            Robolectric.buildActivity(ServiceBookingsListActivity.class).setup().pause().stop().destroy();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // Once the lock is released the late answer arrives, and settle lets it be delivered to
        // the destroyed screen without failing the test.
        settle();
    }
}
