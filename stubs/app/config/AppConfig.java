package app.config;

/**
 * Stand-in for the maker's remote app configuration (not rebuilt): there is no configuration
 * server, so the defaults written in the code stay in force.
 */
public final class AppConfig {
    public static void load() {
    }
}
