package b5;

import java.util.HashSet;

/**
 * Stand-in for the mobile-ads SDK's AdRequest and its builder (which collects test device ids).
 */
public final class g_2 {
  public g_2(a_2 builder) {
  }

  /** AdRequest.Builder. */
  public static final class a_2 {
    public final Params a = new Params();
  }

  /** The builder's request parameters. */
  public static final class Params {
    public final HashSet<String> a = new HashSet<>();
  }
}
