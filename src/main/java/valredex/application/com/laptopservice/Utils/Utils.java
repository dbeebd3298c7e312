/*
 * Static helpers for US-style amount formatting and a shared loading dialog.
 */
package valredex.application.com.laptopservice.Utils;

import android.app.ProgressDialog;
import android.content.Context;

import java.text.NumberFormat;
import java.util.Locale;

import valredex.application.com.laptopservice.R;

public class Utils {
    /**
     * Uses US digit grouping, so 45999 becomes "45,999".
     */
    public static String getFormatedAmount(int actualTransactionVal) {
        return NumberFormat.getNumberInstance(Locale.US).format(actualTransactionVal);
    }

public static ProgressDialog generateProgressDialog(Context context) {
    ProgressDialog pdg = new ProgressDialog(context, R.style.ProgressTheme);
    pdg.setMessage("Loading …");
    pdg.setIndeterminate(false);
    // The dialog is not cancellable, so the caller must dismiss it on every path.
    pdg.setCancelable(false);
    return pdg;
}
}
