/*
 * Supplies gallery rows from the items list, each showing an entry's original and warped images.
 * getView reuses row views through a ViewHolder kept as the view tag, resets the images to a
 * placeholder, records the current entry on the holder and asks the entry to load both bitmaps.
 * The two load listeners lock on this adapter, as getView does, and set a bitmap only if the row's
 * holder still refers to their entry, so results for an entry the row no longer shows are dropped.
 */
package app.face;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.appspot.swisscodemonkeys.old.R;

import java.util.ArrayList;

/**
 * Adapter to provide rows of images for view.
 *
 * Uses ViewHolder pattern.
 */
public final class GalleryAdapter extends BaseAdapter {
  public final LayoutInflater inflater;

  public GalleryAdapter(LayoutInflater inflater) {
    this.inflater = inflater;
  }

  @Override
  public int getCount() {
    return items.size();
  }


  /** The entries to display. */
  public final ArrayList<GalleryEntry> items = new ArrayList<>();

  /**
   * The views of one gallery row and the entry it currently shows.
   */
  public static final class ViewHolder {
    public ImageView originalView;
    public ImageView warpedView;
    public TextView optionsView;
    public GalleryEntry entry;
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Ids are plain positions, so they shift when items are inserted or removed earlier in the
    // list.
    return position;
  }

  /**
   * Synchronized with the bitmap callbacks that update the row views.
   */
  @Override
  public synchronized View getView(int position, View convertView, ViewGroup parent) {
    GalleryAdapter.ViewHolder holder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.gallery_entry, null);
      holder = new GalleryAdapter.ViewHolder();
      holder.originalView = convertView.findViewById(R.id.original);
      holder.warpedView = convertView.findViewById(R.id.warped);
      holder.optionsView = convertView.findViewById(R.id.options);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    holder.optionsView.setVisibility(View.GONE);

    // Placeholders hide the previous entry's images on a reused row until the new bitmaps arrive.
    holder.originalView.setImageResource(R.drawable.warp_placeholder);
    holder.warpedView.setImageResource(R.drawable.warp_placeholder);
    GalleryEntry entry = items.get(position);
    // The load listeners compare against this field to detect that the row now shows another
    // entry.
    holder.entry = entry;

    holder = (ViewHolder) convertView.getTag();
    entry.loadOriginal(
        new ThumbnailLoadListener(this, holder, convertView, entry));
    entry.loadWarped(
        new WarpedLoadListener(this, holder, convertView, entry));
    return convertView;
  }
}
