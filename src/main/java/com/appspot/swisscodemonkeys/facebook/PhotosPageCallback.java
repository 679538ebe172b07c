package com.appspot.swisscodemonkeys.facebook;

import app.adapter.EndlessAdapter;

import j3.b0_2;
import j3.e0_2;
import j3.o_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PhotosPageCallback implements b0_2.b_2 {

    public final FacebookPhotosLoader loader;
    public final EndlessAdapter.Page result;

    public PhotosPageCallback(FacebookPhotosLoader loader, EndlessAdapter.Page result) {
        this.loader = loader;
        this.result = result;
    }

    @Override
    public void a(e0_2 response) {
        // Anything other than a non-null response with no error is treated as a load failure and
        // thrown, so a page is only filled from a successful response.
        if (response != null && response.c == null) {
            try {
                JSONObject jsonObject = response.b;
                JSONArray dataArray = jsonObject.getJSONArray("data");
                int len = dataArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject photo = dataArray.getJSONObject(i);
                    FacebookPhotosActivity.PhotoItem item = new FacebookPhotosActivity.PhotoItem();
                    item.thumbnailUrl = photo.getString("picture");
                    // Only the first entry of "images" is used as the full-size URL; an empty
                    // array throws JSONException, which becomes a RuntimeException below.
                    item.url = photo.getJSONArray("images").getJSONObject(0).getString("source");
                    result.items.add(item);
                }

                JSONObject paging = jsonObject.optJSONObject("paging");
                // The page is last unless "paging" exists and has "next"; a missing "paging"
                // object counts as the end.
                result.isLastPage = !(paging != null && paging.has("next"));
                if (!result.isLastPage) {
                    // The cursor is stored in the loader's shared params, so the next loadPage
                    // call requests the page after this one.
                    loader.params.putString("after", paging.getJSONObject("cursors").getString("after"));
                }

            } catch (JSONException e) {
                throw new RuntimeException("Error while parsing ", e);
            }
        } else {
            o_2 error = response == null ? null : response.c;
            throw new RuntimeException(
                    "Error while loading." + (error == null ? "" : " " + error.k));
        }
    }
}
