/*
 * Shows one product picked from the list held by ProductsListFragment and offers a buy button.
 * onCreate takes the product_id extra and searches the static
 * ProductsListFragment.productArrayList for a product with that ID. It fills the name, prices,
 * features and image from the match and remembers its ID in selectedProdIDStr. The buy button
 * opens CreaeteOrderActivity with that ID for a signed-in user, or sends anyone else to phone
 * verification and closes this screen.
 */
package valredex.application.com.laptopservice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import valredex.application.com.laptopservice.entities.Product;
import valredex.application.com.laptopservice.fragments.ProductsListFragment;
import valredex.application.com.laptopservice.helper.PrefManager;

public class SingleProductDetailsActivity extends AppCompatActivity {
    TextView textViewProductName, textViewProductActualPrice, textViewProductDealPrice, textViewProductFeatures;
    ImageView imageViewProduct;
    /**
     * productIDStr comes from the intent; selectedProdIDStr stays null until setDataToViews finds
     * a match.
     */
    String productIDStr, selectedProdIDStr;
    Button buyNowBtn;
    ArrayList<Product> productArrayListRef;
    PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_product_details);
        setIDS();
        prefManager = new PrefManager(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        productIDStr = intent.getStringExtra("product_id");
        // Shares the fragment's static list by reference rather than loading data, so that list
        // must already be filled when this screen opens.
        productArrayListRef = ProductsListFragment.productArrayList;
        setDataToViews();
        buyNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prefManager.isLoggedIn()) {
                    // When no product matched, a click from a signed-in user does nothing.
                    if (selectedProdIDStr != null) {
                        Intent intent = new Intent(SingleProductDetailsActivity.this, CreaeteOrderActivity.class);
                        intent.putExtra("product_id", selectedProdIDStr);
                        startActivity(intent);
                    }

                } else if (!prefManager.isLoggedIn()) {
                    Toast.makeText(SingleProductDetailsActivity.this, "Log in, in order to buy the product", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(SingleProductDetailsActivity.this, PhnoVerificationActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * Scans the whole list, and every product whose ID equals productIDStr overwrites the views,
     * so with duplicate IDs the last one is shown. productIDStr must be non-null, since equals is
     * called on it.
     */
    private void setDataToViews() {
        for (int j = 0; j < productArrayListRef.size(); j++) {
            if (productIDStr.equals(productArrayListRef.get(j).getProductID())) {
                selectedProdIDStr = productArrayListRef.get(j).getProductID();
                textViewProductName.setText(productArrayListRef.get(j).getProductName());
                // Both prices are set as the raw strings from Product, without the digit grouping
                // that the list row applies to the deal price.
                textViewProductDealPrice.setText(productArrayListRef.get(j).getProductDealPrice());
                textViewProductActualPrice.setText(productArrayListRef.get(j).getProductActualPrice());
                textViewProductFeatures.setText(productArrayListRef.get(j).getProductFeatures());
                // Picasso loads the image asynchronously into the view.
                Picasso.with(SingleProductDetailsActivity.this).
                        load(productArrayListRef.get(j).getProductImgURL()).into(imageViewProduct);
            }
        }

    }

    /**
     * Looks up every view, so it has to run after setContentView.
     */
    private void setIDS() {
        textViewProductName = (TextView) findViewById(R.id.product_name_tv);
        textViewProductActualPrice = (TextView) findViewById(R.id.product_actual_price_tv);
        textViewProductDealPrice = (TextView) findViewById(R.id.product_deal_price_tv);
        textViewProductFeatures = (TextView) findViewById(R.id.product_specifications_tv);
        imageViewProduct = (ImageView) findViewById(R.id.product_img_iv);
        buyNowBtn = (Button) findViewById(R.id.buy_now_btn);
        productArrayListRef = new ArrayList<>();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow just closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
