/*
 * Copies Options into sizes as width then height, and takes padding as depth.
 */
package ads.banner;

public final class SizeConfig
{
  public final int[] sizes;
  public final int depth;

  public SizeConfig(Options options)
  {
    this.sizes = new int[] {options.width, options.height};
    this.depth = options.padding;
  }

  public static final class Options
  {
    public int width;
    public int height;
    public int padding;
  }
}
