/*
 * Plays the session's warp effect on an AnimatableImageView as a to-and-fro loop, using a strength
 * seek bar and play, left, right, undo and cancel buttons. onCreate looks up the views, wires a
 * listener object to each control, and prepares a WarpTweenAnimator in LOOP_TO_AND_FRO mode.
 * togglePlayback starts or stops that animator, flips the playing flag and swaps the play/pause
 * icon; when it starts playback, it disables the other controls. saveImageAsync and saveEffect
 * each open a progress dialog and then start a background task. onPause stops the animator, and
 * onResume closes the screen if the session has lost either bitmap.
 */
package com.appspot.swisscodemonkeys.warp;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.appspot.swisscodemonkeys.effects.AnimatableImageView;
import com.appspot.swisscodemonkeys.effects.PlayMode;
import com.appspot.swisscodemonkeys.effects.TweenAnimator;
import com.appspot.swisscodemonkeys.image.ImageLoader;
import com.appspot.swisscodemonkeys.image.effects.ImageEffects;

public class AnimationActivity extends WarpBaseActivity {

	ImageLoader imageLoader;
	AnimatableImageView animatedImage;
	private Button undoButton;
	private Button cancelButton;
	private Button leftButton;
	private Button rightButton;
	private ImageButton playButton;
	SeekBar seekBar;
	ImageEffects effects;
	WarpEffect currentEffect;
	ProgressDialog progressDialog;
	TweenAnimator animator;
	
	/**
	 * Flipped only by togglePlayback; true means the last toggle started the animator.
	 */
	private boolean playing = false;

	protected final void setControlsEnabled(boolean enabled) {
		seekBar.setEnabled(enabled);
		leftButton.setEnabled(enabled);
		rightButton.setEnabled(enabled);
		undoButton.setEnabled(enabled);
		cancelButton.setEnabled(enabled);
	}

	/**
	 * Synchronized so that two fast taps cannot both read the same playing value. Example: with
	 * playing false, the animator starts, playing becomes true and the icon changes to pause.
	 */
	protected final synchronized void togglePlayback() {
		if (playing) {
			animator.stop();
		} else {
			setControlsEnabled(false);
			AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
			AnimationEndListener listener = new AnimationEndListener(this);
			animator.setInterpolator(interpolator);
			// Each pass lasts 1500 ms, and the interpolator eases in and out at both ends.
			animator.setDuration(1500L);
			animator.setListener(listener);
			animator.start();
		}
		playing = !playing;

		// The icon shows the action the next tap will perform, not the current state.
		int res = playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play;
		playButton.setImageResource(res);
	}
	
	public final void saveImageAsync() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("Saving");
		progressDialog.setMessage("saving");
		// A determinate horizontal bar fills from reported progress values instead of spinning.
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.show();
		new ExportAnimationTask(this).execute();
	}	

	protected final void saveEffect() {
		showProgress(getString(StringIds.saving));
		Tracking.tracker.trackEvent("save", "effect", session.getEffectName(), 1);
		new SaveEffectTask(this).execute();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.animation);

		effects = new ImageEffects(this);

		imageLoader = ImageLoader.getInstance(this);
		animatedImage = (AnimatableImageView) findViewById(ViewIds.imageView);

		seekBar = (SeekBar) findViewById(ViewIds.seekBar);
		// The range is 0 to 100, and the bar starts at the maximum.
		seekBar.setMax(100);
		seekBar.setProgress(100);
		seekBar.setOnSeekBarChangeListener(new StrengthSeekBarListener(this));
		animatedImage.setImageBitmap(session.getBitmap());
		currentEffect = session.getEffect();

		// Defaults to false when the extra is absent. INVISIBLE keeps the buttons' layout space,
		// so the other controls do not shift.
		boolean hideEditButtons = getIntent().getBooleanExtra("hideEditButtons", false);

		playButton = (ImageButton) findViewById(ViewIds.playButton);
		leftButton = (Button) findViewById(ViewIds.leftButton);
		rightButton = (Button) findViewById(ViewIds.rightButton);
		undoButton = (Button) findViewById(ViewIds.undoButton);
		cancelButton = (Button) findViewById(ViewIds.animationCancelButton);
		
		playButton.setOnClickListener(new PlayClickListener(this));
		leftButton.setOnClickListener(new LeftClickListener(this));
		rightButton.setOnClickListener(new RightClickListener(this));
		undoButton.setOnClickListener(new UndoClickListener(this));
		undoButton.setVisibility(hideEditButtons ? View.INVISIBLE : View.VISIBLE);
		cancelButton.setOnClickListener(new AnimationCancelClickListener(this));
		cancelButton.setVisibility(hideEditButtons ? View.INVISIBLE : View.VISIBLE);

		// Every button gets its own getDrawable result instead of sharing one instance between two
		// buttons.
		Drawable leftHit = getResources().getDrawable(Drawables.buttonLeft);
		cancelButton.setBackgroundDrawable(cmn.DrawableUtils.withPressedState(leftHit));
		Drawable rightHit = getResources().getDrawable(Drawables.buttonRight);
		undoButton.setBackgroundDrawable(cmn.DrawableUtils.withPressedState(rightHit));
		leftHit = getResources().getDrawable(Drawables.buttonLeft);
		leftButton.setBackgroundDrawable(cmn.DrawableUtils.withPressedState(leftHit));
		rightHit = getResources().getDrawable(Drawables.buttonRight);
		rightButton.setBackgroundDrawable(cmn.DrawableUtils.withPressedState(rightHit));

		Drawable playHit = getResources().getDrawable(Drawables.buttonPlay);
		playButton.setBackgroundDrawable(cmn.DrawableUtils.withPressedState(playHit));

		new Handler();

		animator = new WarpTweenAnimator(this, animatedImage);

		// prepare is called once here, before any togglePlayback can call start.
		animator.setPlayMode(PlayMode.LOOP_TO_AND_FRO);
		animator.prepare();
	}

	@Override
	protected void onPause() {
		// The animator is stopped only when an effect was taken from the session in onCreate.
		if (currentEffect != null) {
			animator.stop();
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The image view was filled from session.getBitmap() in onCreate, so the screen leaves if
		// the session no longer holds both bitmaps.
		if (session.getBitmap() == null || session.getOriginalBitmap() == null) {
			finish();
		}
	}

}
