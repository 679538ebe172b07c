/*
 * Holds an enabled flag and a nested filter that decides whether an interstitial event belongs to
 * one activity. The filter compares the event's skip flag with its own, then uses the event's name
 * as a regular expression that the activity's class name must match.
 */
package ads.banner;

import android.app.Activity;

import proto.InterstitialEvent;

public final class AdShowState {

    public boolean enabled;

    public static final class ActivityNameMatcher implements InterstitialManager.EventFilter {
        public final String activityName;
        public final boolean skipFlag;

        public ActivityNameMatcher(Activity a, boolean skipFlagValue) {
            this.activityName = a.getClass().getName();
            this.skipFlag = skipFlagValue;
        }

        @Override
        public boolean matchesAd(InterstitialEvent ae) {
            // Only events of kind 7 carry their own details; any other kind is judged against the
            // default details.
            int kind = ae.kind;
            boolean itSkipFlag = (kind == 7
                    ? (InterstitialEvent.Details) ae.details
                    : InterstitialEvent.Details.DEFAULT).skip;
            if (skipFlag != itSkipFlag) {
                return false;
            }
            String itActivity = (kind == 7
                    ? (InterstitialEvent.Details) ae.details
                    : InterstitialEvent.Details.DEFAULT).name;
            return activityName.matches(itActivity);
        }
    }
}
