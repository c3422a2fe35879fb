/*
 * Stand-in for the maker's in-app billing helper and the store's billing service behind it
 * (not served). The store answers unpaid: it owns nothing and knows no product until a call
 * registers its details, and a purchase flow ends as not paid unless a test's own call has
 * marked that product paid. A paid purchase is owned until it is consumed.
 */
package jp.co.moregames.InAppBilling.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
    public static final String ACTION_PURCHASE = "jp.co.moregames.InAppBilling.PURCHASE";

    private static final String TAG = "IabHelper";

    // The store, shared by every helper.
    private static final Map<String, SkuDetails> storeDetails = new HashMap<String, SkuDetails>();
    private static final Set<String> paidSkus = new HashSet<String>();
    private static final Map<String, Purchase> ownedPurchases = new HashMap<String, Purchase>();
    private static int orderCount = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean setupDone = false;
    private boolean debugLog = false;
    private int requestCode = -1;
    private OnIabPurchaseFinishedListener purchaseListener;
    private Purchase flowPurchase;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }

    /**
     * Context and key are ignored: nothing is bound to a billing service and no purchase signature
     * is checked, both of which Play billing needs them for.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    /** Registers a product's details with the store: a test's or a try's input. */
    public static void addSkuDetails(SkuDetails details) {
        storeDetails.put(details.getSku(), details);
    }

    /** Marks a product paid, so that its next purchase flow succeeds: a test's own call only. */
    public static void setPaid(String sku) {
        paidSkus.add(sku);
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    /**
     * Setup always reports success on the next main-loop turn, where Play billing can report that
     * billing is unavailable.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        handler.post(new Runnable() {
            public void run() {
                setupDone = true;
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException {
        if (!setupDone) {
            throw new IabException(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "IAB helper is not set up."));
        }
        Inventory inventory = new Inventory();
        for (Purchase purchase : ownedPurchases.values()) {
            inventory.addPurchase(purchase);
        }
        // Details come back for every registered product, whatever moreSkus names.
        if (querySkuDetails) {
            for (SkuDetails details : storeDetails.values()) {
                inventory.addSkuDetails(details);
            }
        }
        if (debugLog) {
            Log.d(TAG, "queryInventory: " + ownedPurchases.keySet() + " " + storeDetails.keySet());
        }
        return inventory;
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        handler.post(new Runnable() {
            public void run() {
                try {
                    listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
                            queryInventory(true, null));
                } catch (IabException e) {
                    listener.onQueryInventoryFinished(e.getResult(), null);
                }
            }
        });
    }

    /** Opens the store's purchase screen; its result comes back through handleActivityResult. */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String developerPayload) {
        this.requestCode = requestCode;
        purchaseListener = listener;
        flowPurchase = null;
        // A paid product is owned from the moment the flow starts, before any result arrives.
        if (paidSkus.contains(sku)) {
            flowPurchase = new Purchase(sku, developerPayload, "GPA.0000-" + (++orderCount));
            ownedPurchases.put(sku, flowPurchase);
        }
        activity.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra("sku", sku), requestCode);
    }

    /**
     * resultCode and data are ignored: the outcome rests only on whether setPaid was called, so a
     * cancelled screen still succeeds for a paid product.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode || purchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        if (flowPurchase == null) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Not paid."), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), flowPurchase);
        }
        return true;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        handler.post(new Runnable() {
            public void run() {
                listener.onConsumeFinished(purchase, consume(purchase));
            }
        });
    }

    public void consumeAsync(final List<Purchase> purchases, final OnConsumeMultiFinishedListener listener) {
        handler.post(new Runnable() {
            public void run() {
                List<IabResult> results = new ArrayList<IabResult>();
                for (Purchase purchase : purchases) {
                    results.add(consume(purchase));
                }
                listener.onConsumeMultiFinished(purchases, results);
            }
        });
    }

    private IabResult consume(Purchase purchase) {
        if (ownedPurchases.remove(purchase.getSku()) == null) {
            return new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku());
        }
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku());
    }

    public void dispose() {
        setupDone = false;
        purchaseListener = null;
    }
}
