/*
 * Turns one Graph API photos response into a page of PhotoItems and advances the loader's cursor.
 * Every photo in the "data" array becomes an item whose thumbnail comes from "picture" and whose
 * full URL is the "source" of the first "images" entry.
 */
package com.appspot.swisscodemonkeys.facebook;

import app.adapter.EndlessAdapter;

import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PhotosPageCallback implements GraphRequest.Callback {

    public final FacebookPhotosLoader loader;
    public final EndlessAdapter.Page result;

    public PhotosPageCallback(FacebookPhotosLoader loader, EndlessAdapter.Page result) {
        this.loader = loader;
        this.result = result;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        if (response != null && response.error == null) {
            try {
                JSONObject jsonObject = response.jsonObject;
                JSONArray dataArray = jsonObject.getJSONArray("data");
                int len = dataArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject photo = dataArray.getJSONObject(i);
                    FacebookPhotosActivity.PhotoItem item = new FacebookPhotosActivity.PhotoItem();
                    item.thumbnailUrl = photo.getString("picture");
                    item.url = photo.getJSONArray("images").getJSONObject(0).getString("source");
                    result.items.add(item);
                }

                JSONObject paging = jsonObject.optJSONObject("paging");
                // The page is the last one unless a paging object with a "next" link is present;
                // for example, a response whose paging holds only "cursors" ends the list.
                result.isLastPage = !(paging != null && paging.has("next"));
                if (!result.isLastPage) {
                    // Writing the cursor into the loader's shared params makes the next loadData
                    // call request the following page.
                    loader.params.putString("after", paging.getJSONObject("cursors").getString("after"));
                }

            } catch (JSONException e) {
                // Parse and request failures are not returned as empty pages but thrown; a failed
                // request carries the Graph error's type and message when there is one.
                throw new RuntimeException("Error while parsing ", e);
            }
        } else {
            FacebookRequestError error = response == null ? null : response.error;
            throw new RuntimeException(
                    "Error while loading." + (error == null ? "" : " " + error.typeAndMessage));
        }
    }
}
