/*
 * Posts one tagged form to the product controller for the screens that only need its JSON answer:
 * shows the loading dialog, sends the User-agent header, and toasts a server error or a malformed
 * answer.
 */
package valredex.application.com.laptopservice.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import valredex.application.com.laptopservice.Utils.Utils;

/**
 * A screen calls isConnected first, then post with a map from form; the answer arrives as parsed
 * JSON at its AnswerListener.
 */
public class ProductController {

    /**
     * Listeners may throw JSONException, so screens can call getInt and getString freely; post
     * catches the exception and toasts "Error: " followed by its message.
     */
    public interface AnswerListener {
        void onAnswer(JSONObject answer) throws JSONException;
    }

    /**
     * The dialog is shown before the request is queued and dismissed first in both the success and
     * the error listener, so it closes however the request ends.
     */
    public static void post(final Context context, final Map<String, String> params, final AnswerListener listener) {
        final ProgressDialog pg = Utils.generateProgressDialog(context);
        pg.show();
        StringRequest sr = new StringRequest(Request.Method.POST,
                Config.URL_PRODUCT_CONTROLLER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pg.dismiss();
                Log.e(MyApplication.TAG, response);
                try {
                    // Both a body that is not JSON and a JSONException thrown by the listener land
                    // in the same catch below.
                    listener.onAnswer(new JSONObject(response));
                } catch (JSONException e) {
                    Toast.makeText(context, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The toast shows Volley's error message, which is all the screen learns of a
                // failed request.
                pg.dismiss();
                Log.e(MyApplication.TAG, "Error: " + error.getMessage());
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("User-agent", "Mozilla");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Log.e(MyApplication.TAG, "Posting params: " + params.toString());
                return params;
            }
        };
        // Each attempt may take 60000 ms before timing out; the retry count and backoff are
        // Volley's defaults.
        sr.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Every request goes through the application's single queue and is tagged with
        // MyApplication.TAG.
        MyApplication.getInstance().addToRequestQueue(sr);
    }

    /**
     * True when mobile data or Wi-Fi is connected; otherwise toasts "Check Internet Connection".
     */
    public static boolean isConnected(Context context) {
        // Either mobile data or Wi-Fi is enough.
        if (MyApplication.getInstance().isDataConnected() || MyApplication.getInstance().isWiFiConnection()) {
            return true;
        }
        Toast.makeText(context, "Check Internet Connection", Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * A form holding the tag and then the given name and value pairs.
     */
    public static Map<String, String> form(String tag, String... namesAndValues) {
        // The arguments are read in pairs: form("t", "a", "1", "b", "2") gives {tag=t, a=1, b=2}.
        // An odd count throws ArrayIndexOutOfBoundsException at the last name, and a repeated
        // name, including "tag", overwrites the earlier value.
        Map<String, String> params = new HashMap<>();
        params.put("tag", tag);
        for (int i = 0; i < namesAndValues.length; i += 2) {
            params.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return params;
    }
}
