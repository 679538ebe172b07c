/*
 * Holds a four-slot array for android FaceDetector faces, every slot initially null.
 */
package app.face;

import android.media.FaceDetector;

public final class FaceBuffer {

    private static final int BUFFER_SIZE = 4;
    public final FaceDetector.Face[] faces;

    public FaceBuffer() {
        faces = new FaceDetector.Face[BUFFER_SIZE];
    }
}
