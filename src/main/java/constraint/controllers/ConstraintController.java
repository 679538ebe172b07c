package constraint.controllers;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;

import app.constraints.ConstraintListener;
import app.constraints.WorkConstraintsCallback;
import app.constraints.WorkConstraintsTracker;

import constraint.trackers.ConstraintTracker;

import model.WorkSpec;

import work.Logger;

/**
 * Keep track of all matching jobs against state
 */
public abstract class ConstraintController<T> implements ConstraintListener<T> {

    /**
     * Receiver of the constraint state of the matching work ids.
     */
    public interface Callback {
    }

    public final ConstraintTracker<T> tracker;

    /**
     * Ids of the WorkSpecs from the last replace call that carry this controller's constraint;
     * cleared and rebuilt on every call.
     */
    public final ArrayList<String> matchingIds = new ArrayList<>();

    /**
     * Last state pushed by the tracker; stays null until the first update, and notifyCallback
     * treats null as not met.
     */
    public T value;

    public Callback callback;

    public ConstraintController(@NonNull ConstraintTracker<T> tracker) {
        this.tracker = tracker;
    }

    /**
     * @return true if the WorkSpec has a constraint that should be handled by this controller
     */
    public abstract boolean hasConstraint(@NonNull WorkSpec workSpec);

    /**
     * @return true if the given state is constrained
     */
    public abstract boolean isConstrained(@NonNull T value);

    @Override
    public final void onConstraintChanged(T newValue)
    {
        this.value = newValue;
        notifyCallback(callback, this.value);
    }

    /**
     * Rebuilds matchingIds, then attaches to or detaches from the tracker, then reports. An empty
     * collection detaches this controller.
     */
    public final void replace(@NonNull Collection<WorkSpec> workSpecs) {
        matchingIds.clear();

        for (WorkSpec workSpec : workSpecs) {
            if (hasConstraint(workSpec)) {
                matchingIds.add(workSpec.id);
            }
        }

        // With nothing to match, the controller stops listening to the tracker.
        if (matchingIds.isEmpty()) {
            tracker.removeListener(this);
        } else {
            // Register with the tracker; the first listener reads the initial state and starts tracking.
            synchronized (tracker.lock) {
                // Only a new registration takes this branch; if add returns false, state is
                // neither re-read nor pushed here.
                if (tracker.listeners.add(this)) {
                    // The first listener reads the initial state and starts tracking; later
                    // listeners reuse currentState as it stands.
                    if (tracker.listeners.size() == 1) {
                        tracker.currentState = tracker.getInitialState();
                        Logger logger = Logger.get();
                        String.format("%s: initial state = %s", tracker.getClass().getSimpleName(), tracker.currentState);
                        logger.debug();
                        tracker.startTracking();
                    }
                    onConstraintChanged(tracker.currentState);
                }
            }
        }

        // Runs on every call, so a changed id set is reported even when the value is unchanged; an
        // empty set returns at once.
        notifyCallback(callback, this.value);
    }

    /**
     * Informs the callback about the state change.
     * Takes constrained state into consideration: If the value is unknown or {@link #isConstrained},
     * reports the matching ids as not met, else passes the ids whose constraints are all met
     * on to the tracker's callback.
     *
     * @param value the new value, or null if the value is unknown
     */
    public final void notifyCallback(Callback callback, @Nullable T value) {
        // With no matching ids or no callback there is nothing to report.
        if (matchingIds.isEmpty() || callback == null) {
            return;
        }

        // An unknown (null) state is treated the same as a constrained one.
        if ((value == null) || isConstrained(value)) {
            ((WorkConstraintsTracker) callback).onConstraintNotMet(matchingIds);
        } else {
            WorkConstraintsTracker constraintsTracker = (WorkConstraintsTracker) callback;
            // Checked under the tracker's lock. Only ids for which areAllConstraintsMet returns
            // true are passed on, so this controller's state alone cannot release work.
            synchronized (constraintsTracker.lock) {
                ArrayList<String> unconstrainedIds = new ArrayList<>();
                for (String id : matchingIds) {
                    if (constraintsTracker.areAllConstraintsMet(id)) {
                        Logger logger = Logger.get();
                        String.format("Constraints met for %s", id);
                        logger.debug();
                        unconstrainedIds.add(id);
                    }
                }
                WorkConstraintsCallback workCallback = constraintsTracker.callback;
                // With no work callback the met ids are dropped.
                if (workCallback != null) {
                    workCallback.onAllConstraintsMet(unconstrainedIds);
                }
            }
        }
    }
}
