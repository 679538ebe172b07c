/*
 * Copies every entry of a given CreationExtras into its own extras map; the no-argument
 * constructor starts from the Empty instance.
 */
package app.viewmodel;

import d9.i_2;

public final class CreationExtrasMap extends CreationExtras {

    public CreationExtrasMap() {
        this(CreationExtras.Empty.INSTANCE);
    }

    public CreationExtrasMap(CreationExtras creationExtras) {
        super();
        i_2.e(creationExtras, "initialExtras");
        this.extras.putAll(creationExtras.extras);
    }
}
