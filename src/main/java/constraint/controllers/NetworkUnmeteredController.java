/*
 * Matches work that needs an unmetered network and treats any metered or missing connection as
 * blocking it.
 */
package constraint.controllers;

import android.os.Build;

import androidx.annotation.NonNull;

import app.constraints.NetworkState;

import constraint.trackers.ConstraintTracker;

import model.WorkSpec;

import work.NetworkType;

/**
 * Determine if Network is unmetered with job constraints
 */
public final class NetworkUnmeteredController extends ConstraintController<NetworkState> {

    @Override
    public final boolean hasConstraint(@NonNull WorkSpec spec) {
        NetworkType networkType = spec.constraints.requiredNetworkType;
        // TEMPORARILY_UNMETERED work is matched only on R and up; on older releases this
        // controller does not pick it up.
        return (networkType == NetworkType.UNMETERED
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && networkType == NetworkType.TEMPORARILY_UNMETERED));
    }

    @Override
    public final boolean isConstrained(@NonNull NetworkState state) {
        // No version check here: it must be connected and not metered on every release, so a
        // metered connection is always constrained.
        return !state.connected || state.metered;
    }

    public NetworkUnmeteredController(ConstraintTracker<NetworkState> tracker) {
        super(tracker);
    }
}
