/*
 * Creates ViewModels from a fixed array of class and function pairs. Only the overload taking
 * CreationExtrasMap builds anything; the one-argument create always throws.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import d9.i_2;

public final class ViewModelFactory implements ViewModelProvider.Factory {
    public final ViewModelInitializer<?>[] initializers;

    public ViewModelFactory(ViewModelInitializer<?>... viewModelInitializerArr) {
        super();
        i_2.e(viewModelInitializerArr, "initializers");
        this.initializers = viewModelInitializerArr;
    }

    @Override
    public final ViewModel create(Class cls) {
        throw new UnsupportedOperationException(
                "Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");
    }

    @Override
    public final ViewModel create(Class cls, CreationExtrasMap creationExtras) {
        int i = 0;
        ViewModel viewModel = null;
        // The loop does not stop at a match: every initializer is checked, and the last one for
        // which i_2.a returns true sets the result.
        while (true) {
            ViewModelInitializer<?>[] viewModelInitializerArr = this.initializers;
            if (i >= viewModelInitializerArr.length) {
                break;
            }
            ViewModelInitializer<?> viewModelInitializer = viewModelInitializerArr[i];
            boolean matches = i_2.a(viewModelInitializer.clazz, cls);
            i++;
            if (matches) {
                Object created = viewModelInitializer.initializer.h(creationExtras);
                // Output that is not a ViewModel resets the result to null, which leads to the
                // exception below unless a later initializer matches.
                if (created instanceof ViewModel) {
                    viewModel = (ViewModel) created;
                } else {
                    viewModel = null;
                }
            }
        }
        // With no matching initializer, or a null final result, the class name goes into the
        // IllegalArgumentException message.
        if (viewModel != null) {
            return viewModel;
        }
        throw new IllegalArgumentException("No initializer set for given class " + cls.getName());
    }
}
