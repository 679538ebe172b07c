/*
 * Holds a fixed text string as a promo slot for OverlayView.
 */
package ads.banner;

public class TextHolder implements OverlayView.PromoSlot {
  public final CharSequence text;

  public TextHolder(String text) {
    this.text = text;
  }
}
