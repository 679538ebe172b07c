/*
 * Shows the original image with its seven control points painted on it beside the warped result,
 * and lets the user share both, try again or close. onCreate sets up the white paint that
 * drawControlPoints needs before building the preview. shareResults saves both bitmaps through the
 * image store and sends their URIs in one multiple-send intent through a chooser. If either save
 * fails, it logs the error, shows a toast and sends nothing. Retrying is left to subclasses
 * through restartWarping.
 */
package com.appspot.swisscodemonkeys.warp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.appspot.swisscodemonkeys.image.BitmapUtil;
import com.appspot.swisscodemonkeys.image.ImageStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Tells the user that he created a bad result and allows him to do various
 * things (or just go to the app).
 */
public abstract class BadResultActivity extends WarpBaseActivity {
	private static final String TAG = BadResultActivity.class.getSimpleName();

	private ImageStore imageStore;
	private Paint paint;

	private ImageView originalView;
	private ImageView resultView;

	private View shareButton;
	private View tryAgainButton;
	private View closeButton;

	/**
	 * Draw the drawn control points on top of the original bitmap.
	 */
	private Bitmap drawControlPoints() {
		ControlPoints p = WarpState.getControlPoints();
		List<float[]> draws = Arrays.asList(p.getFirstPoint(),
				p.getSecondPoint(), p.getThirdPoint(), p.getFourthPoint(),
				p.getFifthPoint(), p.getSixthPoint(), p.getSeventhPoint());
		Bitmap b = BitmapUtil.getInstance().copyBitmap(
				WarpState.getOriginalBitmap());
		Canvas c = BitmapUtil.getInstance().createCanvas(b);
		for (float[] draw : draws) {
			// Each array is read as x at index 0 and y at index 1; with stroke width 5 and
			// anti-aliasing, each point shows as a small white dot.
			c.drawPoint(draw[0], draw[1], paint);
		}
		return b;
	}

	/** Restart the warping **/
	protected abstract void restartWarping();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layouts.badResult);
		// Without a result there is nothing to compare, so the activity closes before any view or
		// bitmap is touched.
		if (!WarpState.hasResult()) {
			finish();
			return;
		}

		imageStore = ImageStore.getInstance(this);
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(5);

		originalView = (ImageView) findViewById(Ids.originalImage);
		resultView = (ImageView) findViewById(Ids.resultImage);

		originalView.setImageBitmap(drawControlPoints());
		resultView.setImageBitmap(WarpState.getResultBitmap());

		shareButton = findViewById(Ids.shareButton);
		shareButton.setOnClickListener(new ShareListener(this));

		tryAgainButton = findViewById(Ids.tryAgainButton);
		tryAgainButton.setOnClickListener(new TryAgainListener(this));

		closeButton = findViewById(Ids.closeButton);
		closeButton.setOnClickListener(new CloseListener(this));
	}

	/**
	 * Share the created results by email.
	 */
	public final void shareResults() {
		List<Uri> outputUris = new ArrayList<Uri>();
		try {
			// drawControlPoints runs again here, so the shared original carries the same points as
			// the on-screen preview.
			Uri original = Uri.parse(imageStore.saveImage(drawControlPoints(),
					project.getName(), "original"));
			Uri result = Uri.parse(imageStore.saveImage(
					WarpState.getResultBitmap(), project.getName(), "result"));
			outputUris.addAll(Arrays.asList(original, result));
		} catch (Exception e) {
			Log.w(TAG, e);
			Toast.makeText(this, Strings.errorText, Toast.LENGTH_LONG)
					.show();
			return;
		}

		// Send some mail
		Intent i = new Intent(Intent.ACTION_SEND_MULTIPLE);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_EMAIL, new String[] {com.appbrain.b_2.b().a(
				"badresult_email", "reports@mail.example")

		});
		i.putExtra(Intent.EXTRA_SUBJECT, "Your app produced a bad result");
		// The cast holds because outputUris was created as an ArrayList.
		i.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
				(ArrayList<Uri>) outputUris);

		startActivity(Intent.createChooser(i, getString(Strings.chooserTitle)));
	}
}
