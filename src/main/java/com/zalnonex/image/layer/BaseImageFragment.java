package com.zalnonex.image.layer;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Fragment that has a {@link LayerImageView} and is updated from
 * {@link LayerStateProvider}. You need to implement {@link #onStateChanged()},
 * which is invoked when the provider's state differs from {@link #state}. The
 * fields {@link #imageView} and {@link #state} may be used in that method.
 * 
 * State changes are provided via local broadcasts, which are received while
 * the fragment is resumed.
 */
public abstract class BaseImageFragment extends Fragment {

    protected LayerImageView imageView;
    LayerState state;

    private final BroadcastReceiver changeReceiver = new StateChangeReceiver(this);

    private void refreshState() {
        final LayerState s = LayerStateProvider.get().peek();
        // Compares by reference, so a new LayerState object triggers onStateChanged even if equal
        // in content; the same object never does.
        if (state != s) {
            state = s;
            onStateChanged();
        }
    }

    protected abstract void onStateChanged();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that after the view is recreated the next refreshState always calls
        // onStateChanged and rebinds the new imageView.
        state = null;
    }

    @Override
    public void onPause() {
        // Unregistered before super.onPause so no state broadcast reaches the fragment while it is
        // paused.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(changeReceiver);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(changeReceiver,
                new IntentFilter(LayerStateProvider.ACTION_STATE_CHANGED));
        // Catches state changes broadcast while the fragment was paused, since the receiver was
        // not registered then.
        refreshState();
    }
}
