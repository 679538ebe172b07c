/*
 * Exposes an IBinder as an IInterface; asBinder returns the binder passed to the constructor, kept
 * in a final field.
 */
package binder;

import android.os.IBinder;
import android.os.IInterface;

public class RemoteBinder implements IInterface {
    public final IBinder binder;

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    public RemoteBinder(IBinder binder) {
        this.binder = binder;
    }
}
