/*
 * Matches work that needs a METERED network and decides from the tracked NetworkState whether that
 * requirement holds now.
 */
package constraint.controllers;

import android.os.Build;

import androidx.annotation.NonNull;

import app.constraints.NetworkState;

import constraint.trackers.ConstraintTracker;

import model.WorkSpec;

import work.Logger;
import work.NetworkType;

/**
 * Determine if Network is metered with job constraints
 */
public final class NetworkMeteredController extends ConstraintController<NetworkState> {
    static {
        Logger.tag("NetworkMeteredCtrlr");
    }

    @Override
    public final boolean hasConstraint(@NonNull WorkSpec workSpec) {
        return workSpec.constraints.requiredNetworkType == NetworkType.METERED;
    }

    @Override
    public final boolean isConstrained(@NonNull NetworkState state) {
        // On O and up both connected and metered are required; below O the metered flag is not
        // read at all, so any connection counts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return !(state.connected && state.metered);
        } else {
            Logger.get().debug();
        }
        return !state.connected;
    }

    public NetworkMeteredController(ConstraintTracker<NetworkState> tracker) {
        super(tracker);
    }
}
