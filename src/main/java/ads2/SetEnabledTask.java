/*
 * Runnable that, when run, copies a boolean fixed at construction into the owner's enabled field,
 * with no checks.
 */
package ads2;

public final class SetEnabledTask implements Runnable {
    public final AlertDialogFragment owner;
    public final boolean value;

    public SetEnabledTask(AlertDialogFragment owner, boolean value) {
        this.owner = owner;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.owner.enabled = this.value;
    }
}
