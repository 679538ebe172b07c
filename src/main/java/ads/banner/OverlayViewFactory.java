/*
 * Provider factory whose create() returns a new OverlayView for the given context on each call.
 */
package ads.banner;

import android.content.Context;

import ads.scm.AdProviderRegistry;

public final class OverlayViewFactory implements AdProviderRegistry.ProviderFactory {
  @Override
  public OverlayView create(Context context) {
    return new OverlayView(context);
  }
}
