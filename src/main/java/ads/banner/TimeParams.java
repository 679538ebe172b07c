/*
 * Formats two millisecond times as whole seconds in a query fragment, e.g. 1500 and 61000 give
 * "time=1&delta=61". Also holds a limiter built from the default time-settings interval.
 */
package ads.banner;

import proto.TimeSettings;

public final class TimeParams {

    public final Limits.Limiter cache = new Limits.Limiter<>(TimeSettings.DEFAULT.getInterval());

    public static String formatTimeParams(long appStartTime, long startupTime) {
        StringBuilder r = new StringBuilder();
        r.append("time=");
        r.append(appStartTime / 1000);
        r.append("&delta=");
        r.append(startupTime / 1000);
        return r.toString();
    }
}
