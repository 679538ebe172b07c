/*
 * Fans out each logging call to every sink in a shared, volatile array of sinks. The single
 * FanOutLogger reads the current array once per call and forwards the call to each sink with its
 * own copy of the arguments. The array starts empty, so calls reach no sink until loggers is
 * assigned. LogSink defines the five levels plus a per-thread tag slot.
 */
package app.logging;

import runtime.KotlinIntrinsics;

import java.util.ArrayList;
import java.util.Arrays;

public final class LogSinks {
    public static final FanOutLogger logger;
    /**
     * Read once per logging call; because it is volatile, a newly assigned array is seen by later
     * calls on any thread.
     */
    public static volatile LogSink[] loggers;

    public static final class FanOutLogger extends LogSinks.LogSink {
        @Override
        public final void logDebug(Object... args) {
            // A null args array is rejected here, before any sink is reached.
            KotlinIntrinsics.checkArgumentNotNull(args, "args");
            // The local snapshot means a reassignment of loggers during the loop does not change
            // which sinks this call reaches.
            LogSink[] sinks = LogSinks.loggers;

            for (LogSink logSink : sinks) {
                // Each sink gets its own copy of args, so a sink that changes its array cannot
                // alter what the next sink receives.
                logSink.logDebug(Arrays.copyOf(args, args.length));
            }
        }

        @Override
        public final void logError(Exception exception, Object... args) {
            KotlinIntrinsics.checkArgumentNotNull(args, "args");
            LogSink[] sinks = LogSinks.loggers;

            for (LogSink logSink : sinks) {
                logSink.logError(exception, Arrays.copyOf(args, args.length));
            }
        }

        @Override
        public final void logInfo(String tag, Object... args) {
            KotlinIntrinsics.checkArgumentNotNull(args, "args");
            LogSink[] sinks = LogSinks.loggers;

            for (LogSink logSink : sinks) {
                logSink.logInfo(tag, Arrays.copyOf(args, args.length));
            }
        }

        @Override
        public final void logVerbose(Object... args) {
            KotlinIntrinsics.checkArgumentNotNull(args, "args");
            LogSink[] sinks = LogSinks.loggers;

            for (LogSink logSink : sinks) {
                logSink.logVerbose(Arrays.copyOf(args, args.length));
            }
        }

        @Override
        public final void logWarning(Exception exception, Object... args) {
            KotlinIntrinsics.checkArgumentNotNull(args, "args");
            LogSink[] sinks = LogSinks.loggers;

            for (LogSink logSink : sinks) {
                logSink.logWarning(exception, Arrays.copyOf(args, args.length));
            }
        }
    }

    public static abstract class LogSink {
        /**
         * Each thread sees its own value here, null until that thread sets one.
         */
        public final ThreadLocal<String> tag = new ThreadLocal<>();

        public abstract void logError(Exception exception, Object... args);

        public abstract void logInfo(String tag, Object... args);

        public abstract void logWarning(Exception exception, Object... args);

        public abstract void logDebug(Object... args);

        public abstract void logVerbose(Object... args);
    }

    static {
        logger = new FanOutLogger();
        new ArrayList<>();
        // With an empty array, every call on logger does nothing beyond the null check until this
        // is replaced.
        loggers = new LogSink[0];
    }
}
