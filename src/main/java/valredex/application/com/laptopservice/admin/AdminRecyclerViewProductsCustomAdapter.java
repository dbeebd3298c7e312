/*
 * The orders list: each order's product as the products list shows it, plus the customer's number.
 */
package valredex.application.com.laptopservice.admin;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import valredex.application.com.laptopservice.R;
import valredex.application.com.laptopservice.adapters.RecyclerViewProductsCustomAdapter;
import valredex.application.com.laptopservice.entities.Order;
import valredex.application.com.laptopservice.entities.Product;

public class AdminRecyclerViewProductsCustomAdapter extends RecyclerViewProductsCustomAdapter {
    private final ArrayList<Order> orderArrayList;

    public AdminRecyclerViewProductsCustomAdapter(Context context, ArrayList<Order> orderArrayList) {
        // Order extends Product, so the orders are copied into a new ArrayList<Product> for the
        // base adapter. Both lists hold the same Order objects in the same order, so one position
        // indexes both. The copy is made once, so later changes to orderArrayList do not reach the
        // parent's list.
        super(context, new ArrayList<Product>(orderArrayList));
        this.orderArrayList = orderArrayList;
    }

    @Override
    public void onBindViewHolder(ProductsViewHolder holder, int position) {
        // The parent binds the product fields first, and then the customer line is added to the
        // same row. The result is "Customer: " followed by the number, for example "Customer:
        // 9876543210", and the view is made visible here.
        super.onBindViewHolder(holder, position);
        TextView textViewMobile = (TextView) holder.itemView.findViewById(R.id.customer_mobile_tv);
        textViewMobile.setText("Customer: ".concat(orderArrayList.get(position).getCustomerMobileNumber()));
        textViewMobile.setVisibility(View.VISIBLE);
    }
}
