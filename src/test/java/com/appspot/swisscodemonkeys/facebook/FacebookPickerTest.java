/*
 * Tests the Facebook photo picker through its albums screen, sign-in, photos grid and returned
 * photo, backed by a temporary folder whose subfolder is an album and whose files are photos.
 * setUp builds a root holding me.jpg and a Holiday album of two photos, then names it in the
 * facebook.folder system property; tearDown clears the property and the current access token.
 * signedInAlbums completes the sign-in that the albums screen asks for by building the login
 * activity from its request and returning that activity's result. Loads run in the background, so
 * waitUntil polls while idling the main looper.
 */
package com.appspot.swisscodemonkeys.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.appspot.swisscodemonkeys.old.R;
import com.facebook.AccessToken;
import com.facebook.AccessTokenManager;
import com.facebook.FacebookActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

/** The Facebook picker against the sign-in and Graph stand-ins (photos from a folder). */
@RunWith(RobolectricTestRunner.class)
public class FacebookPickerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        File root = tmp.newFolder("facebook");
        Files.write(new File(root, "me.jpg").toPath(), "me".getBytes());
        File album = new File(root, "Holiday");
        album.mkdir();
        Files.write(new File(album, "a.jpg").toPath(), "photo a".getBytes());
        Files.write(new File(album, "b.jpg").toPath(), "photo b".getBytes());
        System.setProperty("facebook.folder", root.getPath());
    }

    @After
    public void tearDown() {
        // The token manager is one shared instance, so clearing the token keeps one test's sign-in
        // out of the next.
        AccessTokenManager.getInstance().setCurrentAccessToken(null, true);
        System.clearProperty("facebook.folder");
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static FacebookAlbumsActivity signedInAlbums() {
        FacebookAlbumsActivity albums = Robolectric.buildActivity(FacebookAlbumsActivity.class).setup().get();
        ShadowActivity.IntentForResult login = shadowOf(albums).getNextStartedActivityForResult();
        // Only create is run on the login activity; that is enough for it to set the result read
        // below.
        FacebookActivity signIn = Robolectric.buildActivity(FacebookActivity.class, login.intent).create().get();
        // Feeds the login result back to the albums screen as its activity result for the login
        // request.
        shadowOf(albums).receiveResult(login.intent, shadowOf(signIn).getResultCode(),
            shadowOf(signIn).getResultIntent());
        return albums;
    }

    @Test
    public void albumsThenPhotosThenPickedPhotoIsReturned() throws Exception {
        FacebookAlbumsActivity albums = signedInAlbums();
        ViewGroup content = albums.findViewById(android.R.id.content);
        waitUntil(() -> content.getChildAt(0) instanceof ListView);
        ListView list = (ListView) content.getChildAt(0);
        // Two rows: Photos of You and the Holiday album.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Photos of You", ((FacebookAlbumsActivity.AlbumItem) list.getAdapter().getItem(0)).title);
        // The Holiday row counts the two files in its folder.
        assertEquals(2, ((FacebookAlbumsActivity.AlbumItem) list.getAdapter().getItem(1)).count);

        list.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult open = shadowOf(albums).getNextStartedActivityForResult();
        // The album's id is its folder path followed by /photos.
        assertEquals("/Holiday/photos", open.intent.getStringExtra("id"));
        FacebookPhotosActivity photos = Robolectric.buildActivity(FacebookPhotosActivity.class, open.intent)
            .setup().get();
        GridView grid = photos.findViewById(R.id.gridView);
        // Waits until the second item is a loaded photo rather than a loading row.
        waitUntil(() -> grid.getAdapter().getCount() == 2
            && grid.getAdapter().getItem(1) instanceof FacebookPhotosActivity.PhotoItem);
        // The last page is loaded: asking for the next one starts no load (no loading row).
        ((app.adapter.EndlessAdapter<?>) grid.getAdapter()).loadNextPage();
        assertEquals(2, grid.getAdapter().getCount());

        // Position 1 is the second photo, the one whose file holds "photo b".
        grid.performItemClick(null, 1, 4);
        waitUntil(photos::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(photos).getResultCode());
        Intent picked = shadowOf(photos).getResultIntent();
        // The result URI points at a local file holding the picked photo's bytes.
        assertEquals("photo b", new String(Files.readAllBytes(new File(picked.getData().getPath()).toPath())));

        // Passing the photos result back makes the albums screen finish with the same URI.
        shadowOf(albums).receiveResult(open.intent, Activity.RESULT_OK, picked);
        assertTrue(albums.isFinishing());
        assertEquals(picked.getData(), shadowOf(albums).getResultIntent().getData());
    }

    @Test
    public void logoutClearsTokenAndCloses() {
        FacebookAlbumsActivity albums = signedInAlbums();
        assertNotNull(AccessTokenManager.getInstance().currentAccessToken);
        RoboMenu menu = new RoboMenu(albums);
        // The first menu item is the logout entry.
        albums.onCreateOptionsMenu(menu);
        ((RoboMenuItem) menu.getItem(0)).click();
        assertNull(AccessTokenManager.getInstance().currentAccessToken);
        assertTrue(albums.isFinishing());
        // Logout finishes with RESULT_FIRST_USER, not RESULT_OK.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(albums).getResultCode());
    }

    @Test
    public void failedPageShowsErrorRow() throws Exception {
        // A token that never expires is set directly, so the photos screen loads without the
        // sign-in step.
        AccessTokenManager.getInstance().setCurrentAccessToken(new AccessToken(new Date(Long.MAX_VALUE)), true);
        // There is no Gone folder under the root, so loading this album fails.
        Intent intent = new Intent().putExtra("id", "/Gone/photos");
        FacebookPhotosActivity photos = Robolectric.buildActivity(FacebookPhotosActivity.class, intent).setup().get();
        GridView grid = photos.findViewById(R.id.gridView);
        // The failed page is shown as a single "retry" item at position 0.
        waitUntil(() -> "retry".equals(grid.getAdapter().getItem(0)));
        View row = grid.getAdapter().getView(0, null, grid);
        assertNotNull(row.findViewById(R.id.retry));
        assertEquals(photos.getString(R.string.loading_error), ((TextView) ((ViewGroup) row).getChildAt(0)).getText());
    }
}
