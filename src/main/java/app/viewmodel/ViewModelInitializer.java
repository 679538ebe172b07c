/*
 * Pairs a ViewModel class with the function in initializer that ViewModelFactory calls with the
 * creation extras; the constructor always stores b0_2$d.f, whatever class is given.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.b0_2$d;

import c9.l_2;

public final class ViewModelInitializer<T extends ViewModel> {

    public final Class<T> clazz;
    public final l_2<CreationExtras, T> initializer;

    public ViewModelInitializer(Class cls) {
        b0_2$d function = b0_2$d.f;
        this.clazz = cls;
        this.initializer = (l_2<CreationExtras, T>) (l_2) function;
    }
}
