/*
 * Editor controller that refuses to start without a session bitmap. It then builds a
 * FaceWarpEffect from the session's bitmap, face parameters, displacement and overlays and renders
 * it once. When saving, it fills the base save request with the warped output, the displacement
 * and the overlays. markClean clears the session's dirty flag.
 */
package app.editor;

import android.app.Activity;

import app.face.RendererPaths;
import app.face.FaceWarpEffect;
import app.face.ResultCache;
import app.session.EditSession;

public class FaceEditorController extends ImageSaver {

    public final EditSession session = this.appData;
    public final RendererPaths rendererPaths;
    public final FaceWarpEffect filter;

    public FaceEditorController(final Activity activity) throws EditSession.SessionException {
        super(activity);

        // Construction fails with SessionException here, so callers must handle a session that has
        // no image.
        if (this.session.bitmap == null) {
            throw new EditSession.SessionException();
        }

        this.rendererPaths = new RendererPaths(this.config);
        this.filter = new FaceWarpEffect(this.activity);

        this.filter.initBitmap(this.session.bitmap, this.session.faceParams, this.session.displacement);
        this.filter.setLayers(this.session.overlays);
        this.filter.applyEffect(this.session.bitmap);
        this.filter.drawResult();
    }

    @Override
    public final void markClean() {
        this.session.dirty = false;
    }

    @Override
    public ResultCache.EntryData buildRequest() {
        final ResultCache.EntryData request = super.buildRequest();

        final FaceWarpEffect filter = this.filter;
        request.image = filter.output;

        filter.ensureDisplacement();
        final EditSession session = this.session;
        request.displacement = filter.ensureDisplacement();
        request.layers = session.overlays;
        return request;
    }
}
