/*
 * Places an order for one product, picked by the "product_id" extra from the loaded products list,
 * in the signed-in customer's name and phone number.
 */
package valredex.application.com.laptopservice;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import valredex.application.com.laptopservice.Utils.Utils;
import valredex.application.com.laptopservice.app.ProductController;
import valredex.application.com.laptopservice.entities.Product;
import valredex.application.com.laptopservice.fragments.ProductsListFragment;
import valredex.application.com.laptopservice.helper.PrefManager;

/**
 * Reads the static ProductsListFragment.productArrayList, so the products must already be loaded
 * before this screen opens; if no product's id matches the extra, the name and price views keep
 * whatever the layout gives them.
 */
public class CreaeteOrderActivity extends AppCompatActivity {
    /**
     * Kept as a field so that the button's listener posts the same id that picked the product
     * shown.
     */
    String productIDStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_order);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        productIDStr = getIntent().getStringExtra("product_id");
        // Every product with a matching id is written to the views, so with duplicate ids the last
        // one wins. The deal price is parsed with Integer.parseInt, so a price such as "45000" is
        // formatted by Utils after the R.string.Rs text, and a price that is not a plain integer
        // throws NumberFormatException here.
        for (Product product : ProductsListFragment.productArrayList) {
            if (product.getProductID().equals(productIDStr)) {
                ((TextView) findViewById(R.id.product_name_tv)).setText(product.getProductName());
                ((TextView) findViewById(R.id.product_deal_price_tv)).setText(getString(R.string.Rs)
                        .concat(Utils.getFormatedAmount(Integer.parseInt(product.getProductDealPrice()))));
            }
        }
        // Read once in onCreate and final so the listener can use it; the mobile number posted is
        // the one stored when the screen opened.
        final HashMap<String, String> user = new PrefManager(this).getUserDetails();
        ((TextView) findViewById(R.id.customer_name_tv)).setText(user.get("name"));
        ((TextView) findViewById(R.id.customer_mobile_tv)).setText(user.get("mobile"));

        findViewById(R.id.place_order_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isConnected already toasts when offline, so returning is all that is left to do.
                if (!ProductController.isConnected(CreaeteOrderActivity.this)) {
                    return;
                }
                // Builds the form {tag=create_order_tag, prod_id=<product id>, c_phno=<customer
                // mobile>}.
                ProductController.post(CreaeteOrderActivity.this, ProductController.form("create_order_tag",
                        "prod_id", productIDStr, "c_phno", user.get("mobile")), new ProductController.AnswerListener() {
                    @Override
                    public void onAnswer(JSONObject answer) throws JSONException {
                        // A missing "success" key makes getInt throw JSONException, which
                        // ProductController.post catches and shows as a toast; only a value of 1
                        // closes the screen.
                        if (answer.getInt("success") == 1) {
                            Toast.makeText(CreaeteOrderActivity.this, "Order placed successfully", Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(CreaeteOrderActivity.this, "Unable To Place Your Order", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
