/*
 * Wraps a view that is already built, such as one delivered through LoadListener; getView returns
 * it unchanged and the lifecycle hooks do nothing.
 */
package ads.scm;

import android.view.View;

import ads.scm.SCMView.AdHolder;

/** Shows a simple view. */
public final class ViewAdHolder implements AdHolder {
  public final View view;

  public ViewAdHolder(View view) {
    this.view = view;
  }

  @Override
  public final View getView() {
    return view;
  }

  @Override
  public final void onRemoved(View view) {
  }

  @Override
  public final void onPaused(View view) {
  }

  @Override
  public final void onResumed(View view) {
  }
}
