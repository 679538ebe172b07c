/*
 * Matches work that needs a NOT_ROAMING network and decides from the tracked NetworkState whether
 * that requirement holds now.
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
 * Determine if Network is roaming with job constraints
 */
public final class NetworkNotRoamingController extends ConstraintController<NetworkState> {

    static {
        Logger.tag("NetworkNotRoamingCtrlr");
    }

    @Override
    public final boolean hasConstraint(@NonNull WorkSpec workSpec) {
        return workSpec.constraints.requiredNetworkType == NetworkType.NOT_ROAMING;
    }

    @Override
    public final boolean isConstrained(@NonNull NetworkState state) {
        // On N and up the network must be connected and not roaming; below N the roaming flag is
        // ignored, so a roaming connection still counts as met.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return !(state.connected && state.notRoaming);
        } else {
            Logger.get().debug();
        }
        return !state.connected;
    }

    public NetworkNotRoamingController(ConstraintTracker<NetworkState> tracker) {
        super(tracker);
    }
}
