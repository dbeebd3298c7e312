package valredex.application.com.laptopservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import shop.ProductControllerStub;
import valredex.application.com.laptopservice.admin.AdminDashboardActivity;
import valredex.application.com.laptopservice.entities.Particulars;
import valredex.application.com.laptopservice.helper.PrefManager;

/**
 * Starts the product controller stand-in for each test, and drives the app's screens as a user
 * would: from the launcher, by clicks, with the main looper idled until Volley's answers arrive.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
    protected ProductControllerStub stub;

    @Before
    public void startStub() throws Exception {
        stub = new ProductControllerStub(new File("stubs/shop_data.txt"));
        stub.start();
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    /** Idles the main looper, with short sleeps, until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }

    /** Idles the main looper for a while, long enough for any request that went out to come back. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Starts the activity that an intent names, through its whole start-up. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        Class<T> activityClass = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** Clicks a view and starts the activity that the click asked for. */
    protected static <T extends Activity> T clickAndStart(Activity from, int viewId) throws ClassNotFoundException {
        from.findViewById(viewId).performClick();
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** Starts the launcher screen and, from it, the screen of one entry. */
    protected static <T extends Activity> T startFromLauncher(int entryId) throws ClassNotFoundException {
        return clickAndStart(Robolectric.buildActivity(MainActivity.class).setup().get(), entryId);
    }

    protected static void setConnected(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        NetworkInfo.DetailedState detailed = connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(detailed, type, 0, true, state));
        }
    }

    /** Picks an entry of a spinner, as a user's choice does, and lets its listener hear of it. */
    protected static void select(AdapterView<?> spinner, int position) {
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int editTextId, String text) {
        ((EditText) activity.findViewById(editTextId)).setText(text);
    }

    /**
     * Opens the form's photo picker with its permissions granted and answers it with that many
     * images, whose bytes the content resolver serves.
     */
    protected static void pickPhotos(Activity form, int count) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        form.findViewById(R.id.openCamera).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ClipData picked = null;
        for (int i = 0; i < count; i++) {
            Uri uri = Uri.parse("content://media/external/images/media/" + (i + 1));
            shadowOf(form.getContentResolver()).registerInputStreamSupplier(uri,
                    () -> new ByteArrayInputStream(png.toByteArray()));
            if (picked == null) {
                picked = ClipData.newRawUri("photos", uri);
            } else {
                picked.addItem(new ClipData.Item(uri));
            }
        }
        Intent answer = new Intent();
        answer.setClipData(picked);
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the image picker was started since the last look. */
    protected static boolean pickerOpened(HostActivity form) {
        boolean opened = false;
        for (ShadowActivity.IntentForResult started; (started = shadowOf(form).getNextStartedActivityForResult()) != null; ) {
            opened |= Intent.ACTION_GET_CONTENT.equals(started.intent.getAction());
        }
        return opened;
    }

    /**
     * With storage allowed, taps the camera button, grants the camera permission that the form
     * asks for, and tells whether the image picker opened.
     */
    protected static boolean cameraGrantOpensThePicker(HostActivity form) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        form.findViewById(R.id.openCamera).performClick();
        ShadowActivity.PermissionsRequest camera = shadowOf(form).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, camera.requestedPermissions[0]);
        form.onRequestPermissionsResult(camera.requestCode, camera.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        return pickerOpened(form);
    }

    /** Submits a filled form while the server is down, and once more when it is back. */
    protected void submitAgainAfterAFailure(HostActivity form) throws Exception {
        stub.stop();
        ShadowToast.reset();
        form.findViewById(R.id.tkt_confirm_button).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        stub.start();
        form.findViewById(R.id.tkt_confirm_button).performClick();
        waitFor(form::isFinishing);
    }

    /** Starts a booking form from the launcher and waits until its brands and problems are loaded. */
    protected static HostActivity openForm(int entryId) throws Exception {
        final HostActivity form = startFromLauncher(entryId);
        waitFor(() -> spinner(form, R.id.brand_spinner).getAdapter() != null
                && spinner(form, R.id.particulars_spinner).getAdapter() != null);
        return form;
    }

    protected static Spinner spinner(HostActivity form, int id) {
        return (Spinner) form.findViewById(id);
    }

    /** Chooses HP, "Keyboard problem" and its particular, Nagercoil 629001, and fills the fields. */
    protected static void fillForm(final HostActivity form, String name, String phone) throws Exception {
        select(spinner(form, R.id.brand_spinner), 1);
        select(spinner(form, R.id.problem_spinner), 1);
        waitFor(() -> "Keys not working".equals(((Particulars) spinner(form, R.id.particulars_spinner)
                .getSelectedItem()).getParticular_name()));
        select(spinner(form, R.id.city_spinner1), 2);
        assertEquals(3, spinner(form, R.id.pincode_spinner1).getCount());
        select(spinner(form, R.id.pincode_spinner1), 1);
        type(form, R.id.tkt_customer_name_et, name);
        type(form, R.id.tkt_phone_et, phone);
        type(form, R.id.tkt_service_desc_et, "Some keys do not type");
        type(form, R.id.tkt_customer_address_et, "12 Court Road");
        type(form, R.id.tkt_customer_area_et, "Vadasery");
    }

    /** Opens the enquiry form from the launcher, waits for its brands and fills every field. */
    protected static HostActivity openAndFill() throws Exception {
        final HostActivity form = startFromLauncher(R.id.quick_service_btn);
        waitFor(() -> ((Spinner) form.findViewById(R.id.tkt_product_model_spinner)).getAdapter() != null);
        select((Spinner) form.findViewById(R.id.tkt_product_model_spinner), 2);
        select((Spinner) form.findViewById(R.id.city_spinner), 1);
        select((Spinner) form.findViewById(R.id.pincode_spinner), 3);
        type(form, R.id.tkt_customer_name_et, "Ravi");
        type(form, R.id.tkt_phone_et, "9123456780");
        type(form, R.id.tkt_area_et, "Adyar");
        type(form, R.id.tkt_address_et, "4 Beach Road");
        type(form, R.id.tkt_issue_desc_et, "Needs a faster disk");
        return form;
    }

    /** Signs a customer in through the app's phone sign-in screen. */
    protected static PhnoVerificationActivity signIn(String name, String email, String mobile) throws Exception {
        final PhnoVerificationActivity signIn = Robolectric.buildActivity(PhnoVerificationActivity.class).setup().get();
        type(signIn, R.id.name_et, name);
        type(signIn, R.id.email_et, email);
        type(signIn, R.id.mobile_et, mobile);
        signIn.findViewById(R.id.sign_in_btn).performClick();
        return signIn;
    }

    /** Opens the first product's details from the launcher's products list. */
    protected static SingleProductDetailsActivity openFirstProduct() throws Exception {
        HostActivity list = startFromLauncher(R.id.products_btn);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getChildCount() == 3);
        touch(rows, rows.getChildAt(0), false);
        return start(shadowOf(list).getNextStartedActivity());
    }

    /** Places an order for the first product as a signed-in customer, through the app's screens. */
    protected static CreaeteOrderActivity placeOrder(String mobile) throws Exception {
        new PrefManager(RuntimeEnvironment.getApplication()).createLogin("Asha", "asha@example.com", mobile);
        SingleProductDetailsActivity product = openFirstProduct();
        CreaeteOrderActivity order = clickAndStart(product, R.id.buy_now_btn);
        assertEquals("Dell Inspiron 15", ((TextView) order.findViewById(R.id.product_name_tv)).getText().toString());
        order.findViewById(R.id.place_order_btn).performClick();
        waitFor(order::isFinishing);
        return order;
    }

    /** Opens the admin dashboard and, from it, the screen of one tile. */
    protected static <T extends Activity> T openTile(int position) throws ClassNotFoundException {
        AdminDashboardActivity dashboard = Robolectric.buildActivity(AdminDashboardActivity.class).setup().get();
        GridView grid = (GridView) dashboard.findViewById(R.id.grid_view);
        grid.performItemClick(grid.getChildAt(position), position, position);
        return start(shadowOf(dashboard).getNextStartedActivity());
    }

    /** Taps (or long-presses) the middle of a view. */
    protected static void touch(View parent, View child, boolean longPress) {
        int[] at = new int[2];
        child.getLocationInWindow(at);
        int[] parentAt = new int[2];
        parent.getLocationInWindow(parentAt);
        float x = at[0] - parentAt[0] + child.getWidth() / 2f;
        float y = at[1] - parentAt[1] + child.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        parent.dispatchTouchEvent(MotionEvent.obtain(now, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
