package app.canvas;

/**
 * The image formats results are written in.
 */
public final class ImageFormats {
  public enum Format {
    /**
     * The only constant, so every result uses image/jpeg.
     */
    JPEG("image/jpeg");

    public final String mimeType;

    Format(String mimeType) {
      this.mimeType = mimeType;
    }
  }
}
