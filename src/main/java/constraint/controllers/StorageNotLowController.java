/*
 * Applies the storage-not-low requirement: only work that asks for it is matched, and it stays
 * blocked while the tracked Boolean is false.
 */
package constraint.controllers;

import androidx.annotation.NonNull;

import constraint.trackers.ConstraintTracker;

import model.WorkSpec;

/**
 * Used for checking storage low state
 */
public final class StorageNotLowController extends ConstraintController<Boolean> {

    @Override
    public final boolean hasConstraint(@NonNull WorkSpec workSpec) {
        return workSpec.constraints.requiresStorageNotLow;
    }

    @Override
    public final boolean isConstrained(@NonNull Boolean isStorageNotLow) {
        // Unboxing would throw on null, but the base class reports a null value as not met before
        // calling this.
        return !isStorageNotLow;
    }

    public StorageNotLowController(ConstraintTracker<Boolean> tracker) {
        super(tracker);
    }
}
