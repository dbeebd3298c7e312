/*
 * Lists the shop's products from the product controller; a tap on a row opens its details. The
 * loaded products stay in productArrayList, which the details and order screens read.
 */
package valredex.application.com.laptopservice.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import valredex.application.com.laptopservice.R;
import valredex.application.com.laptopservice.SingleProductDetailsActivity;
import valredex.application.com.laptopservice.adapters.RecyclerViewProductsCustomAdapter;
import valredex.application.com.laptopservice.app.ProductController;
import valredex.application.com.laptopservice.entities.Product;
import valredex.application.com.laptopservice.listener.RecyclerTouchListener;

public class ProductsListFragment extends Fragment {
    /**
     * Static, so the list outlives this fragment and other screens read the same instance. Each
     * onCreateView empties it before any new load.
     */
    public static ArrayList<Product> productArrayList = new ArrayList<>();
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the service-bookings list layout, which provides the recycler_view that this
        // screen fills.
        View view = inflater.inflate(R.layout.activity_service_bookings_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A tap maps the row position back into productArrayList, so the list must hold the same
        // items in the same order as the adapter. Long presses are ignored.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView,
                new RecyclerTouchListener.ClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        Intent intent = new Intent(getActivity(), SingleProductDetailsActivity.class);
                        // Only the product ID goes into the intent; in CustomerTest a tap on the
                        // second row sends "2".
                        intent.putExtra("product_id", productArrayList.get(position).getProductID());
                        startActivity(intent);
                    }

                    @Override
                    public void onLongClick(View view, int position) {
                    }
                }));

        // Cleared first so that a re-created view does not append a second copy of the products.
        productArrayList.clear();
        // Offline, nothing is requested, the list stays empty and the RecyclerView never gets an
        // adapter.
        if (ProductController.isConnected(getActivity())) {
            ProductController.post(getActivity(), ProductController.form("get_all_products_tag"),
                    new ProductController.AnswerListener() {
                        @Override
                        public void onAnswer(JSONObject answer) throws JSONException {
                            // Expects data.products_data to be an array; a missing key or field
                            // makes getJSONObject, getJSONArray or getString throw JSONException
                            // out of onAnswer.
                            JSONArray productsArray = answer.getJSONObject("data").getJSONArray("products_data");
                            for (int i = 0; i < productsArray.length(); i++) {
                                JSONObject productObj = productsArray.getJSONObject(i);
                                Product product = new Product();
                                product.setProductID(productObj.getString("prod_id"));
                                product.setProductName(productObj.getString("prod_name"));
                                product.setProductImgURL(productObj.getString("prod_img_url"));
                                product.setProductFeatures(productObj.getString("prod_features"));
                                product.setProductDealPrice(productObj.getString("prod_deal_price"));
                                product.setProductActualPrice(productObj.getString("prod_actual_price"));
                                product.setProductCategoryID(productObj.getString("prod_category_id"));
                                // Rows are appended in the server's order, and that order fixes
                                // the position a tap reads back.
                                productArrayList.add(product);
                            }
                            // After this toast an empty array still gets an adapter, which has no
                            // rows.
                            if (productArrayList.isEmpty()) {
                                Toast.makeText(getActivity(), "No products available", Toast.LENGTH_SHORT).show();
                            }
                            // The adapter is created only after every row is parsed, so all rows
                            // appear at once; CustomerTest waits for exactly three child rows.
                            recyclerView.setAdapter(new RecyclerViewProductsCustomAdapter(getActivity(), productArrayList));
                        }
                    });
        }
        return view;
    }
}
