/*
 * Keeps a fragment's bitmap field in step with the shared BitmapStore while the fragment is
 * resumed. On resume it registers a local receiver for the store's change action and then pulls
 * the current bitmap at once. Subclasses react through onBitmapChanged.
 */
package com.zalnonex.image;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Common logic for Fragments dealing with Bitmaps
 */
public abstract class BaseBitmapFragment extends Fragment {

    private final BroadcastReceiver bitmapReceiver = new BitmapReceiver(this);

    public Bitmap bitmap;

    final void updateBitmap() {
        Bitmap b = BitmapStore.getInstance().getBitmap();
        // Reference comparison, not content: storing the same Bitmap object again fires no
        // callback, while a different object, including null, does.
        if (bitmap != b) {
            bitmap = b;
            onBitmapChanged();
        }
    }

    /**
     * Override this to get called when the bitmap changes
     */
    protected abstract void onBitmapChanged();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference makes the next updateBitmap after the view is rebuilt see a
        // change, so onBitmapChanged runs again for the new views.
        bitmap = null;
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(bitmapReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        final LocalBroadcastManager bm = LocalBroadcastManager.getInstance(getActivity());
        bm.registerReceiver(bitmapReceiver, new IntentFilter(BitmapStore.ACTION_BITMAP_CHANGED));
        // Pulling here covers changes made while paused, when the receiver was unregistered and no
        // broadcast could arrive.
        updateBitmap();
    }

}
