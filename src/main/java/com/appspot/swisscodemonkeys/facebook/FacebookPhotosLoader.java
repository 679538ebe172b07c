/*
 * Loads the user's Facebook photos page by page for an endless list. Each loadData call sends a
 * blocking Graph API request for path with the shared params bundle. PhotosPageCallback fills the
 * returned page and writes the next "after" cursor back into params, so the following call
 * continues where the last page ended.
 */
package com.appspot.swisscodemonkeys.facebook;

import android.app.Activity;
import android.os.Bundle;

import app.adapter.EndlessAdapter;
import app.adapter.PagedData;

import com.appspot.swisscodemonkeys.old.R;
import com.facebook.AccessToken;
import com.facebook.AccessTokenManager;
import com.facebook.GraphRequest;

public final class FacebookPhotosLoader extends EndlessAdapter<FacebookPhotosActivity.PhotoItem> {

    public static final int TAG;
    public final String path;
    public final Bundle params;

    static {
        TAG = 0;
    }

    @Override
    public EndlessAdapter.Page loadData() {

        EndlessAdapter.Page result = new EndlessAdapter.Page<>();

        AccessToken accessToken = AccessTokenManager.getInstance().currentAccessToken;
        PhotosPageCallback pageCallback = new PhotosPageCallback(this, result);
        GraphRequest request = GraphRequest.newGraphPathRequest(accessToken, path, pageCallback);
        params.putString("fields", "id,picture,images");

        request.parameters = params;
        request.version = "v2.4";
        // executeAndWait blocks until the callback has run, so result is already filled, or an
        // exception has been thrown, before it is returned.
        request.executeAndWait();
        return result;
    }

    public FacebookPhotosLoader(Activity context, String path) {
        super(context, new PagedData<>());
        this.path = path;

        this.params = new Bundle();
        params.putString("limit", Integer.toString(27));
        if (path.equals("/me/photos")) {
            params.putString("type", "tagged");
        }
        this.loadingLayoutRes = R.layout.scm_fb_loading;
    }
}
