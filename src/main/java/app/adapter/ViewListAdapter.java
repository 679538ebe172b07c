/*
 * Lists a caller-owned list of ready-made views: each row is the view at its position, returned as
 * is, and every row reports itself disabled so the list ignores taps on it.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Shows fixed views, such as section headers, as rows that cannot be clicked.
 */
public final class ViewListAdapter extends BaseAdapter {
  public final ArrayList<View> views;

  public ViewListAdapter(ArrayList<View> views) {
    this.views = views;
  }

  public int getCount() {
    return views.size();
  }

  public Object getItem(int position) {
    return views.get(position);
  }

  public long getItemId(int position) {
    return position;
  }

  /**
   * convertView is ignored because each row already owns its view, so rows are never recycled.
   */
  public View getView(int position, View convertView, ViewGroup parent) {
    return views.get(position);
  }

  @Override
  public boolean areAllItemsEnabled() {
    return false;
  }

  @Override
  public boolean isEnabled(int position) {
    return false;
  }
}
