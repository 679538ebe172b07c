/*
 * Tests the share picker ShareActivity with intents built the way the effect screen builds them.
 * Before each test, a small JPEG is served for the IMAGE content URI, and two packages are
 * registered as handling ACTION_SEND for images. The history file shareactivity_picker, a JSON
 * array of package names, sets the ranking, and each pick is appended to it. The picker lists a
 * gallery row, a Top apps section from the history and an Other apps section. The tests cover
 * starting a chosen app, the gallery row finishing the picker, hiding the preview for an untyped
 * intent, and opening the store page for a Facebook app that is not installed.
 */
package chooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.share.picker.GalleryTarget;
import app.share.picker.ShareTarget;
import app.support.AppContext;

import com.appspot.swisscodemonkeys.old.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The share picker as the effect screen opens it after a save. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
  static final Uri IMAGE = Uri.parse("content://com.appspot.swisscodemonkeys.old.files/saved/old1.jpg");

  Application app;

  @Before
  public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    // Robolectric makes a new application for each test, so the static AppContext.appContext is
    // pointed at this one before any picker is built.
    AppContext.appContext = app;
    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
    Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
    // Each read gets a fresh stream over the same JPEG bytes, so the image can be opened more than
    // once.
    shadowOf(app.getContentResolver()).registerInputStreamSupplier(IMAGE, () -> new ByteArrayInputStream(jpeg.toByteArray()));
    for (String pkg : new String[] {"com.example.mail", "com.example.chat"}) {
      ComponentName component = new ComponentName(pkg, pkg + ".Send");
      IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
      filter.addCategory(Intent.CATEGORY_DEFAULT);
      filter.addDataType("image/*");
      // Each package gets one activity, named pkg.Send, whose filter matches the image/jpeg send
      // intent the picker resolves.
      shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
      shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }
  }

  /** The intent of app.face.ShareResultHandler. */
  static Intent pickerIntent(Application app) {
    Intent send = new Intent(Intent.ACTION_SEND);
    send.putExtra(Intent.EXTRA_TEXT, "Look at me\n\n---\nby @old https://example.com/old");
    send.putExtra(Intent.EXTRA_STREAM, IMAGE);
    send.setType("image/jpeg");
    Intent picker = new Intent(app, ShareActivity.class);
    picker.putExtra(Intent.EXTRA_INTENT, send);
    picker.putExtra("replacement_url", "https://example.com/old");
    ArrayList<GalleryTarget> items = new ArrayList<GalleryTarget>();
    items.add(new GalleryTarget(0));
    items.add(new GalleryTarget());
    picker.putExtra("display_items", items);
    picker.putExtra("twitter_text", "Old me by @old");
    return picker;
  }

  void writeHistory(String... packages) throws Exception {
    FileOutputStream out = app.openFileOutput("shareactivity_picker", 0);
    // The file holds a JSON array of package names, oldest first.
    out.write(new JSONArray(packages).toString().getBytes());
    out.close();
  }

  List<String> history() throws Exception {
    JSONArray array = new JSONArray(new String(Files.readAllBytes(app.getFileStreamPath("shareactivity_picker").toPath())));
    List<String> list = new ArrayList<String>();
    for (int i = 0; i < array.length(); i++) {
      list.add(array.getString(i));
    }
    return list;
  }

  /** The rows as package names, a header as its title. */
  static List<String> rows(ListView list) {
    List<String> rows = new ArrayList<String>();
    ListAdapter adapter = list.getAdapter();
    for (int i = 0; i < adapter.getCount(); i++) {
      Object item = adapter.getItem(i);
      // Targets are shown by package name and section headers, which are TextViews, by their text.
      rows.add(item instanceof ShareTarget ? ((ShareTarget) item).getPackageName()
          : ((android.widget.TextView) item).getText().toString());
    }
    return rows;
  }

  @Test
  public void listsRankedTargetsAndStartsTheClickedOne() throws Exception {
    writeHistory("com.example.chat");
    ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, pickerIntent(app)).setup().get();
    ListView list = activity.findViewById(R.id.optionList);

    // chat is in the history, so it ranks under Top apps, where the Facebook row is also listed
    // though not installed; mail has no history and falls under Other apps.
    assertEquals(List.of("save_to_gallery", "Top apps", "com.example.chat", "com.facebook.katana",
        "Other apps", "com.example.mail"), rows(list));

    // Position 5 is the mail row in the list above.
    list.performItemClick(null, 5, 5);

    ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(ShareActivity.shareRequestCode, started.requestCode);
    assertEquals(new ComponentName("com.example.mail", "com.example.mail.Send"), started.intent.getComponent());
    assertEquals(Intent.ACTION_SEND, started.intent.getAction());
    assertEquals(IMAGE, started.intent.getParcelableExtra(Intent.EXTRA_STREAM));
    // The started intent grants read access to the content URI so the receiving app can open the
    // image.
    assertTrue((started.intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    // The pick is appended after the existing entry.
    assertEquals(List.of("com.example.chat", "com.example.mail"), history());
  }

  @Test
  public void fullHistoryDropsItsOldestAndGalleryEntryClosesThePicker() throws Exception {
    String[] full = new String[15];
    for (int i = 0; i < full.length; i++) {
      // Ten mail entries and five chat entries rank mail above chat.
      full[i] = i < 10 ? "com.example.mail" : "com.example.chat";
    }
    writeHistory(full);
    ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, pickerIntent(app)).setup().get();
    ListView list = activity.findViewById(R.id.optionList);
    // Every installed app is already in the history, so no Other apps section is shown.
    assertEquals(List.of("save_to_gallery", "Top apps", "com.example.mail", "com.example.chat",
        "com.facebook.katana"), rows(list));

    // Position 0 is the gallery row.
    list.performItemClick(null, 0, 0);

    assertNull(shadowOf(activity).getNextStartedActivityForResult());
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    // Fifteen entries go in and fifteen come out: the oldest, at index 0, is dropped and
    // save_to_gallery is appended at the end.
    List<String> expected = new ArrayList<String>(List.of(full).subList(1, 15));
    expected.add("save_to_gallery");
    assertEquals(expected, history());
  }

  @Test
  public void intentWithoutTypeShowsNoPreview() {
    Intent picker = pickerIntent(app);
    // Replaces the send intent with a view intent that carries the URI but no MIME type.
    picker.putExtra(Intent.EXTRA_INTENT, new Intent(Intent.ACTION_VIEW, IMAGE));
    ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, picker).setup().get();
    assertEquals(android.view.View.GONE, activity.findViewById(R.id.previewImage).getVisibility());
  }

  @Test
  public void missingFacebookOpensItsStorePage() throws Exception {
    ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Details");
    IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    filter.addDataScheme("market");
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, filter);
    // With checkActivities on, starting an intent that no registered activity handles throws, so
    // the market activity above must resolve the store link.
    shadowOf(app).checkActivities(true);
    ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, pickerIntent(app)).setup().get();
    ListView list = activity.findViewById(R.id.optionList);
    int facebook = rows(list).indexOf("com.facebook.katana");

    list.performItemClick(null, facebook, facebook);

    // The store link names the missing package and adds a URL-encoded referrer with source, medium
    // and campaign.
    assertEquals("market://details?id=com.facebook.katana&referrer=utm_source%3Dcom.appspot.swisscodemonkeys.old"
        + "%26utm_medium%3Dapp%26utm_campaign%3Dshare_dialog", shadowOf(activity).getNextStartedActivity().getDataString());
    // No history was written first, so opening the store page leaves that package as the only
    // pick.
    assertEquals(List.of("com.facebook.katana"), history());
  }
}
