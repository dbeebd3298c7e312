/*
 * Spinner adapter over a fixed ProductService array that shows each entry's service name as a
 * plain black TextView. The closed spinner and its dropdown use separate methods that differ only
 * in padding.
 */
package valredex.application.com.laptopservice.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import valredex.application.com.laptopservice.entities.ProductService;

public class SpinAdapter extends ArrayAdapter<ProductService> {
    private Context context;
    private ProductService[] values;

    public SpinAdapter(Context context, int textViewResourceId,
                       ProductService[] values) {
        super(context, textViewResourceId, values);
        this.context = context;
        this.values = values;
    }

    public int getCount() {
        return values.length;
    }

    public ProductService getItem(int position) {
        return values[position];
    }

    /**
     * The array index doubles as the item ID.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Builds a new TextView on every call and ignores convertView; padding is in pixels, and
        // the text size of 16 is in scaled pixels.
        TextView label = new TextView(context);
        label.setTextColor(Color.BLACK);
        label.setPadding(16, 24, 24, 16);
        label.setTextSize(16);
        label.setText(values[position].getServiceName());

        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        // Same label as getView, with more left and top padding for dropdown entries.
        TextView label = new TextView(context);
        label.setTextColor(Color.BLACK);
        label.setPadding(24, 32, 32, 16);
        label.setTextSize(16);
        label.setText(values[position].getServiceName());

        return label;
    }
}
