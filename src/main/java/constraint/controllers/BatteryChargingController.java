/*
 * Applies the charging requirement: a work spec is matched only if it requires charging, and the
 * tracked Boolean, power connected, blocks it while false.
 */
package constraint.controllers;

import androidx.annotation.NonNull;

import constraint.trackers.ConstraintTracker;

import model.WorkSpec;

/**
 * Tracks battery charging state
 */
public final class BatteryChargingController extends ConstraintController<Boolean> {

    @Override
    public final boolean hasConstraint(@NonNull WorkSpec workSpec) {
        return workSpec.constraints.requiresCharging;
    }

    @Override
    public final boolean isConstrained(@NonNull Boolean isPowerConnected) {
        // Unboxing would throw on null, but the base class reports a null value as not met before
        // calling this.
        return !isPowerConnected;
    }

    public BatteryChargingController(ConstraintTracker<Boolean> tracker) {
        super(tracker);
    }
}
