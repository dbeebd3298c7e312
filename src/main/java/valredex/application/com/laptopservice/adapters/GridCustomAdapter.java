/*
 * Shows the admin dashboard's tiles: each one an image with its label below, matched by index.
 */
package valredex.application.com.laptopservice.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import valredex.application.com.laptopservice.R;

/**
 * The count is taken from the label array, so imageid must be at least as long as text; a tile's
 * label and image share its index.
 */
public class GridCustomAdapter extends BaseAdapter {
    private final Context context;
    private final String[] text;
    private final int[] imageid;

    public GridCustomAdapter(Context context, String[] text, int[] imageid) {
        this.context = context;
        this.text = text;
        this.imageid = imageid;
    }

    @Override
    public int getCount() {
        // With an empty label array, the grid shows no tiles.
        return text.length;
    }

    @Override
    public Object getItem(int position) {
        // The item for a position is its label string.
        return text[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when the grid offers one and inflates only when it is null;
        // attachToRoot is false because the grid attaches the view itself.
        View grid = convertView;
        if (grid == null) {
            grid = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
        }
        ((TextView) grid.findViewById(R.id.grid_text)).setText(text[position]);
        ((ImageView) grid.findViewById(R.id.grid_image)).setImageResource(imageid[position]);
        // Both the label and the image are set on every call, because a recycled view still shows
        // the previous position's content.
        return grid;
    }
}
