/*
 * Synchronized holder of a volume level and a muted flag. The volume starts at -1, meaning unset,
 * and getVolume reports 1.0 until a non-negative value is stored.
 */
package ads;

public final class VolumeState {
    public float volume = -1.0f;
    public boolean muted;

    public final synchronized float getVolume() {
        if (isVolumeSet()) {
            return this.volume;
        }
        return 1.0f;
    }

    /**
     * Any float is accepted; a negative value marks the volume unset again, so setVolume(-0.5f)
     * makes getVolume() return 1.0.
     */
    public final synchronized void setVolume(float volume) {
        this.volume = volume;
    }

    public final synchronized void setMuted(boolean isMuted) {
        this.muted = isMuted;
    }

    public final synchronized boolean isMuted() {
        return this.muted;
    }

    public final synchronized boolean isVolumeSet() {
        return this.volume >= 0.0f;
    }
}
