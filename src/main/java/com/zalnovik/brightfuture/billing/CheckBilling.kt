/*
 * Connects to the Play billing client and, once setup succeeds, caches details for the one SKU in
 * a shared map and scans the purchases already owned. A successful purchase from the listener, or
 * an owned purchase matching the SKU, shows a toast and sets
 * HoroscopeMainActivity.appSettings.isBoo. The client and the details map live in the companion,
 * so checkSubscription has to run, and setup has to finish, before launchBilling can use them.
 */
package com.zalnovik.brightfuture.billing

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.zalnovik.brightfuture.activity.HoroscopeMainActivity

class CheckBilling {
    companion object{
        /**
         * Replaced by each checkSubscription call, and read with !! everywhere else, so it must be
         * set before any other member runs.
         */
        var mBillingClient : BillingClient? = null
        /**
         * Filled by the querySkuDetails callback and keyed by SKU string; a repeated query for the
         * same SKU overwrites that entry.
         */
        val mSkuDetailsMap: MutableMap<String, SkuDetails> =
        LinkedHashMap()
        /**
         * The only SKU that is queried and compared against owned purchases; outside code can read
         * it but cannot change it.
         */
        var mSkuId : String = "subscription_1"
            private set
        /**
         * Takes the details cached for skuId, so it relies on the asynchronous details query
         * having already stored them.
         */
        fun launchBilling(activity: Activity?, skuId: String) {
            val purchaseParams = BillingFlowParams
                .newBuilder()
                .setSkuDetails(mSkuDetailsMap[skuId])
                .build()
            mBillingClient!!.launchBillingFlow(activity, purchaseParams)
        }
    }
    fun checkSubscription(context: Context){
            // Any OK response with a non-null purchase list counts as success; the listener does
            // not check which SKU was bought.
            mBillingClient = BillingClient.newBuilder(context).setListener(
                PurchasesUpdatedListener { responseCode, purchases ->
                    if (responseCode == BillingClient.BillingResponse.OK) {
                        if (purchases != null) {
                            payComplete(context)
                        }
                    }
                }
            ).build()

            // The connection is asynchronous, so the queries below only run inside
            // onBillingSetupFinished.
            mBillingClient!!.startConnection(object : BillingClientStateListener {
                override fun onBillingServiceDisconnected() {
                    // Error.
                    Toast.makeText(context, "Sorry, there are some problems while subscription bought. please try again later.", Toast.LENGTH_LONG).show()
                }

                // On OK, the details query starts in the background, while the purchase query
                // returns its list directly.
                override fun onBillingSetupFinished(billingResponseCode: Int) {
                    if (billingResponseCode == BillingClient.BillingResponse.OK) {
                        querySkuDetails()
                        val purchases = queryPurchases()
                        val subsCount = purchases.size

                        // Each owned purchase whose sku equals mSkuId calls payComplete, so two
                        // matches give two toasts.
                        for (i in 0 until subsCount) {
                            val purchase = purchases[i]
                            if (TextUtils.equals(mSkuId, purchase.sku)) {
                                payComplete(context)
                            }
                        }

                    } else {
                        // Other setup codes are only printed, and nothing retries the connection.
                        println(billingResponseCode.toString())
                    }
                }
            })
    }
    /**
     * Requests the details of the subscription SKU asynchronously and
     * caches the returned details by SKU.
     */
    private fun querySkuDetails() {
    val params = SkuDetailsParams.newBuilder()
    val skuList: MutableList<String> =
    ArrayList()
        skuList.add(mSkuId)
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)
        // The callback treats a response code of 0 as success and stores each returned detail
        // under its own sku.
        mBillingClient!!.querySkuDetailsAsync(
            params.build()
        ) { responseCode, skuDetailsList ->
            if (responseCode == 0) {
                for (skuDetails in skuDetailsList) {
                    val sku = skuDetails.sku
                    mSkuDetailsMap[sku] = skuDetails
                }
            }
        }
    }

    /**
     * Query Google Play Billing for existing purchases.
     */
    private fun queryPurchases(): List<Purchase> {
        val purchasesResult = mBillingClient!!.queryPurchases(BillingClient.SkuType.INAPP)
        return purchasesResult.purchasesList
    }

    private fun payComplete(context: Context){
        Toast.makeText(context, "Congratulations! You bought subscription.", Toast.LENGTH_LONG).show()
        // The flag is set both for new purchases and for purchases found at setup.
        HoroscopeMainActivity.appSettings.isBoo = true

    }
}
