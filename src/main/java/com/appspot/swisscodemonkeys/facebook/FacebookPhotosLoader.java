package com.appspot.swisscodemonkeys.facebook;

import android.app.Activity;
import android.os.Bundle;

import app.adapter.EndlessAdapter;
import app.adapter.PagedData;

import com.appspot.swisscodemonkeys.old.R;

import j3.a_2;
import j3.b0_2;
import j3.g_2;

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

        a_2 session = g_2.a().c;
        PhotosPageCallback pageCallback = new PhotosPageCallback(this, result);
        b0_2 request = b0_2.m(session, path, pageCallback);
        // Written into the shared params on every call; the "after" cursor put there by the
        // callback is kept between calls.
        params.putString("fields", "id,picture,images");

        request.e = params;
        // Fixes the Graph API version used for every page request.
        request.h = "v2.4";
        request.d();
        return result;
    }

    public FacebookPhotosLoader(Activity context, String path) {
        super(context, new PagedData<>());
        this.path = path;

        this.params = new Bundle();
        // Requests 27 photos per page.
        params.putString("limit", Integer.toString(27));
        // Only "/me/photos" gets the "tagged" type filter; other paths load without it.
        if (path.equals("/me/photos")) {
            params.putString("type", "tagged");
        }
        this.loadingLayoutRes = R.layout.scm_fb_loading;
    }
}
