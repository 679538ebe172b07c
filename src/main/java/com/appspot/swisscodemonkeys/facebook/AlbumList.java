/*
 * Shows the user's Facebook albums to pick from, and closes at once when no access token is
 * current. The album data arrives as a JSON string in the "albums" intent extra. Each element of
 * its "data" array becomes an AlbumEntry whose path points at that album's photos, and these
 * entries follow a fixed "Photos of You" entry. Item clicks go to AlbumClickListener, which is
 * given the same adapter.
 */
package com.appspot.swisscodemonkeys.facebook;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cmn.SCMActivity;

import com.albumres.AlbumLayoutIds;
import com.albumres.AlbumViewIds;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vw.Tracker;

public class AlbumList extends SCMActivity {
    private static final String TAG = AlbumList.class.getSimpleName();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before the current token is read, because the token is read
        // through the SDK.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null) {
            // Facebook was not successfully authorized before calling this activity
            finish();
        } else {
            setContentView(AlbumLayoutIds.albumList);
            setTitle("Select Facebook Album");
            ListView lv = (ListView)findViewById(AlbumViewIds.albumListView);
            ArrayAdapter<AlbumEntry> adapter = new AlbumAdapter(this, this, AlbumLayoutIds.albumItem);
            lv.setAdapter(adapter);
            
            // This entry is added before any parsing and outside the count filter, so it stays in
            // the list even when the album JSON is malformed.
            AlbumEntry ownPhotos = new AlbumEntry();
            ownPhotos.name = "Photos of You";
            ownPhotos.path = "/me/photos";
            adapter.add(ownPhotos);
            
            try {
                Bundle extras = getIntent().getExtras();
                // Invalid JSON, or a missing "data" array, ends the whole parse in the outer catch
                // and leaves only the own-photos entry.
                JSONObject json = new JSONObject(extras.getString("albums"));
                json.toString(1);
                JSONArray albums = json.getJSONArray("data");
                for (int i = 0; i < albums.length(); i++) {
                    // Each album is parsed inside its own try, so an album missing "name" or "id"
                    // is skipped without losing the rest.
                    try {
                        JSONObject album = albums.getJSONObject(i);
                        AlbumEntry entry = new AlbumEntry();
                        entry.name = album.getString("name");
                        // For example, an album with id 123 gets the path /123/photos.
                        entry.path = "/" + album.getString("id") + "/photos";
                        // Albums without a "count" field get 0, so the filter below drops them
                        // along with empty albums.
                        entry.count = album.has("count") ? album.getInt("count") : 0;
                        if (album.has("cover_photo")) {
                            JSONObject cover_photo = album.getJSONObject("cover_photo");
                            // The cover is optional, so coverUrl stays unset when there is no
                            // "cover_photo" or no "picture" in it.
                            if (cover_photo.has("picture")) {
                                entry.coverUrl = cover_photo.getString("picture");
                            }
                        }
                        if (entry.count > 0) {
                            adapter.add(entry);
                        }
                    } catch (JSONException e) {
                        // Harmless
                    }
                }
            } catch (JSONException e) {
                // Harmless
            }
            adapter.notifyDataSetChanged();
            
            lv.setOnItemClickListener(new AlbumClickListener(this, adapter));
            Tracker.start(this);
        }
    }

}
