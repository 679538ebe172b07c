package m2;

/**
 * Stand-in for the ad SDK's ad-unit id.
 */
public final class a_2 {
  public static a_2 a(String id) {
    return new a_2();
  }
}
