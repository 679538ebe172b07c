/*
 * Matches work that needs a CONNECTED network and checks it against the tracked NetworkState.
 */
package constraint.controllers;

import android.os.Build;

import androidx.annotation.NonNull;

import app.constraints.NetworkState;

import constraint.trackers.ConstraintTracker;

import model.WorkSpec;

import work.NetworkType;

/**
 * Determine if Network is Connected with job constraints
 */
public final class NetworkConnectedController extends ConstraintController<NetworkState> {

    @Override
    public final boolean hasConstraint(@NonNull WorkSpec workSpec) {
        return workSpec.constraints.requiredNetworkType == NetworkType.CONNECTED;
    }

    @Override
    public final boolean isConstrained(@NonNull NetworkState state) {
        // From Android O on, the connection must also be validated; on older releases being
        // connected is enough. For example, connected but not validated is constrained on O and up
        // only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return !(state.connected && state.validated);
        }
        return !state.connected;
    }

    public NetworkConnectedController(ConstraintTracker<NetworkState> tracker) {
        super(tracker);
    }
}
