/*
 * Stand-in for the billing helper's Purchase (not served): one purchase the store made.
 */
package jp.co.moregames.InAppBilling.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String sku;
    private final String developerPayload;
    private final String orderId;

    Purchase(String sku, String developerPayload, String orderId) {
        this.sku = sku;
        this.developerPayload = developerPayload;
        this.orderId = orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOriginalJson() {
        try {
            return new JSONObject().put("orderId", orderId).put("productId", sku)
                    .put("developerPayload", developerPayload).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    /** The stand-in store signs nothing. */
    public String getSignature() {
        return "";
    }

    @Override
    public String toString() {
        return "PurchaseInfo:" + getOriginalJson();
    }
}
