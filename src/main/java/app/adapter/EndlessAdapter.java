package app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.appspot.swisscodemonkeys.facebook.FacebookPhotosActivity;
import com.appspot.swisscodemonkeys.facebook.FacebookPhotosLoader;
import com.appspot.swisscodemonkeys.old.R;

import app.support.AsyncTask;
import app.support.ImageLoader;
import app.ui.RetryClickListener;

import java.util.ArrayList;

/**
 * Adapter which makes it easy to display pagination-like list of items, which
 * endlessly load more items by itself when the end of list is reached. It
 * displays a "Loading" view while data is being loaded and a "Retry" view to
 * retry load if data load error occurred.
 *
 * @param <T> the real type of an item
 */
public abstract class EndlessAdapter<T> extends BaseAdapter {
  public final Activity activity;
  public final PagedData<T> source;
  public LoadTask loadTask;
  public boolean autoLoad = false;

  public final int viewTypeCount;
  public int loadState;
  public int loadingLayoutRes = R.layout.loading;

  public final ScrollListener scrollListener = new ScrollListener();

  /**
   * Items use VIEW_ITEM, and one extra row after them shows either the loading view or the error
   * view.
   */
  private static final int VIEW_LOADING = 0;
  private static final int VIEW_ERROR = 1;
  private static final int VIEW_ITEM = 2;

  /**
   * State 0 means the next page can be loaded.
   */
  private static final int LOAD_DONE = 1;
  private static final int LOAD_ERROR = 2;
  private static final int LOAD_IN_PROGRESS = 3;

  /**
   * Creates a new blank adapter. You must call {@link #loadNextPage()} to cause
   * first page to be loaded.
   */
  public EndlessAdapter(Activity activity, PagedData<T> data) {
    this.activity = activity;
    source = data;
    viewTypeCount = 3;

    // A source with nothing more to load starts as LOAD_DONE, and otherwise as 0.
    loadState = source.isLastPage ? LOAD_DONE : 0;
  }

  /**
   * Loads the next page of data. Called automatically when scrolled to the
   * bottom once a first load was started. Does nothing while a load is in
   * progress or when all data is loaded.
   */
  public void loadNextPage() {
    if (loadState != LOAD_IN_PROGRESS && loadState != LOAD_DONE) {
      autoLoad = true;
      // Set before notifyDataSetChanged so that getCount already includes the loading row.
      loadState = LOAD_IN_PROGRESS;
      notifyDataSetChanged();
      LoadTask task = new LoadTask();
      task.execute(new String[]{null});
      loadTask = task;
    }
  }

  public final class ScrollListener implements AbsListView.OnScrollListener {

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
        int visibleItemCount, int totalItemCount) {
      // Fires when the last visible row reaches the end of the list. In the error state it waits
      // for retry instead of reloading on every scroll.
      if (autoLoad
          && ((firstVisibleItem + visibleItemCount) >= totalItemCount)
          && loadState != LOAD_ERROR) {
        loadNextPage();
      }
    }
  }

  //
  // Adapter implementation
  //

  @Override
  public boolean isEnabled(int position) {
    // Only real items are enabled, not the loading or error row.
    if (position < source.items.size()) {
      return true;
    }
    return false;
  }

  public int getCount() {
    int count = source.items.size();
    // One extra row holds the loading or error view; for example, 20 items while loading gives a
    // count of 21.
    if (loadState == LOAD_IN_PROGRESS || loadState == LOAD_ERROR) {
      count++;
    }
    return count;
  }

  public Object getItem(int position) {
    if (position < source.items.size()) {
      return source.items.get(position);
    }
    if (loadState == LOAD_IN_PROGRESS) {
      return "loading in progress";
    }
    return "retry";
  }

  public long getItemId(int position) {
    if (position < source.items.size()) {
      // Item ids start at 3 so they never clash with 1 for the loading row or 2 for the retry row.
      return position + 3;
    }
    if (loadState == LOAD_IN_PROGRESS) {
      return 1;
    }
    return 2;
  }

  @Override
  public boolean hasStableIds() {
    return true;
  }

  public int getItemViewType(int position) {
    if (position < source.items.size()) {
      return VIEW_ITEM;
    }
    if (loadState == LOAD_IN_PROGRESS) {
      return VIEW_LOADING;
    }
    return VIEW_ERROR;
  }

  public int getViewTypeCount() {
    return viewTypeCount;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    int type = getItemViewType(position);
    View result = convertView;
    if (convertView == null) {
      // A view is inflated only when there is no convertView to reuse. getViewTypeCount reports 3
      // types, so reused views match their type.
      if (type >= VIEW_ITEM) {
        result = activity.getLayoutInflater().inflate(R.layout.scm_photo_item,
            null);
        // The image view is kept as the tag so that a reused row can skip findViewById.
        result.setTag((ImageView) result.findViewById(R.id.ImageView01));
      } else if (type == VIEW_LOADING) {
        result = activity.getLayoutInflater().inflate(loadingLayoutRes, null);
      } else if (type == VIEW_ERROR) {
        result = activity.getLayoutInflater().inflate(R.layout.scm_fb_error, null);
        // The retry listener needs this adapter's concrete loader subclass, and any other subclass
        // fails this cast.
        result.findViewById(R.id.retry).setOnClickListener(
            new RetryClickListener((FacebookPhotosLoader) this));
      }
    }
    // Now configure the view
    if (type >= VIEW_ITEM) {
      FacebookPhotosActivity.PhotoItem photo =
          (FacebookPhotosActivity.PhotoItem) source.items.get(position);
      ImageView imageView = (ImageView) result.getTag();
      // Cleared first so that a reused view does not show the previous photo while the new one
      // loads.
      imageView.setImageDrawable(null);
      ImageLoader imageLoader = ImageLoader.getInstance();
      String url = photo.thumbnailUrl;
      // Display is done while holding the lock on the shared loader instance.
      synchronized (imageLoader) {
        imageLoader.display(imageView, url, 0, false, null);
      }
    }
    return result;
  }

  //
  // Subclass should implement
  //

  /**
   * Load the next page of data.
   *
   * @return the new data to be added; null or a thrown exception puts the
   *         adapter in the error state
   */
  public abstract Page loadData();

  //
  // Classes
  //

  public final class LoadTask extends AsyncTask {
    @Override
    public Object doInBackground(Object[] params) {
      String[] args = (String[]) params;
      Page data;

      try {
        String scope = args[0];
        // Any exception is turned into null, which puts the adapter in the error state.
        data = loadData();
      } catch (Exception e) {
        e.printStackTrace();
        data = null;
      }

      return data;
    }

    @Override
    public void onPostExecute(Object result) {
      Page page = (Page) result;
      // The result of a cancelled task is thrown away.
      if (!this.cancelled.get()) {
        int newState;
        if (page != null) {
          source.isLastPage = page.isLastPage;
          // New items are appended after the ones already loaded. LOAD_DONE, when nothing more is
          // left, and state 0 hide the extra row.
          source.items.addAll(page.items);
          newState = source.isLastPage ? LOAD_DONE : 0;
        } else {
          // In the error state the extra row becomes the retry view, and loading on scroll stops.
          newState = LOAD_ERROR;
        }
        loadState = newState;
        notifyDataSetChanged();
      }
    }

    @Override
    public void onCancelled() {
    }
  }

  /**
   * One loaded page of items.
   *
   * @param <T> items type
   */
  public static final class Page<T> {
    public boolean isLastPage = false;
    public final ArrayList items = new ArrayList<>();
  }
}
