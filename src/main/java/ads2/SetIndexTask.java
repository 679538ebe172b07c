/*
 * Runnable that writes an index into the owner's params builder. It keeps 0 to 3 and stores 0
 * otherwise, so 4 becomes 0 while 3 stays.
 */
package ads2;

public final class SetIndexTask implements Runnable {
    public final AlertDialogFragment owner;
    public final int value;

    public SetIndexTask(AlertDialogFragment owner, int value) {
        this.owner = owner;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int value = this.value;
        // Out-of-range values fall back to 0.
        int index = value < 0 || value >= 4 ? 0 : value;
        this.owner.params.index = index;
    }
}
