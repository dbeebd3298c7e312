/*
 * Supplies pages to a ViewPager, one per drawable id in the given list, each page an inflated
 * image layout whose image Picasso loads from that resource. instantiateItem adds the inflated
 * view to the pager and returns that same view as the page key. For that reason isViewFromObject
 * compares by equality and destroyItem removes the key as a view.
 */
package valredex.application.com.laptopservice.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import valredex.application.com.laptopservice.R;

//ADAPTER CLASS WHICH INHERITS PAGERADAPTER TO ACCESS ITS METHODS TO ACCESS AND PLACE VALUES IN TO CUSTOM LAYOUT
public class ViewPagerAdapter extends PagerAdapter{

    Context context;
    /**
     * Drawable resource ids, each passed to Picasso as an int resource.
     */
    ArrayList<Integer> imageResIDsAL;


    /**
     * Stores the context used for inflating and for Picasso, and the list whose size fixes the
     * page count.
     */
    public ViewPagerAdapter(Context context, ArrayList<Integer> imageResIDsAL) {
        this.context = context;
        this.imageResIDsAL = imageResIDsAL;
    }

    @Override
    public int getCount() {
        return imageResIDsAL.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own view, so a page matches only the view that instantiateItem
        // returned for it.
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

    @Override
    public Object instantiateItem(View container, final int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates with no parent, so layout params from the root of the item layout are not
        // applied before the pager adds the view.
        View itemView = inflater.inflate(R.layout.image_viewpager_item, null);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
        Picasso.with(context).load(imageResIDsAL.get(position).intValue()).into(imageView);
        // A click on a page only logs its position, captured through the final parameter.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAG","This page was clicked: "+position);
            }
        });
        // Add the item layout to ViewPager
        ((ViewPager) container).addView(itemView, 0);

        // Returning the view itself makes it the key that destroyItem and isViewFromObject later
        // receive.
        return itemView;
    }

}
