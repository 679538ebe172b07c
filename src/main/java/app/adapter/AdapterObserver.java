/*
 * Relays change and invalidation callbacks from a child adapter to the given PickerAdapter, which
 * then re-notifies its own observers.
 */
package app.adapter;

import android.database.DataSetObserver;

public final class AdapterObserver extends DataSetObserver {

  public final PickerAdapter adapter;

  public AdapterObserver(PickerAdapter adapter) {
    super();
    this.adapter = adapter;
  }

  @Override
  public void onChanged() {
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onInvalidated() {
    adapter.notifyDataSetInvalidated();
  }
}
