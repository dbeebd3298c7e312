/*
 * Spinner adapter over a fixed Particulars array that shows each entry's particular name as a
 * plain black TextView. The closed spinner and its dropdown differ only in padding.
 */
package valredex.application.com.laptopservice.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import valredex.application.com.laptopservice.entities.Particulars;

public class SpinParticularsAdapter extends ArrayAdapter<Particulars> {
    private Context context;
    private Particulars[] values;

    public SpinParticularsAdapter(Context context, int textViewResourceId,
                                  Particulars[] values) {
        super(context, textViewResourceId, values);
        this.context = context;
        this.values = values;
    }

    /**
     * Counts the stored array, which is the same one passed to the ArrayAdapter superclass.
     */
    public int getCount() {
        return values.length;
    }

    public Particulars getItem(int position) {
        return values[position];
    }

    /**
     * The position serves as the item ID.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Makes a fresh TextView on every call and leaves convertView unused; padding is in
        // pixels, and size 16 is in scaled pixels.
        TextView label = new TextView(context);
        label.setTextColor(Color.BLACK);
        label.setPadding(16, 24, 24, 16);
        label.setTextSize(16);
        label.setText(values[position].getParticular_name());

        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        // Uses larger left and top padding than getView for dropdown rows.
        TextView label = new TextView(context);
        label.setTextColor(Color.BLACK);
        label.setPadding(24, 32, 32, 16);
        label.setTextSize(16);
        label.setText(values[position].getParticular_name());

        return label;
    }
}
