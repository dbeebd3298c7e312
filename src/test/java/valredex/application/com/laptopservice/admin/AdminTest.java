/*
 * Checks the admin side of the app. Signing in from the launcher's admin button with the right
 * credentials sets PrefManager's admin flag, finishes the login screen and starts the dashboard.
 * Empty fields and wrong credentials are rejected. The dashboard grid maps each tile to its list
 * screen, and the menu's confirm dialog signs the admin out. The users list shows users registered
 * through phone sign-in. The admin flag is the state these tests share: it must be set only after
 * a valid sign-in and cleared after sign-out.
 */
package valredex.application.com.laptopservice.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import valredex.application.com.laptopservice.PhnoVerificationActivity;
import valredex.application.com.laptopservice.R;
import valredex.application.com.laptopservice.ShopTestBase;
import valredex.application.com.laptopservice.helper.PrefManager;

public class AdminTest extends ShopTestBase {

    /**
     * Each call starts a new login screen from the launcher and returns it whatever the outcome.
     * Callers then inspect field errors, the toast, the flag or the next started activity.
     */
    private static AdminLoginActivity signInWith(String user, String password) throws Exception {
        AdminLoginActivity login = startFromLauncher(R.id.admin_btn);
        type(login, R.id.emailid_signin_edt, user);
        type(login, R.id.password_signin_edt, password);
        login.findViewById(R.id.signin_btn).performClick();
        return login;
    }

    @Test
    public void signInOpensTheDashboard() throws Exception {
        AdminLoginActivity login = signInWith("admin", "<ADMIN_PASSWORD>");
        assertTrue(new PrefManager(login).isAdminLoggedIn());
        assertTrue(login.isFinishing());
        assertEquals(AdminDashboardActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInChecksItsFields() throws Exception {
        AdminLoginActivity login = signInWith("", "<ADMIN_PASSWORD>");
        // An empty username puts the error on the username field. The password check is tested
        // separately on the next call.
        assertEquals("Fill the username", ((EditText) login.findViewById(R.id.emailid_signin_edt)).getError());
        login = signInWith("admin", "");
        assertEquals("Fill the Password", ((EditText) login.findViewById(R.id.password_signin_edt)).getError());
        login = signInWith("admin", "admin");
        // With both fields filled but wrong, the login screen shows a toast and stays open, the
        // flag stays unset, and no activity starts.
        assertEquals("Username or password is invalid", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(new PrefManager(login).isAdminLoggedIn());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void eachTileStartsItsScreen() throws Exception {
        AdminDashboardActivity dashboard = Robolectric.buildActivity(AdminDashboardActivity.class).setup().get();
        GridView grid = (GridView) dashboard.findViewById(R.id.grid_view);
        // The array order is the tile order. The grid must hold exactly as many tiles as there are
        // screens, here five.
        Class<?>[] screens = {AdminServiceBookingsListActivity.class, AdminOrdersListActivity.class,
                AdminAMCASCListActivity.class, AdminQuickServiceListActivity.class, UsersListActivity.class};
        assertEquals(screens.length, grid.getCount());
        for (int i = 0; i < screens.length; i++) {
            // Position and id are both i. Each click's started intent is taken from the queue at
            // once, so each tile is matched to its own screen.
            grid.performItemClick(grid.getChildAt(i), i, i);
            assertEquals(screens[i].getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void menuSignsTheAdminOut() throws Exception {
        // The dashboard is started from the intent a real sign-in produced, so the admin flag is
        // set first. That makes the false assertion after sign-out meaningful.
        AdminDashboardActivity dashboard = start(shadowOf(signInWith("admin", "<ADMIN_PASSWORD>")).getNextStartedActivity());
        shadowOf(dashboard).clickMenuItem(R.id.action_settings);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the dialog's positive button before the
        // flag and finishing state are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new PrefManager(dashboard).isAdminLoggedIn());
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void usersListShowsRegisteredUsers() throws Exception {
        final PhnoVerificationActivity first = signIn("Asha", "asha@example.com", "9876543210");
        // Waiting for each verification screen to finish orders the two registrations, so the list
        // below has two users in a known order.
        waitFor(first::isFinishing);
        final PhnoVerificationActivity second = signIn("ravi", "ravi@example.com", "9123456780");
        waitFor(second::isFinishing);

        UsersListActivity users = openTile(4);
        RecyclerView rows = (RecyclerView) users.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getChildCount() == 2);
        // The last column is the name's first letter with its case kept, so "ravi" shows "r". The
        // view with id text_view_role shows the email.
        String[][] expected = {{"Asha", "9876543210", "asha@example.com", "A"}, {"ravi", "9123456780", "ravi@example.com", "r"}};
        int[] views = {R.id.text_view_name, R.id.text_view_phone, R.id.text_view_role, R.id.text_view_name_first_letter};
        for (int row = 0; row < 2; row++) {
            for (int v = 0; v < views.length; v++) {
                assertEquals(expected[row][v], ((TextView) rows.getChildAt(row).findViewById(views[v])).getText().toString());
            }
        }
    }
}
