package res;

import com.appspot.swisscodemonkeys.old.R;

/**
 * The attribute sets of the program's own views.
 */
public final class Styleables {
  /** SCMView: index 0 is the slot's id (its settings keys). */
  public static final int[] SCM_VIEW = R.styleable.SCMView;
  /** IconAdUnit: index 0 is the icon size. */
  public static final int[] iconAdUnit = R.styleable.IconAdUnit;
}
