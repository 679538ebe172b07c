/*
 * Runs WarpEffectRenderer.renderWarp off the UI thread, then in onPostExecute closes the
 * renderer's progress dialog under the renderer's lock. On success it shows the bitmap on the
 * OldEffectActivity and clears the dirty flag; on failure it logs, shows a toast and finishes the
 * activity.
 */
package app.effects;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import app.face.ThreadHandlers;
import app.support.DialogUtil;
import app.support.Logger;

import com.appspot.swisscodemonkeys.old.OldEffectActivity;

public final class EffectBitmapTask extends ThreadHandlers.BackgroundTask<Void, Bitmap> {
	public Exception error;
	public final WarpEffectRenderer renderer;
	
	public EffectBitmapTask(WarpEffectRenderer renderer) {
		this.renderer = renderer;
	}
	
	@Override
	public final Bitmap doInBackground(Void... params) {
		Bitmap result;
		try {
			result = renderer.renderWarp();
		} catch (Exception e) {
			// The exception is stored rather than thrown, so onPostExecute can pick the error
			// path.
			error = e;
			result = null;
		}
		return result;
	}

	@Override
	public final void onPostExecute(Bitmap result) {
		synchronized (renderer) {
			DialogUtil.dismissQuietly(renderer.progressDialog);
			renderer.progressDialog = null;
		}
		if (error != null) {
			Logger.error("calculateEffectBitmap failed", error);
			Activity activity = renderer.activity;
			Toast.makeText(activity, "An error occurred", Toast.LENGTH_LONG).show();
			activity.finish();
		} else {
			((OldEffectActivity) renderer.effectScreen).imageView.setImageBitmap(result);
			renderer.faceFeatures.dirty = false;
		}
	}
}
