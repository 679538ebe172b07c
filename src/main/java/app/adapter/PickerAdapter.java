/*
 * Joins child list adapters end to end into one adapter for a list view. Each positional method
 * walks the children in insertion order, subtracting each child's count from the position until
 * the position falls inside a child, then delegates to that child with the local index. View types
 * are laid out in consecutive blocks, one per child, each sized from the child's type count plus
 * one. Children are registered with the shared observer so their changes propagate, and once the
 * view type count has been queried no more children may be added.
 */
package app.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

public final class PickerAdapter extends BaseAdapter {

  /**
   * We keep child adapters in this list. The adapter position 'offset' is
   * impacted by child adapter's. There is a 1 to 1 correspondence between
   * child adapter positions and this list indexes.
   */
  public ArrayList adapters;
  public AdapterObserver observer;
  /**
   * Set by getViewTypeCount. After that, addAdapter and addView throw, since the total reported
   * there would no longer match the children.
   */
  public boolean unmodifiable;

  @Override
  public boolean areAllItemsEnabled() {
    return false;
  }

  public void addAdapter(ListAdapter adapter) {
    int position = adapters.size();
    if (unmodifiable) {
      throw new IllegalStateException(
        "Adapter unmodifiable, is it being changed after added to AdapterView already?");
    }
    adapters.add(position, adapter);
    adapter.registerDataSetObserver(observer);
    super.notifyDataSetChanged();
  }

  public void addView(View view) {
    int position = adapters.size();
    Set oneView = Collections.singleton(view);
    ArrayList views = new ArrayList<>();
    views.addAll(oneView);
    // Wraps the single view in a one-element list handed to its own child adapter, so it is placed
    // after the existing children.
    BaseAdapter adapter = new ViewListAdapter(views);
    if (unmodifiable) {
      throw new IllegalStateException(
        "Adapter unmodifiable, is it being changed after added to AdapterView already?");
    }
    adapters.add(position, adapter);
    adapter.registerDataSetObserver(observer);
    super.notifyDataSetChanged();
  }

  public int getViewTypeCount() {
    unmodifiable = true;
    int viewTypeCount = 0;
    for (Adapter adapter : (ArrayList<Adapter>) adapters) {
      // The extra one per child matches the offset step in getItemViewType; for example, children
      // with one and two types report 2 + 3 = 5.
      viewTypeCount += adapter.getViewTypeCount() + 1;
    }
    return viewTypeCount;
  }

  public int getCount() {
    int size = 0;
    for (Adapter adapter : (ArrayList<Adapter>) adapters) {
      int adapterSize = adapter.getCount();
      size += adapterSize;
    }
    return size;
  }

  @Override
  public boolean isEnabled(int position) {
    for (ListAdapter adapter : (ArrayList<ListAdapter>) adapters) {
      int childAdapterSize = adapter.getCount();
      if (position >= childAdapterSize) {
        position -= childAdapterSize;
      } else {
        return adapter.isEnabled(position);
      }
    }
    // Positions beyond the last child, or any position when there are no children, count as
    // disabled.
    return false;
  }

  public Object getItem(int position) {
    for (Adapter adapter : (ArrayList<Adapter>) adapters) {
      int childAdapterSize = adapter.getCount();
      if (position >= childAdapterSize) {
        position -= childAdapterSize;
      } else {
        return adapter.getItem(position);
      }
    }
    return null;
  }

  public long getItemId(int position) {
    for (Adapter adapter : (ArrayList<Adapter>) adapters) {
      int childAdapterSize = adapter.getCount();
      if (position >= childAdapterSize) {
        position -= childAdapterSize;
      } else {
        return adapter.getItemId(position);
      }
    }
    return 0;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    for (Adapter adapter : (ArrayList<Adapter>) adapters) {
      int childAdapterSize = adapter.getCount();
      if (position >= childAdapterSize) {
        position -= childAdapterSize;
      } else {
        return adapter.getView(position, convertView, parent);
      }
    }
    return null;
  }

  public int getItemViewType(int position) {
    int offset = 0;
    for (Adapter adapter : (ArrayList<Adapter>) adapters) {
      int childAdapterSize = adapter.getCount();
      if (position >= childAdapterSize) {
        position -= childAdapterSize;
        // Example: if the first child has 2 items and 1 type, position 3 becomes local index 1 in
        // the second child, and that child's types start at offset 2.
        offset += adapter.getViewTypeCount() + 1;
      } else {
        int rawReturned = adapter.getItemViewType(position);
        // IGNORE_ITEM_VIEW_TYPE is passed through without an offset.
        if (rawReturned == IGNORE_ITEM_VIEW_TYPE) {
          return rawReturned;
        } else {
          return rawReturned + offset;
        }
      }
    }
    // Reached only when the position is past every child. Returns the total of all type blocks,
    // the same value getViewTypeCount computes.
    return offset;
  }

  public boolean isEmpty() {
    for (Adapter adapter : (ArrayList<Adapter>) adapters) {
      if (!adapter.isEmpty()) {
        return false;
      }
    }
    // An adapter with no children, or with only empty ones, is empty.
    return true;
  }

  @Override
  public void notifyDataSetChanged() {
    super.notifyDataSetChanged();
  }

  @Override
  public void notifyDataSetInvalidated() {
    super.notifyDataSetInvalidated();
  }

  @Override
  public void registerDataSetObserver(DataSetObserver observer) {
    super.registerDataSetObserver(observer);
  }

  @Override
  public void unregisterDataSetObserver(DataSetObserver observer) {
    super.unregisterDataSetObserver(observer);
  }
}
