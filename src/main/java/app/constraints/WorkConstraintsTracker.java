/*
 * Combines seven constraint controllers for battery, storage and network into one check of whether
 * a piece of work may run. Callers first hand over the work ids to track through
 * replaceTrackedWork. That method attaches this tracker as each controller's listener, and the
 * controllers then report changes through replaceWorkSpecs, which passes them on to the callback.
 * Every public operation holds the same lock, so queries, tracked-set swaps and resets never
 * overlap.
 */
package app.constraints;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;

import logging.Logger;

import tasks.TaskConfig;

import controllers.BatteryChargingController;
import controllers.BatteryNotLowController;
import controllers.ConstraintController;
import controllers.NetworkConnectedController;
import controllers.NetworkMeteredController;
import controllers.NetworkNotRoamingController;
import controllers.NetworkUnmeteredController;
import controllers.StorageNotLowController;

import trackers.Trackers;

/**
 * Acts both as the query point for constraints and as the listener that every controller reports
 * to after replaceTrackedWork.
 */
public final class WorkConstraintsTracker implements ConstraintController.ConstraintListener {
    public static final int DEFAULT_ID = 0;
    public final TrackerCallback callback;
    /**
     * Seven controllers. The four network ones are built over the networkStateTracker of their
     * Trackers.create result, and the others over the battery or storage trackers.
     */
    public final ConstraintController<?>[] controllers;
    /**
     * Guards the controllers' tracked ids and listener fields across all four public methods.
     */
    public final Object lock;

    static {
        Logger.tag("WorkConstraintsTracker");
    }

    public WorkConstraintsTracker(Context context, TaskConfig configs,
                                  TrackerCallback callback) {
        this.callback = callback;
        Context appContext = context.getApplicationContext();
        this.controllers = new ConstraintController[] {new BatteryChargingController(Trackers.create(appContext, configs).batteryChargingTracker), new BatteryNotLowController(Trackers.create(appContext, configs).batteryNotLowTracker), new StorageNotLowController(Trackers.create(appContext, configs).storageNotLowTracker), new NetworkConnectedController(Trackers.create(appContext, configs).networkStateTracker), new NetworkNotRoamingController(Trackers.create(appContext, configs).networkStateTracker), new NetworkMeteredController(Trackers.create(appContext, configs).networkStateTracker), new NetworkUnmeteredController(Trackers.create(appContext, configs).networkStateTracker)};
        this.lock = new Object();
    }
    /**
     * Returns false at the first controller that has a known current value, judges that value
     * constraining, and tracks this work id. A controller whose current value is still null never
     * blocks, so work counts as unconstrained until a value arrives. An untracked id always gives
     * true.
     */
    public final boolean areConstraintsMet(String workId) {
        synchronized (this.lock) {
            ConstraintController[] all = this.controllers;
            int index = 0;
            for (int count = all.length; index < count; ++index) {
                ConstraintController controller = all[index];
                Object value = controller.currentValue;
                if (value != null && controller.isConstrained(value) && controller.trackedWorkSpecIds.contains(workId)) {
                    Logger logger = Logger.get();
                    // The message is formatted but not handed to the logger.
                    String.format("Work %s constrained by %s", workId, controller.getClass().getSimpleName());
                    logger.debug();
                    return false;
                }
            }
            return true;
        }
    }
    /**
     * Forwards the controllers' list of constrained work ids to the callback under the lock. With
     * a null callback the update is dropped.
     */
    public final void replaceWorkSpecs(ArrayList<String> constrainedWorkSpecs) {
        synchronized (this.lock) {
            TrackerCallback trackerCallback = this.callback;
            if (trackerCallback != null) {
                trackerCallback.replaceWorkSpecs(constrainedWorkSpecs);
            }
        }
    }
    /**
     * Runs three passes in order. First it detaches every controller's listener, then it installs
     * the new tracked ids, then it attaches this tracker again. The tracked sets are therefore
     * swapped while no controller points at this tracker.
     */
    public final void replaceTrackedWork(Collection workSpecs) {
        Object lock = this.lock;
        synchronized (lock) {
            ConstraintController[] all = this.controllers;
            int index = 0;
            int count = all.length;
            ConstraintController controller;
            while (index < count) {
                controller = all[index];
                if (controller.listener != null) {
                    controller.listener = null;
                    // The current value goes with the listener change, so the controller can react
                    // to its latest reading without waiting for a new one.
                    controller.replaceListener(null, controller.currentValue);
                }
                ++index;
            }
            all = this.controllers;
            index = 0;
            for (count = all.length; index < count; ++index) {
                controller = all[index];
                controller.setTrackedWorkSpecs(workSpecs);
            }
            all = this.controllers;
            index = 0;
            for (count = all.length; index < count; ++index) {
                controller = all[index];
                // Controllers that already point at this tracker are left alone. After the first
                // pass none of them do, so all seven are attached again.
                if (controller.listener != this) {
                    controller.listener = (ConstraintController.ConstraintListener) this;
                    controller.replaceListener((ConstraintController.ConstraintListener) this, controller.currentValue);
                }
            }
        }
    }
    /**
     * Only controllers that are tracking something are cleared and reported to their tracker
     * through onReset. Empty ones are skipped, so a second reset in a row makes no onReset calls.
     */
    public final void reset() {
        synchronized (this.lock) {
            ConstraintController[] all = this.controllers;
            int i = 0;
            int count = all.length;
            while (i < count) {
                ConstraintController controller = all[i];
                if (!controller.trackedWorkSpecIds.isEmpty()) {
                    controller.trackedWorkSpecIds.clear();
                    controller.tracker.onReset(controller);
                }
                ++i;
            }
        }
    }
}
