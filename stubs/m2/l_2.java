package m2;

/**
 * Stand-in for the ad SDK's task that applies a banner's size; the empty banner has no size to
 * apply.
 */
public final class l_2 implements Runnable {
  public l_2(o_2 banner, o_2.c_2 width, o_2.c_2 height) {
  }

  @Override
  public void run() {
  }
}
