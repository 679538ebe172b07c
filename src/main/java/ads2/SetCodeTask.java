/*
 * Runnable that writes a code into the owner's params builder. It keeps 0 to 2 as given and stores
 * 0 for anything else, so 3 or -1 become 0.
 */
package ads2;

public final class SetCodeTask implements Runnable {
    public final AlertDialogFragment owner;
    public final int value;

    public SetCodeTask(AlertDialogFragment owner, int value) {
        this.owner = owner;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int value = this.value;
        // Out-of-range values fall back to 0.
        int code = value < 0 || value >= 3 ? 0 : value;
        this.owner.params.code = code;
    }
}
