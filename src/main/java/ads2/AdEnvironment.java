/*
 * Abstraction over the current time, string preference lookups with or without a default, and
 * posting runnables.
 */
package ads2;

public interface AdEnvironment {
    long getCurrentTime();

    String getPreference(String key);

    String getPreferenceWithDefault(String key, String defaultValue);

    void post(Runnable runnable);
}
