package app.base;

import android.app.Application;

import app.support.AppContext;
import app.support.PreferencesStore;

/**
 * The application base: sets the global context before any other code reads it.
 */
public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        AppContext.appContext = this;
        PreferencesStore.instance.context = this;
        // Called after both assignments so anything it starts already sees the context.
        super.onCreate();
    }
}
