package app.face;

/** Keeps the paths that the face renderer reads its files from. */
public final class FaceScaler {
    public final CacheConfig cacheConfig;

    public FaceScaler(CacheConfig cacheConfig) {
        this.cacheConfig = cacheConfig;
    }
}
