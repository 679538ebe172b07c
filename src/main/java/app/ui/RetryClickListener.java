/*
 * Wires a retry control to the photo loader, so each click asks the loader for its next page
 * again.
 */
package app.ui;

import android.view.View;

import com.appspot.swisscodemonkeys.facebook.FacebookPhotosLoader;

/** Retries loading the page that failed. */
public final class RetryClickListener implements View.OnClickListener {
    public final FacebookPhotosLoader loader;

    public RetryClickListener(FacebookPhotosLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onClick(View v) {
        loader.loadNextPage();
    }
}
