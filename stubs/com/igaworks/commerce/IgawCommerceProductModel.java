/*
 * Stand-in for IgaWorks' product model (not served): holds a purchased product for logging.
 */
package com.igaworks.commerce;

public class IgawCommerceProductModel {
    private String text;

    public static IgawCommerceProductModel create(String productId, String productName, Double price,
            Double discount, Integer quantity, IgawCommerce.Currency currency,
            IgawCommerceProductCategoryModel category, IgawCommerceProductAttrModel attributes) {
        IgawCommerceProductModel model = new IgawCommerceProductModel();
        model.text = productId + " (" + productName + ") " + price + " " + currency + " x" + quantity
                + " -" + discount + " [" + category + "] " + attributes;
        return model;
    }

    @Override
    public String toString() {
        return text;
    }
}
