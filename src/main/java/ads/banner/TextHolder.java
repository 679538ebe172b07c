package ads.banner;

public class TextHolder implements PromoContent.PromoSlot {
  public final CharSequence text;

  public TextHolder(String text) {
    this.text = text;
  }
}
