package com.zalnonex.ads;

/**
 * Something that can reload its ad.
 */
public interface AdController {
  /**
   * Reloads this controller's ad.
   */
  void refresh();
}
