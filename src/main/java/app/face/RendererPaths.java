package app.face;

/** Keeps the paths that the face renderer reads its files from. */
public final class RendererPaths {
    /**
     * Held, not copied; later changes to this config show through.
     */
    public final CacheConfig cacheConfig;

    public RendererPaths(CacheConfig cacheConfig) {
        this.cacheConfig = cacheConfig;
    }
}
