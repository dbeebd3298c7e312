/*
 * Robolectric tests of the laptop and desktop booking forms: a full booking, the desktop problem
 * list, photo upload, permission prompts, input and connection checks, resending after a failure,
 * and a problem that has no particulars. openForm waits for the brand and particulars lists to
 * load. fillForm then picks HP, a keyboard problem and Nagercoil 629001 and fills the text fields.
 * Results are read from the stub's booking table and its stored images.
 */
package valredex.application.com.laptopservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.design.widget.TextInputLayout;
import android.view.ViewGroup;
import android.widget.Spinner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import valredex.application.com.laptopservice.entities.ProductService;

public class ServiceBookingTest extends ShopTestBase {

    @Test
    public void laptopBookingWithoutPhotosReachesTheShop() throws Exception {
        HostActivity form = openForm(R.id.laptop_service_btn);
        fillForm(form, "Asha", "9876543210");
        form.findViewById(R.id.tkt_confirm_button).performClick();
        // The form finishes only after the stub has stored the booking.
        waitFor(form::isFinishing);

        assertEquals(1, stub.table("booking").size());
        JSONObject booking = stub.table("booking").get(0);
        assertEquals("HP", booking.getString("brand_name"));
        // Service 2 and particular 3 are the IDs behind the keyboard problem and the "Keys not
        // working" particular that fillForm picked.
        assertEquals("2", booking.getString("service_id"));
        assertEquals("3", booking.getString("particular_id"));
        assertEquals("Nagercoil", booking.getString("c_city"));
        assertEquals("629001", booking.getString("c_pincode"));
        // With no photo, img_name holds the marker no_images, and a new booking starts as Pending.
        assertEquals("no_images", booking.getString("img_name"));
        assertEquals("Pending", booking.getString("status"));
    }

    @Test
    public void desktopEntryAsksForDesktopProblems() throws Exception {
        HostActivity form = openForm(R.id.desktop_service_btn);
        // The desktop entry loads only services 4, 5 and 6.
        Spinner problems = spinner(form, R.id.problem_spinner);
        assertEquals(3, problems.getCount());
        for (int i = 0; i < problems.getCount(); i++) {
            assertTrue(((ProductService) problems.getItemAtPosition(i)).getServiceID().matches("[456]"));
        }
    }

    @Test
    public void bookingWithTwoPhotosUploadsBoth() throws Exception {
        HostActivity form = openForm(R.id.laptop_service_btn);
        fillForm(form, "Asha", "9876543210");
        pickPhotos(form, 2);
        // Each picked photo adds one preview to the container before the form is submitted.
        assertEquals(2, ((ViewGroup) form.findViewById(R.id.selected_photos_container)).getChildCount());
        form.findViewById(R.id.tkt_confirm_button).performClick();
        waitFor(form::isFinishing);

        JSONArray names = stub.table("booking").get(0).getJSONArray("images");
        assertEquals(2, names.length());
        assertTrue(names.getString(0), names.getString(0).matches("9876543210_\\d\\d_\\d\\d_\\d{4}_\\d\\d_\\d\\d_\\d\\d_0"));
        // The two names differ only in the final index: the first ends in 0 and the second in 1.
        assertEquals(names.getString(0).replaceAll("0$", "1"), names.getString(1));
        // The stub received the second image's bytes under that same name.
        assertTrue(stub.images.get(names.getString(1)).length > 0);
    }

    @Test
    public void photoPermissionsAreAskedWhenMissing() throws Exception {
        HostActivity form = openForm(R.id.laptop_service_btn);
        // Storage permission is asked for first. Denying it shows a toast, and the picker stays
        // closed.
        form.findViewById(R.id.openCamera).performClick();
        ShadowActivity.PermissionsRequest storage = shadowOf(form).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, storage.requestedPermissions[0]);
        form.onRequestPermissionsResult(storage.requestCode, storage.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Permission Denied"));
        assertFalse(pickerOpened(form));

        // After storage is allowed, granting the camera permission does open the picker.
        assertTrue(cameraGrantOpensThePicker(form));
    }

    @Test
    public void incompleteFormOrNoConnectionSendsNothing() throws Exception {
        HostActivity form = openForm(R.id.laptop_service_btn);
        // An empty name and a nine-digit phone must put an error on both fields and send nothing.
        fillForm(form, "", "987654321");
        int sent = stub.requests.get();
        form.findViewById(R.id.tkt_confirm_button).performClick();
        settle();
        assertEquals("Enter all the fields", ShadowToast.getTextOfLatestToast());
        assertEquals("Enter your name", ((TextInputLayout) form.findViewById(R.id.tkt_customer_name_wrapper)).getError());
        assertEquals("Enter Valid phone number", ((TextInputLayout) form.findViewById(R.id.tkt_customer_phone_wrapper)).getError());

        type(form, R.id.tkt_customer_name_et, "Asha");
        type(form, R.id.tkt_phone_et, "9876543210");
        // With valid fields but no connection, the connection toast shows and both the request
        // count and the booking table stay unchanged.
        setConnected(false);
        form.findViewById(R.id.tkt_confirm_button).performClick();
        settle();
        assertEquals("Check Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, stub.requests.get());
        assertTrue(stub.table("booking").isEmpty());
    }

    @Test
    public void bookingTriedAgainAfterAFailureSendsEachPhotoOnce() throws Exception {
        HostActivity form = openForm(R.id.laptop_service_btn);
        fillForm(form, "Asha", "9876543210");
        pickPhotos(form, 2);
        // After a failed send and a resend, the stored booking must list two image names, each
        // photo once.
        submitAgainAfterAFailure(form);
        assertEquals(2, stub.table("booking").get(0).getJSONArray("images").length());
    }

    @Test
    public void problemWithoutParticularsDropsTheOldParticular() throws Exception {
        HostActivity form = openForm(R.id.laptop_service_btn);
        fillForm(form, "Asha", "9876543210");
        // Problem position 3 has no particulars, so that spinner empties and the earlier
        // particular must not be sent.
        select(spinner(form, R.id.problem_spinner), 3);
        waitFor(() -> spinner(form, R.id.particulars_spinner).getCount() == 0);
        ShadowToast.reset();
        form.findViewById(R.id.tkt_confirm_button).performClick();
        settle();
        // showedToast checks every toast since the reset, not only the latest one.
        assertTrue(ShadowToast.showedToast("Enter all the fields"));
        assertTrue(stub.table("booking").isEmpty());
    }
}
