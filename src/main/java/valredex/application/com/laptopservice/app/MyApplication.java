/*
 * The application object: one Volley request queue for every screen, and the connectivity checks
 * that the screens make before they send anything.
 */
package valredex.application.com.laptopservice.app;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class MyApplication extends Application {
    public static final String TAG = MyApplication.class.getSimpleName();
    private static MyApplication mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        req.setTag(TAG);
        mRequestQueue.add(req);
    }

    /**
     * True when mobile data is connected.
     */
    public boolean isDataConnected() {
        return isConnected(ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * True when Wi-Fi is connected.
     */
    public boolean isWiFiConnection() {
        return isConnected(ConnectivityManager.TYPE_WIFI);
    }

    private boolean isConnected(int networkType) {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getNetworkInfo(networkType);
        return networkInfo != null && networkInfo.isConnected();
    }
}
