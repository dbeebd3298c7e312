/*
 * Robolectric tests of the launcher and of failures shared by the screens it opens: the banner
 * pager, the screen each entry starts, an unreachable server, no connection, and leaving a form
 * before its lists arrive. Each entry is matched by the activity class and the HostActivity screen
 * extra that its click starts.
 */
package valredex.application.com.laptopservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import valredex.application.com.laptopservice.admin.AdminLoginActivity;
import valredex.application.com.laptopservice.helper.PrefManager;

public class LauncherTest extends ShopTestBase {

    @Test
    public void launcherShowsBannersAndEachEntryStartsItsScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The launcher's pager must hold three banner pages.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter().getCount());

        int[] entries = {R.id.laptop_service_btn, R.id.desktop_service_btn, R.id.quick_service_btn,
                R.id.products_btn, R.id.service_bookings_btn, R.id.admin_btn};
        // These arrays are parallel by index. The bookings and admin entries start their own
        // activities and carry no screen extra, so their expected value is null.
        String[] screens = {"laptop", "desktop", "quick", "products", null, null};
        Class<?>[] activities = {HostActivity.class, HostActivity.class, HostActivity.class, HostActivity.class,
                ServiceBookingsListActivity.class, AdminLoginActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            // getNextStartedActivity consumes the intent, so each pass of the loop sees only the
            // click it just made.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(activities[i].getName(), started.getComponent().getClassName());
            assertEquals(screens[i], started.getStringExtra(HostActivity.EXTRA_SCREEN));
        }
    }

    @Test
    public void unreachableServerShowsItsErrorAndLeavesTheScreenUsable() throws Exception {
        // A session is stored first so that the bookings screen loads instead of redirecting to
        // sign-in.
        new PrefManager(Robolectric.buildActivity(MainActivity.class).get()).createLogin("Asha", "asha@example.com", "9876543210");
        stub.stop();
        Activity bookings = startFromLauncher(R.id.service_bookings_btn);
        // With the server stopped, the screen must show an error toast, hide its progress dialog
        // and stay open.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(bookings.isFinishing());
    }

    @Test
    public void withoutConnectionAListScreenSendsNothing() throws Exception {
        new PrefManager(Robolectric.buildActivity(MainActivity.class).get()).createLogin("Asha", "asha@example.com", "9876543210");
        // Mobile and Wi-Fi are both reported as disconnected. The screen must show its connection
        // toast, send no request and start nothing.
        setConnected(false);
        Activity bookings = startFromLauncher(R.id.service_bookings_btn);
        settle();
        assertEquals("Check Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(0, stub.requests.get());
        assertNull(shadowOf(bookings).getNextStartedActivity());
    }

    @Test
    public void leavingAFormBeforeItsListsArriveDoesNotCrash() throws Exception {
        // Runs once for the laptop form and once for the quick-service form, both of which request
        // lists when they start.
        for (int entry : new int[]{R.id.laptop_service_btn, R.id.quick_service_btn}) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(entry).performClick();
            // The count is taken before the form is destroyed, so the wait below can see the
            // form's requests reach the stub.
            int sent = stub.requests.get();
            // The stand-in answers nothing while it is held, so the answers come after the form is gone.
            synchronized (stub) {
                // The form goes through setup all the way to destroy before any answer is
                // released.
                Robolectric.buildActivity(HostActivity.class, shadowOf(main).getNextStartedActivity())
                        .setup().pause().stop().destroy();
                waitFor(() -> stub.requests.get() > sent);
            }
            // After the lock is released the answers reach a destroyed form, and the test passes
            // as long as nothing throws.
            settle();
        }
    }
}
