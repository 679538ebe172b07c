package androidx.emoji2.text;

import m2.o_2;

/**
 * Stand-in for the ad SDK's banner load task (not an emoji2 class, the name is the SDK's): the
 * load is never filled.
 */
public final class m_2 implements Runnable {
  public m_2(o_2 banner, int kind) {
  }

  @Override
  public void run() {
  }
}
