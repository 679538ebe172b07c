package app.settings;

/**
 * When the update check last brought new remote settings (scmpconf / scmset).
 */
public final class RemoteSettings {
    /**
     * Starts at 0 in each process until an update check with new settings sets it.
     */
    public static long lastUpdate;
}
