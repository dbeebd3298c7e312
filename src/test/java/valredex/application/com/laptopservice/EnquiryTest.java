/*
 * Robolectric tests of the quick-service enquiry form: a complete enquiry with a photo, the checks
 * that block an incomplete one, the camera permission, a resend after a failure, and a form whose
 * brand list never loaded. openAndFill from ShopTestBase fills the spinners and text fields, and
 * results are read from the stub's enquiry table and its request count.
 */
package valredex.application.com.laptopservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class EnquiryTest extends ShopTestBase {

    @Test
    public void enquiryWithAPhotoReachesTheShop() throws Exception {
        HostActivity form = openAndFill();
        // The filled form still has no service type, and choosing Software completes it.
        form.findViewById(R.id.service_type_software).performClick();
        pickPhotos(form, 1);
        form.findViewById(R.id.tkt_confirm_button).performClick();
        waitFor(form::isFinishing);

        JSONObject enquiry = stub.table("enquiry").get(0);
        assertEquals("Software", enquiry.getString("service_type"));
        assertEquals("Lenovo", enquiry.getString("prod_name"));
        assertEquals("Chennai", enquiry.getString("c_city"));
        assertEquals("600003", enquiry.getString("c_pincode"));
        JSONArray images = enquiry.getJSONArray("images");
        assertEquals(1, images.length());
        // The stored image name is the phone number, six groups of digits (one of them four long)
        // and the photo index 0, joined by underscores.
        assertTrue(images.getString(0).matches("9123456780_\\d\\d_\\d\\d_\\d{4}_\\d\\d_\\d\\d_\\d\\d_0"));
    }

    @Test
    public void withoutServiceTypeOrPincodeNothingIsSent() throws Exception {
        HostActivity form = openAndFill();
        // With no service type chosen, the form refuses to send.
        form.findViewById(R.id.tkt_confirm_button).performClick();
        settle();
        assertEquals("Enter all the fields", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.service_type_hardware).performClick();
        // Selecting pincode position 0 still leaves the form incomplete, even with a service type
        // chosen.
        select((Spinner) form.findViewById(R.id.pincode_spinner), 0);
        // Resetting the toasts makes sure the second check sees a new toast rather than the first
        // one.
        ShadowToast.reset();
        form.findViewById(R.id.tkt_confirm_button).performClick();
        settle();
        assertEquals("Enter all the fields", ShadowToast.getTextOfLatestToast());
        assertTrue(stub.table("enquiry").isEmpty());
    }

    @Test
    public void grantingTheCameraOpensThePicker() throws Exception {
        HostActivity form = startFromLauncher(R.id.quick_service_btn);
        assertTrue(cameraGrantOpensThePicker(form));
    }

    @Test
    public void enquiryTriedAgainAfterAFailureSendsThePhotoOnce() throws Exception {
        HostActivity form = openAndFill();
        form.findViewById(R.id.service_type_hardware).performClick();
        pickPhotos(form, 1);
        // After a failed send and a resend, the stored enquiry lists its single photo only once.
        submitAgainAfterAFailure(form);
        assertEquals(1, stub.table("enquiry").get(0).getJSONArray("images").length());
    }

    @Test
    public void withoutBrandsNothingIsSent() throws Exception {
        // With the stub down the brand list never loads; once the stub is back, submitting still
        // sends nothing.
        stub.stop();
        HostActivity form = startFromLauncher(R.id.quick_service_btn);
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        stub.start();
        form.findViewById(R.id.tkt_confirm_button).performClick();
        settle();
        assertEquals("Enter all the fields", ShadowToast.getTextOfLatestToast());
        // The request count stays at zero, so the submit did not even try to send.
        assertEquals(0, stub.requests.get());
    }
}
