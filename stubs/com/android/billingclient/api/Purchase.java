package com.android.billingclient.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Play Billing library's Purchase: one purchase as the store reports it, its
 * original JSON and the store's signature of it. The field names are the ones the app code reads.
 */
public final class Purchase {
  public final String a;
  public final String b;
  public final JSONObject c;

  public Purchase(String originalJson, String signature) throws JSONException {
    a = originalJson;
    b = signature;
    c = new JSONObject(originalJson);
  }

  /** The purchased product ids. */
  public ArrayList<String> a() {
    ArrayList<String> ids = new ArrayList<>();
    JSONArray list = c.optJSONArray("productIds");
    if (list != null) {
      for (int i = 0; i < list.length(); i++) {
        ids.add(list.optString(i));
      }
    } else if (c.has("productId")) {
      ids.add(c.optString("productId"));
    }
    return ids;
  }
}
