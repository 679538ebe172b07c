package ads.scm;

import android.content.Context;

import display.ScreenUtil;

import callback.AdClickCallback;

import app.support.UiUtil;

import org.json.JSONException;
import org.json.JSONObject;

import ads.scm.SCMView.AdHolder;

/**
 * Defines the configuration and how to create ads. Providers are defined via a JSON blob and are
 * cached by their configuration key.
 */
public abstract class AdProvider {
  /** Size requirements for an ad. Can be 0 in width or height to mean auto size. */
  public static final class AdSize {
    /**
     * Both sizes are in pixels.
     */
    public final int width;
    public final int height;

    public AdSize(int width, int height) {
      this.width = width;
      this.height = height;
    }
  }

  public final Context context;

  /**
   * Configures this instance from the JSON configuration.
   */
  public void configure(JSONObject conf) throws JSONException {
  }

  /**
   * Creates the ad or returns null if the ad cannot be created.
   */
  public abstract AdHolder createView(Context context, AdSize size, AdClickCallback onAdClickListener);

  /**
   * Gets the height of this ad for the given context, in pixels. Defaults to 90dp on tablets and
   * 50dp otherwise.
   */
  public int getHeight(Context context) {
    // Matches the usual banner heights: 90 dp on tablets and 50 dp on phones.
    return ScreenUtil.dpToPx(UiUtil.isTablet(context) ? 90.0F : 50.0F);
  }

  public AdProvider(Context context) {
    this.context = context;
  }
}
