package app.adapter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * All items loaded so far by an {@link EndlessAdapter}.
 *
 * @param <T> items type
 */
public final class PagedData<T> implements Serializable {
  public final ArrayList items = new ArrayList<>();

  /**
   * EndlessAdapter reads this to choose its starting load state.
   */
  public boolean isLastPage = false;
}
