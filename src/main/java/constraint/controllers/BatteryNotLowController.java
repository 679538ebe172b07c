/*
 * Applies the battery-not-low requirement: only work that asks for it is matched, and it stays
 * blocked while the tracked Boolean is false.
 */
package constraint.controllers;

import androidx.annotation.NonNull;

import constraint.trackers.ConstraintTracker;

import model.WorkSpec;

/**
 * Tracks battery not low state
 */
public final class BatteryNotLowController extends ConstraintController<Boolean> {

    @Override
    public final boolean hasConstraint(@NonNull WorkSpec workSpec) {
        return workSpec.constraints.requiresBatteryNotLow;
    }

    @Override
    public final boolean isConstrained(@NonNull Boolean isBatteryNotLow) {
        // Unboxing would throw on null, but the base class reports a null value as not met before
        // calling this.
        return !isBatteryNotLow;
    }

    public BatteryNotLowController(ConstraintTracker<Boolean> tracker) {
        super(tracker);
    }
}
