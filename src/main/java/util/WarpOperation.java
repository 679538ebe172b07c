package util;

/** Maps a warp point's operation (1 FACE ... 6 MOUTH, as WarpEffectRenderer numbers them) to its row in the offset table. */
public final class WarpOperation {
    public static int toIndex(int op) {
        // Operations start at 1, so FACE maps to row 0.
        return op - 1;
    }
}
