/*
 * Keeps who is signed in, the customer by phone number and the admin, in SharedPreferences.
 */
package valredex.application.com.laptopservice.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class PrefManager {
    /**
     * Every key lives in one private preferences file, so customer and admin sign-in share storage
     * but use separate flags.
     */
    private static final String PREF_NAME = "laptopservice";
    private static final String KEY_IS_LOGGED_IN = "is_logged_in";
    private static final String KEY_IS_ADMIN_LOGGED_IN = "is_admin_logged_in";
    private static final String KEY_NAME = "name";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_MOBILE = "mobile";

    private final SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The flag and all three details go into one edit. apply() writes to disk in the background,
     * but reads through this SharedPreferences see the new values immediately.
     */
    public void createLogin(String name, String email, String mobile) {
        pref.edit()
                .putBoolean(KEY_IS_LOGGED_IN, true)
                .putString(KEY_NAME, name)
                .putString(KEY_EMAIL, email)
                .putString(KEY_MOBILE, mobile)
                .apply();
    }

    /**
     * Defaults to false until createLogin runs. No method here resets it, and deleteAdminLogin
     * removes only the admin key.
     */
    public boolean isLoggedIn() {
        return pref.getBoolean(KEY_IS_LOGGED_IN, false);
    }

    /**
     * The signed-in customer's mobile number, or null when nobody is signed in.
     */
    public String getMobileNumber() {
        return isLoggedIn() ? pref.getString(KEY_MOBILE, null) : null;
    }

    /**
     * The signed-in customer's "name", "email" and "mobile"; empty when nobody is signed in.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        if (isLoggedIn()) {
            user.put(KEY_NAME, pref.getString(KEY_NAME, null));
            user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
            user.put(KEY_MOBILE, pref.getString(KEY_MOBILE, null));
        }
        return user;
    }

    /**
     * Independent of the customer flag, so a customer and the admin can both be signed in at once.
     */
    public void createAdminLogin() {
        pref.edit().putBoolean(KEY_IS_ADMIN_LOGGED_IN, true).apply();
    }

    public boolean isAdminLoggedIn() {
        return pref.getBoolean(KEY_IS_ADMIN_LOGGED_IN, false);
    }

    public void deleteAdminLogin() {
        // Once the key is removed, isAdminLoggedIn falls back to its false default.
        pref.edit().remove(KEY_IS_ADMIN_LOGGED_IN).apply();
    }
}
