/*
 * Adapts a DelayedTarget to Runnable, so that running it calls target.fire().
 */
package ads.banner;

public final class DelayedCallRunnable implements Runnable {
  public final DelayedTarget target;

    public DelayedCallRunnable(DelayedTarget target) {
      this.target = target;
    }

    @Override
    public void run() {
      target.fire();
    }
  }
