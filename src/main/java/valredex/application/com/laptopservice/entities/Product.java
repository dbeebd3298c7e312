/*
 * Holds one product's fields as strings and is the base of Order. Prices stay strings until a
 * screen parses them: the order screen passes productDealPrice to Integer.parseInt, so it must be
 * a plain integer such as "45000" there. productCategoryID has a setter but no getter here.
 */
package valredex.application.com.laptopservice.entities;

public class Product {
    private String productID;
    private String productName;
    /**
     * Read by the order screen, which shows it after the rupee string.
     */
    private String productDealPrice;
    /**
     * Kept apart from the deal price, so both the actual and the deal figure can be shown for one
     * product.
     */
    private String productActualPrice;
    private String productFeatures;
    private String productImgURL;
    private String productCategoryID;

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDealPrice() {
        return productDealPrice;
    }

    public void setProductDealPrice(String productDealPrice) {
        this.productDealPrice = productDealPrice;
    }

    public String getProductActualPrice() {
        return productActualPrice;
    }

    public void setProductActualPrice(String productActualPrice) {
        this.productActualPrice = productActualPrice;
    }

    public String getProductFeatures() {
        return productFeatures;
    }

    public void setProductFeatures(String productFeatures) {
        this.productFeatures = productFeatures;
    }

    public String getProductImgURL() {
        return productImgURL;
    }

    public void setProductImgURL(String productImgURL) {
        this.productImgURL = productImgURL;
    }

    public void setProductCategoryID(String productCategoryID) {
        this.productCategoryID = productCategoryID;
    }
}
