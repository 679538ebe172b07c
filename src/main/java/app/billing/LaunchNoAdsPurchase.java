package app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.play_billing.zzaf;
import com.google.android.gms.internal.play_billing.zzak;
import com.google.android.gms.internal.play_billing.zzb;

import app.support.ErrorLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

/**
 * Launches the Play purchase flow for the "no_ads" product. It runs only when the client reports
 * ready and the connection state is READY; in every other case the listener is told the service
 * disconnected.
 */
public final class LaunchNoAdsPurchase extends d9.j_2 implements c9.a_2 {
    public final BillingConnection service;
    public final String productId;

    public LaunchNoAdsPurchase(BillingConnection billingConnection) {
        super(0);
        this.service = billingConnection;
        this.productId = "no_ads";
    }

    @Override // c9.a_2
    public final Object a() {
        BillingConnection failedService;
        // A client that is not ready, or a state other than READY, leads to onServiceDisconnected
        // and no launch attempt.
        if (this.service.billingClient.u()) {
            BillingConnection billingConnection = this.service;
            if (billingConnection.state == ConnectionState.READY) {
                SkuDetails skuDetails = billingConnection.skuDetailsById.get(this.productId);
                boolean found = skuDetails != null;
                // A missing SKU is recorded through ErrorLog and the method then returns without
                // notifying the listener. This differs from the not-ready branches.
                ErrorLog.check("product not found " + this.productId, found);
                if (found && skuDetails != null) {
                    // The list always holds exactly one SKU, so the same-type and same-package
                    // loops below never run. They only matter if more products are added.
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(skuDetails);
                    boolean hasProducts = !arrayList.isEmpty();
                    if (!hasProducts) {
                        throw new IllegalArgumentException("Details of the products must be provided.");
                    }
                    // This is unreachable, because the line above already throws whenever the list
                    // is empty.
                    if (!hasProducts) {
                        throw null;
                    }
                    if (arrayList.contains(null)) {
                        throw new IllegalArgumentException("SKU cannot be null.");
                    }
                    if (arrayList.size() > 1) {
                        String type = ((SkuDetails) arrayList.get(0)).a();
                        int size = arrayList.size();
                        for (int i = 0; i < size; i++) {
                            SkuDetails otherDetails = (SkuDetails) arrayList.get(i);
                            // A "play_pass_subs" entry on either side of the comparison exempts
                            // that pair from the type check.
                            if (!type.equals("play_pass_subs") && !otherDetails.a().equals("play_pass_subs") && !type.equals(otherDetails.a())) {
                                throw new IllegalArgumentException("SKUs should have the same type.");
                            }
                        }
                        String packageName = ((SkuDetails) arrayList.get(0)).b.optString("packageName");
                        int size2 = arrayList.size();
                        for (int i2 = 0; i2 < size2; i2++) {
                            SkuDetails otherDetails = (SkuDetails) arrayList.get(i2);
                            if (!type.equals("play_pass_subs") && !otherDetails.a().equals("play_pass_subs") && !packageName.equals(otherDetails.b.optString("packageName"))) {
                                throw new IllegalArgumentException("All SKUs must have the same package name.");
                            }
                        }
                    }
                    k2.d_2 params = new k2.d_2();
                    // This is true only when the first SKU's JSON carries a non-empty packageName.
                    // A true value alone later requires client.o, the extra-params support.
                    params.a = hasProducts && !((SkuDetails) arrayList.get(0)).b.optString("packageName").isEmpty();
                    params.b = null;
                    params.c = null;
                    // No old purchase and no external transaction id are ever supplied, so both
                    // flags are false and the exclusivity check never throws.
                    boolean hasOldPurchase = (TextUtils.isEmpty(null) && TextUtils.isEmpty(null)) ? false : true;
                    boolean hasExternalTransaction = !TextUtils.isEmpty(null);
                    if (hasOldPurchase && hasExternalTransaction) {
                        throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                    }
                    k2.d_2.b_2 updateParams = new k2.d_2.b_2();
                    updateParams.a = null;
                    updateParams.c = 0;
                    updateParams.d = 0;
                    updateParams.b = null;
                    params.d = updateParams;
                    params.f = new ArrayList(arrayList);
                    params.g = false;
                    // The product-details list is empty, so the launch is driven by SkuDetails and
                    // passes the productList.isEmpty() gate.
                    params.e = zzaf.zzk();
                    BillingConnection billingConnection2 = this.service;
                    k2.b_2 client = billingConnection2.billingClient;
                    Activity activity = billingConnection2.activity;
                    com.android.billingclient.api.a_2 result;
                    // Each failure branch below sets result and leaves this block, most of them
                    // through break launch. Every path must assign result before the response-code
                    // handling that follows.
                    launch:
                    {
                        // With no connection held, the code returns the result stored in b_2.r and
                        // logs it. Unlike the other failures, it does not call client.w.
                        if (client.h != null && client.h.b.a != null) {
                            if (!client.u()) {
                                result = com.android.billingclient.api.b_2.k;
                                client.j.f(d0.n_2.C(2, 2, result));
                                client.w(result);
                            } else {
                                ArrayList skuList = new ArrayList();
                                skuList.addAll(params.f);
                                List productList = params.e;
                                SkuDetails firstSku = (SkuDetails) zzak.zza(skuList, null);
                                k2.d_2.a_2 firstProduct = (k2.d_2.a_2) zzak.zza(productList, null);
                                if (firstSku == null) {
                                    firstProduct.getClass();
                                    throw null;
                                }
                                String skuId = firstSku.b.optString("productId");
                                String skuType = firstSku.a();
                                if (!skuType.equals("subs") || client.m) {
                                    // Any extra parameter, including packageName-derived params.a,
                                    // makes the launch fail with result b_2.g unless the client
                                    // supports extra buy-intent params (client.o).
                                    if ((params.b != null || params.c != null || params.d.b != null || params.d.c != 0 || params.d.d != 0 || params.a || params.g) && !client.o) {
                                        zzb.zzk("BillingClient", "Current client doesn't support extra params for buy intent.");
                                        result = com.android.billingclient.api.b_2.g;
                                        client.j.f(d0.n_2.C(18, 2, result));
                                        client.w(result);
                                    } else if (skuList.size() > 1 && !client.t) {
                                        zzb.zzk("BillingClient", "Current client doesn't support multi-item purchases.");
                                        result = com.android.billingclient.api.b_2.n;
                                        client.j.f(d0.n_2.C(19, 2, result));
                                        client.w(result);
                                    } else if (productList.isEmpty() || client.u) {
                                        Future future;
                                        int failureReason;
                                        if (client.o) {
                                            boolean pendingPurchases = client.p;
                                            boolean alternativeBilling = client.w;
                                            String libraryVersion = client.f;
                                            Bundle bundle = new Bundle();
                                            bundle.putString("playBillingLibraryVersion", libraryVersion);
                                            // A replacement mode takes priority over the proration
                                            // mode, and both are sent under "prorationMode". Zero
                                            // means unset, so no key is written. Both are zero
                                            // here.
                                            int replacementMode = params.d.d;
                                            if (replacementMode != 0) {
                                                bundle.putInt("prorationMode", replacementMode);
                                            } else {
                                                int prorationMode = params.d.c;
                                                if (prorationMode != 0) {
                                                    bundle.putInt("prorationMode", prorationMode);
                                                }
                                            }
                                            if (!TextUtils.isEmpty(params.b)) {
                                                bundle.putString("accountId", params.b);
                                            }
                                            if (!TextUtils.isEmpty(params.c)) {
                                                bundle.putString("obfuscatedProfileId", params.c);
                                            }
                                            if (params.g) {
                                                bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                bundle.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{null})));
                                            }
                                            if (!TextUtils.isEmpty(params.d.a)) {
                                                bundle.putString("oldSkuPurchaseToken", params.d.a);
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                bundle.putString("oldSkuPurchaseId", null);
                                            }
                                            if (!TextUtils.isEmpty(params.d.b)) {
                                                bundle.putString("originalExternalTransactionId", params.d.b);
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                bundle.putString("paymentsPurchaseParams", null);
                                            }
                                            if (pendingPurchases) {
                                                bundle.putBoolean("enablePendingPurchases", true);
                                            }
                                            if (alternativeBilling) {
                                                bundle.putBoolean("enableAlternativeBilling", true);
                                            }
                                            boolean hasPackageName;
                                            if (!skuList.isEmpty()) {
                                                ArrayList<String> detailsTokens = new ArrayList<>();
                                                ArrayList<String> offerIdTokens = new ArrayList<>();
                                                ArrayList<String> offerIds = new ArrayList<>();
                                                ArrayList<Integer> offerTypes = new ArrayList<>();
                                                ArrayList<String> docIds = new ArrayList<>();
                                                int skuCount = skuList.size();
                                                boolean hasOfferIdTokens = false;
                                                boolean hasOfferIds = false;
                                                boolean hasOfferTypes = false;
                                                boolean hasDocIds = false;
                                                for (int i = 0; i < skuCount; i++) {
                                                    SkuDetails details = (SkuDetails) skuList.get(i);
                                                    // Blank tokens are skipped, so this list can be
                                                    // shorter than the SKU list. The offer lists below
                                                    // keep one entry per SKU, so their indices stay
                                                    // aligned.
                                                    if (!details.b.optString("skuDetailsToken").isEmpty()) {
                                                        detailsTokens.add(details.b.optString("skuDetailsToken"));
                                                    }
                                                    JSONObject json = details.b;
                                                    String offerIdToken = json.optString("offerIdToken");
                                                    // When the camelCase key is absent, the snake_case
                                                    // "offer_id_token" is read as a fallback.
                                                    if (offerIdToken.isEmpty()) {
                                                        offerIdToken = json.optString("offer_id_token");
                                                    }
                                                    String offerId = details.b.optString("offer_id");
                                                    int offerType = details.b.optInt("offer_type");
                                                    String docId = details.b.optString("serializedDocid");
                                                    offerIdTokens.add(offerIdToken);
                                                    hasOfferIdTokens |= !TextUtils.isEmpty(offerIdToken);
                                                    offerIds.add(offerId);
                                                    hasOfferIds |= !TextUtils.isEmpty(offerId);
                                                    offerTypes.add(Integer.valueOf(offerType));
                                                    hasOfferTypes |= offerType != 0;
                                                    hasDocIds |= !TextUtils.isEmpty(docId);
                                                    docIds.add(docId);
                                                }
                                                if (!detailsTokens.isEmpty()) {
                                                    bundle.putStringArrayList("skuDetailsTokens", detailsTokens);
                                                }
                                                // Each offer list is sent only when at least one SKU
                                                // has a non-empty value or a non-zero type.
                                                // Otherwise the key stays absent.
                                                if (hasOfferIdTokens) {
                                                    bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                                }
                                                if (hasOfferIds) {
                                                    bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                                                }
                                                if (hasOfferTypes) {
                                                    bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                                                }
                                                if (hasDocIds) {
                                                    bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", docIds);
                                                }
                                                hasPackageName = true;
                                                // The first SKU goes out as the main item. Only SKUs
                                                // from index 1 onward are listed as additional
                                                // items, with their types in parallel order.
                                                if (skuList.size() > 1) {
                                                    ArrayList<String> additionalSkus = new ArrayList<>(skuList.size() - 1);
                                                    ArrayList<String> additionalSkuTypes = new ArrayList<>(skuList.size() - 1);
                                                    for (int i = 1; i < skuList.size(); i++) {
                                                        additionalSkus.add(((SkuDetails) skuList.get(i)).b.optString("productId"));
                                                        additionalSkuTypes.add(((SkuDetails) skuList.get(i)).a());
                                                    }
                                                    bundle.putStringArrayList("additionalSkus", additionalSkus);
                                                    bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                                }
                                            } else {
                                                hasPackageName = true;
                                                // This branch needs a non-empty productList, and any
                                                // product in that list throws at the line below. So
                                                // the bundle puts after that line run only if the
                                                // list is empty.
                                                ArrayList<String> additionalSkus = new ArrayList<>(productList.size() - 1);
                                                ArrayList<String> additionalSkuTypes = new ArrayList<>(productList.size() - 1);
                                                ArrayList<String> detailsTokens = new ArrayList<>();
                                                ArrayList<String> offerIdTokens = new ArrayList<>();
                                                ArrayList<String> docIds = new ArrayList<>();
                                                if (productList.size() > 0) {
                                                    ((k2.d_2.a_2) productList.get(0)).getClass();
                                                    throw null;
                                                }
                                                bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                                if (!detailsTokens.isEmpty()) {
                                                    bundle.putStringArrayList("skuDetailsTokens", detailsTokens);
                                                }
                                                if (!docIds.isEmpty()) {
                                                    bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", docIds);
                                                }
                                                if (!additionalSkus.isEmpty()) {
                                                    bundle.putStringArrayList("additionalSkus", additionalSkus);
                                                    bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                                }
                                            }
                                            // Offer id tokens require client.r. Without it, the
                                            // launch fails with b_2.o before any request is sent.
                                            if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.r) {
                                                result = com.android.billingclient.api.b_2.o;
                                                client.j.f(d0.n_2.C(21, 2, result));
                                                client.w(result);
                                                break launch;
                                            }
                                            if (!TextUtils.isEmpty(firstSku.b.optString("packageName"))) {
                                                bundle.putString("skuPackageName", firstSku.b.optString("packageName"));
                                            } else {
                                                // An empty SKU package name clears hasPackageName,
                                                // which rules out request type 15 below.
                                                if (firstProduct != null) {
                                                    throw null;
                                                }
                                                hasPackageName = false;
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                bundle.putString("accountName", null);
                                            }
                                            Intent intent = activity.getIntent();
                                            if (intent == null) {
                                                zzb.zzk("BillingClient", "Activity's intent is null.");
                                            } else {
                                                // When the activity was started with a PROXY_PACKAGE
                                                // extra, that package is passed on. A lookup failure
                                                // sends the literal "package not found" as the
                                                // version.
                                                if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                                                    String stringExtra = intent.getStringExtra("PROXY_PACKAGE");
                                                    bundle.putString("proxyPackage", stringExtra);
                                                    try {
                                                        bundle.putString("proxyPackageVersion", client.i.getPackageManager().getPackageInfo(stringExtra, 0).versionName);
                                                    } catch (PackageManager.NameNotFoundException ignored) {
                                                        bundle.putString("proxyPackageVersion", "package not found");
                                                    }
                                                }
                                            }
                                            // Request type is chosen in priority order: 17 for
                                            // ProductDetails, 15 when client.s is set and a
                                            // package name is present, 9 when client.p is set, and
                                            // 6 otherwise.
                                            int requestType = (client.u && !productList.isEmpty()) ? 17 : (client.s && hasPackageName) ? 15 : client.p ? 9 : 6;
                                            future = client.z(new k2.f_2(client, requestType, skuId, skuType, params, bundle), 5000L, null, client.g);
                                            // This code is logged if the response bundle is null.
                                            // A non-null bundle with an error is logged as 23
                                            // instead.
                                            failureReason = 78;
                                        } else {
                                            future = client.z(new k2.g_2(client, skuId, skuType, 0), 5000L, null, client.g);
                                            failureReason = 80;
                                        }
                                        if (future != null) {
                                            try {
                                                // The wait for the buy intent is capped at 5000 ms.
                                                // Timeout and cancellation both map to b_2.l, and
                                                // any other exception maps to b_2.k.
                                                Bundle buyBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                                int buyResponseCode = zzb.zzb(buyBundle, "BillingClient");
                                                String debugMessage = zzb.zzg(buyBundle, "BillingClient");
                                                if (buyResponseCode != 0) {
                                                    zzb.zzk("BillingClient", "Unable to buy item, Error response code: " + buyResponseCode);
                                                    result = com.android.billingclient.api.b_2.a(buyResponseCode, debugMessage);
                                                    client.j.f(d0.n_2.C(buyBundle != null ? 23 : failureReason, 2, result));
                                                    client.w(result);
                                                    break launch;
                                                }
                                                // The PendingIntent is handed to
                                                // ProxyBillingActivity, which launches it. result
                                                // becomes b_2.j only after startActivity returns.
                                                Intent buyIntent = new Intent(activity, ProxyBillingActivity.class);
                                                buyIntent.putExtra("BUY_INTENT", (PendingIntent) buyBundle.getParcelable("BUY_INTENT"));
                                                activity.startActivity(buyIntent);
                                            } catch (TimeoutException | CancellationException e) {
                                                zzb.zzl("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
                                                result = com.android.billingclient.api.b_2.l;
                                                client.j.f(d0.n_2.C(4, 2, result));
                                                client.w(result);
                                                break launch;
                                            } catch (Exception e2) {
                                                zzb.zzl("BillingClient", "Exception while launching billing flow. Try to reconnect", e2);
                                                result = com.android.billingclient.api.b_2.k;
                                                client.j.f(d0.n_2.C(5, 2, result));
                                                client.w(result);
                                                break launch;
                                            }
                                            result = com.android.billingclient.api.b_2.j;
                                        } else {
                                            // A null future means the request was never scheduled,
                                            // and the failure is logged with code 25.
                                            result = com.android.billingclient.api.b_2.k;
                                            client.j.f(d0.n_2.C(25, 2, result));
                                            client.w(result);
                                        }
                                    } else {
                                        zzb.zzk("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                                        result = com.android.billingclient.api.b_2.p;
                                        client.j.f(d0.n_2.C(20, 2, result));
                                        client.w(result);
                                    }
                                } else {
                                    zzb.zzk("BillingClient", "Current client doesn't support subscriptions.");
                                    result = com.android.billingclient.api.b_2.m;
                                    client.j.f(d0.n_2.C(9, 2, result));
                                    client.w(result);
                                }
                            }
                        } else {
                            result = com.android.billingclient.api.b_2.r;
                            client.j.f(d0.n_2.C(12, 2, result));
                        }
                    }
                    d9.i_2.d(result, "launchBillingFlow(...)");
                    int responseCode = result.a;
                    // Response code 7 is neither treated as a failure nor as a success here. Only
                    // other non-zero codes are logged and reported as a disconnect.
                    if (responseCode == 7) {
                        String tag = this.service.tag;
                    } else if (responseCode != 0) {
                        String tag = this.service.tag;
                        String productId = this.productId;
                        this.service.getClass();
                        ErrorLog.log(" purchase " + productId + " failed " + BillingConnection.describe(result));
                        failedService = this.service;
                        failedService.listener.onServiceDisconnected(failedService);
                    }
                }
            } else {
                failedService = this.service;
                failedService.listener.onServiceDisconnected(failedService);
            }
        } else {
            failedService = this.service;
            failedService.listener.onServiceDisconnected(failedService);
        }
        return s8.i_2.a;
    }
}
