package app.fallback;

import app.tracking.Tracker;

/**
 * Stand-in for the analytics service's tracker used while tracking is off: it records nothing.
 */
public final class NoOpTracker extends Tracker {
}
