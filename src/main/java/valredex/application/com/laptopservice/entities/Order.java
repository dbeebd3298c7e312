/*
 * A Product with the ordering customer's mobile number; because it extends Product, a list of
 * orders can be bound by the products adapter, as the admin orders list does.
 */
package valredex.application.com.laptopservice.entities;

public class Order extends Product {
    private String customerMobileNumber;

    public String getCustomerMobileNumber() {
        return customerMobileNumber;
    }

    public void setCustomerMobileNumber(String customerMobileNumber) {
        this.customerMobileNumber = customerMobileNumber;
    }
}
