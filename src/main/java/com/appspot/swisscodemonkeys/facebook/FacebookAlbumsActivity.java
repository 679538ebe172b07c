/*
 * Lists the user's albums once a login exists. setupContent shows a loading layout and requests
 * /me/albums with selected fields. On success it replaces the loading layout with a list headed by
 * a synthetic "Photos of You" entry; on error it shows a toast and finishes. Choosing an album
 * starts the photos screen with REQUEST_CODE. A picked photo (RESULT_OK) is passed on to this
 * activity's caller, and a logout (RESULT_FIRST_USER) also closes this screen.
 */
package com.appspot.swisscodemonkeys.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.appspot.swisscodemonkeys.old.R;

import app.support.ErrorLog;
import app.support.UiUtil;

import com.facebook.AccessTokenManager;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookAlbumsActivity extends BaseFacebookActivity {
    /**
     * Taken from the shared UiUtil id sequence, so it differs from other codes drawn from the same
     * sequence.
     */
    public static final int REQUEST_CODE = UiUtil.ids.next();

    /**
     * count defaults to 0, and coverUrl stays null when an album has no cover picture.
     */
    public static final class AlbumItem {
        public String path;
        public String title;
        public String coverUrl;
        public int count;
    }

    @Override
    public final void setupContent() {
        setContentView(R.layout.scm_fb_loading);

        Bundle params = new Bundle();
        // Only these fields are requested; the parser below reads name, id, count and
        // cover_photo.picture from them.
        params.putString("fields", "id,name,count,cover_photo{id,link,picture},type");

        GraphRequest req = GraphRequest.newGraphPathRequest(AccessTokenManager.getInstance().currentAccessToken, "/me/albums",
            new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse response) {
                    // A null response is treated as an error with no details, so error receives
                    // null.
                    if (response == null || response.error != null) {
                        FacebookRequestError error = (response != null ? response.error : null);
                        error(error);
                    } else {
                        success(response.rawResponse);
                    }
                }

                private void error(FacebookRequestError error) {
                    String errorString = "There was an error loading your photos.";
                    // The SDK's message is appended only when present, giving "There was an error
                    // loading your photos." followed by a space and the message.
                    if (error != null && error.errorMessage != null) {
                        errorString += " " + error.errorMessage;
                    }
                    Toast.makeText(FacebookAlbumsActivity.this, errorString, Toast.LENGTH_SHORT)
                        .show();
                    finish();
                }

                private void success(String response) {
                    AlbumAdapter adapter = new AlbumAdapter(FacebookAlbumsActivity.this,
                        FacebookAlbumsActivity.this);

                    // "Photos of you" fake album
                    AlbumItem photos = new AlbumItem();
                    photos.title = "Photos of You";
                    photos.path = "/me/photos";
                    adapter.add(photos);

                    JSONException parseException = null;
                    try {
                        JSONObject val = new JSONObject(response);
                        JSONArray data = val.getJSONArray("data");
                        // Each album is parsed in its own try, so a malformed entry is skipped
                        // without stopping the rest; only the last exception is kept for
                        // reporting.
                        for (int i = 0; i < data.length(); ++i) {
                            try {
                                JSONObject album = data.getJSONObject(i);
                                AlbumItem albumItem = new AlbumItem();
                                albumItem.title = album.getString("name");
                                // The album id becomes a photos path; for example, id 123 gives
                                // /123/photos.
                                albumItem.path = "/" + album.getString("id") + "/photos";
                                albumItem.count = album.has("count") ? album.getInt("count") : 0;

                                if (album.has("cover_photo")) {
                                    JSONObject cover = album.getJSONObject("cover_photo");
                                    if (cover.has("picture")) {
                                        albumItem.coverUrl = cover.getString("picture");
                                    }
                                }

                                // Albums with a count of 0, including those with no count field,
                                // are left out of the list.
                                if (albumItem.count > 0) {
                                    adapter.add(albumItem);
                                }
                            } catch (JSONException e) {
                                parseException = e;
                            }
                        }
                    } catch (JSONException e) {
                        // A top-level failure, such as a missing data array, still shows the list
                        // with only the synthetic entry.
                        parseException = e;
                    }

                    if (parseException != null) {
                        // Parse errors are reported once through ErrorLog and are not shown to the
                        // user.
                        ErrorLog.report("showAlbums", parseException);
                    }

                    ListView listView = new ListView(FacebookAlbumsActivity.this);
                    listView.setDivider(null);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new AlbumClickListener(FacebookAlbumsActivity.this, adapter));
                    setContentView(listView);
                }
            });
        req.parameters = params;
        req.version = "v2.4";
        req.executeAsync();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set after super.onCreate, which may already have launched login or called
        // setupContent.
        setTitle(R.string.facebook_albums);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes, including the login request code, get only the
        // base-class handling above.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(resultCode, data);
                finish();
            } else if (resultCode == Activity.RESULT_FIRST_USER) {
                finish();
            }
        }
    }
}
