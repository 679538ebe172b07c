package mediation;

import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for the ad SDK's registry of test device ids: none are registered.
 */
public final class TestDevices {
  public static final TestDevices INSTANCE = new TestDevices();

  public final AtomicReference<Set<String>> ids = new AtomicReference<>();
}
