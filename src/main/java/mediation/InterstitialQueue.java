package mediation;

import java.util.ArrayList;

/** Data class for interstitials waiting to be shown. */
public final class InterstitialQueue {

    /** Loading interstitials. */
    public final ArrayList loaders = new ArrayList();
    /** True once an interstitial is shown. */
    public boolean shown;
    /** Currently shown interstitial. */
    public Object current;
}
