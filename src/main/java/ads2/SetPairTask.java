/*
 * Runnable that writes both options onto the owner's params builder within a single run, so the
 * pair is always set together. Values, including null, are stored as given.
 */
package ads2;

import ads.banner.AdRequestParams;

public final class SetPairTask implements Runnable {
    public final AlertDialogFragment owner;
    public final AlertDialogFragment.Option first;
    public final AlertDialogFragment.Option second;

    public SetPairTask(AlertDialogFragment owner, AlertDialogFragment.Option first, AlertDialogFragment.Option second) {
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AdRequestParams.Builder builder = this.owner.params;
        builder.firstOption = this.first;
        builder.secondOption = this.second;
    }
}
