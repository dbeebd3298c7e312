/*
 * Binds Product entries into product_list_row rows that show the name, a formatted deal price, the
 * features and an image loaded by Picasso. The adapter holds the caller's list by reference and
 * uses its Context for the price prefix string and for image loading.
 */
package valredex.application.com.laptopservice.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import valredex.application.com.laptopservice.R;
import valredex.application.com.laptopservice.Utils.Utils;
import valredex.application.com.laptopservice.entities.Product;

public class RecyclerViewProductsCustomAdapter extends RecyclerView.Adapter<RecyclerViewProductsCustomAdapter.ProductsViewHolder> {
    Context context;
    ArrayList<Product> productArrayList;

    public RecyclerViewProductsCustomAdapter(Context context, ArrayList<Product> productArrayList) {
        this.context = context;
        this.productArrayList = productArrayList;
    }

    @Override
    public ProductsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ProductsViewHolder holder, int position) {
        Product product = productArrayList.get(position);
        holder.textViewProductName.setText(product.getProductName());
        // The deal price must be a plain integer string. "45999" is parsed to 45999, formatted to
        // "45,999" and appended to the Rs string resource, while text such as "45,999" or
        // "45999.00" throws NumberFormatException.
        int productPriceInt = Integer.parseInt(product.getProductDealPrice());
        holder.textViewProductPrice.setText(context.getResources().getString(R.string.Rs).
                concat(Utils.getFormatedAmount(productPriceInt)));
        holder.textViewProductFeatures.setText(product.getProductFeatures());
        // Picasso loads asynchronously and cancels any pending load into the same ImageView when
        // the holder is rebound.
        Picasso.with(context).load(product.getProductImgURL()).into(holder.imageViewProduct);

    }

    @Override
    public int getItemCount() {
        return productArrayList.size();
    }

    /**
     * Holds the row views, found once per inflated row, so binding does not repeat the lookups.
     */
    public class ProductsViewHolder extends RecyclerView.ViewHolder {
        TextView textViewProductName, textViewProductPrice, textViewProductFeatures;
        ImageView imageViewProduct;

        public ProductsViewHolder(View itemView) {
            super(itemView);
            textViewProductName = (TextView) itemView.findViewById(R.id.product_name_tv);
            textViewProductPrice = (TextView) itemView.findViewById(R.id.product_price_tv);
            imageViewProduct = (ImageView) itemView.findViewById(R.id.product_iv);
            textViewProductFeatures = (TextView) itemView.findViewById(R.id.product_features_tv);

        }
    }
}
