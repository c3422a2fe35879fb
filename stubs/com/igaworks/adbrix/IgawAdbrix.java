/*
 * Stand-in for IgaWorks' Adbrix (an analytics service, not served): logs each purchase it is given.
 */
package com.igaworks.adbrix;

import android.content.Context;
import android.util.Log;

import com.igaworks.commerce.IgawCommerce;
import com.igaworks.commerce.IgawCommerceProductModel;

public class IgawAdbrix {
    public static void purchase(Context context, String orderId, IgawCommerceProductModel product,
            IgawCommerce.IgawPaymentMethod paymentMethod) {
        Log.i("IgawAdbrix", "purchase: " + orderId + " " + product + " " + paymentMethod);
    }
}
