package m2;

/**
 * Stand-in for the ad SDK's ad-unit id.
 */
public final class a_2 {
  public final String id;

  private a_2(String id) {
    this.id = id;
  }

  public static a_2 a(String id) {
    return new a_2(id);
  }
}
