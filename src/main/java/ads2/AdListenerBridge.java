/*
 * Implements AdEvents.Listener and only keeps a final reference to the AlertDialogFragment passed
 * to its constructor.
 */
package ads2;

import ads.banner.AdEvents;

public final class AdListenerBridge implements AdEvents.Listener {
    public final AlertDialogFragment owner;

    public AdListenerBridge(AlertDialogFragment owner) {
        this.owner = owner;
    }
}
