/*
 * Renders the "OLD" effect. renderWarp reads old.warp, runs the HSV effect on the session bitmap
 * and builds layers from the file's items. It then merges nearby warp points and writes each one
 * into the filter's 16.16 fixed-point displacement field. Finally it draws, stores the
 * displacement and layers in the session, and draws again with the FacialFeatures overlays.
 * updateView only redraws. effect, faceFeatures and effectScreen are never set here and must be
 * assigned before use.
 */
package app.effects;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import app.editor.EffectScreen;
import app.editor.FaceEditorController;
import app.face.CacheConfig;
import app.face.FaceWarpEffect;
import app.face.ResultCache;
import app.face.WarpPointMerger;
import app.graphics.CanvasProvider;

import com.appspot.swisscodemonkeys.image.effects.ImageEffects;
import com.appspot.swisscodemonkeys.old.OldEffectActivity;

import app.session.EditSession;

import image.effect.ImageTransform;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import messages.Item;
import messages.WarpConfig;
import messages.WarpPath;
import messages.WarpPoint;

import util.WarpOperation;

public final class WarpEffectRenderer extends FaceEditorController {
	public ImageEffects.HueSaturationValueEffect effect;
	public ActivityHolder activityHolder;
	public FacialFeatures faceFeatures;
	public EffectScreen effectScreen;

	public WarpEffectRenderer(Activity activity) throws EditSession.SessionException {
		super(activity);
	}

	@Override
	public final ResultCache.EntryData buildRequest()
	{
		ResultCache.EntryData request = super.buildRequest();
		// The request comes back with no displacement, whatever the base class put there.
		request.displacement = null;
		return request;
	}
	
	public final Bitmap renderWarp()
			throws IOException {
		Context context = this.activity;
		AssetManager am = context.getAssets();
		
		// Read pre-defined warp configuration
		WarpConfig preWarps;
		CacheConfig cacheConfig = rendererPaths.cacheConfig;
		InputStream is = null;
		try {
			// With no AssetManager, the file is read from the cache config's templates directory
			// instead.
			if (am != null) {
				is = am.open("old.warp");
			} else {
				File templatesDir = cacheConfig.getTemplatesDir();
				File warpFile = new File(templatesDir, "old.warp");
				is = new FileInputStream(warpFile);
			}
			preWarps = WarpConfig.parseFrom(is);
		} finally {
			if (is != null) {
				try {
					// A failure while closing is ignored; a parse failure still propagates after
					// the stream is closed.
					is.close();
				} catch (Exception e) {
				}
			}
		}

		// Initialize the effect with a processed bitmap
		Bitmap effectBitmap;
		FacialFeatures model = this.faceFeatures;
		Bitmap bitmap = model.bitmap;
		// The warp is built on the bitmap that applyEffect returns, not on model.bitmap itself.
		effectBitmap = effect.applyEffect(bitmap);
		FaceWarpEffect warpEffect = this.filter;
		warpEffect.initBitmap(effectBitmap,
				this.session.faceParams, null);

		// Set the warp configuration and apply the warp
		WarpPath.Builder warpBuilder = WarpPath.newBuilder();
		warpBuilder.addAllPoints(preWarps.getDisplacementsList());
		List<Item> items = preWarps.getItemsList();
		ArrayList<ImageTransform> layers = new ArrayList<ImageTransform>();
		for (Item item : items) {
			try {
				ImageTransform layer = new ImageTransform(item, context);
				layers.add(layer);
			} catch (Exception e) {
			}
		}
		warpEffect.reset(false);
		warpEffect.setLayers(layers);
		
		Matrix matrix = warpEffect.matrix;
		float[] p = new float[2];
		float[] s = new float[2];
		WarpPath.Builder smoothedBuilder = WarpPath.newBuilder();
		if (warpBuilder.getPointsCount() != 0) {
			// Merge runs of nearby points of the same feature into single points
			WarpPoint first = warpBuilder.getPoints(0);
			smoothedBuilder.addPoints(first);
			ArrayList<WarpPoint> thisGroup = new ArrayList<WarpPoint>();
			for (int ii = 1; ii < warpBuilder.getPointsCount(); ii++) {
				WarpPoint pt = warpBuilder.getPoints(ii);
				
				int dx = first.getX() - pt.getX();
				int dy = first.getY() - pt.getY();
				int distance = dx * dx + dy * dy;
				boolean sameGroup;

				// A point joins the current run if the run is empty, or if all of these hold: the
				// run has fewer than 6 points, the point is within squared distance 100 of the
				// previous point, and it has the same feature group. Unknown features count as
				// FACE.
				if (thisGroup.size() <= 0
						|| (thisGroup.size() < 6 && distance <= 100)) {
					sameGroup = false;
					int ptg;
					switch (pt.getFeature()) {
					case FACE:
						ptg = 1;
						break;
					case RIGHT_EYE:
						ptg = 2;
						break;
					case LEFT_EYE:
						ptg = 3;
						break;
					case RIGHT_EYEBROW:
						ptg = 4;
						break;
					case LEFT_EYEBROW:
						ptg = 5;
						break;
					case MOUTH:
						ptg = 6;
						break;
					default:
						ptg = 0;
						break;
					}
					if (ptg == 0) {
						ptg = 1;
					}
					
					int thisg;
					switch (first.getFeature()) {
					case FACE:
						thisg = 1;
						break;
					case RIGHT_EYE:
						thisg = 2;
						break;
					case LEFT_EYE:
						thisg = 3;
						break;
					case RIGHT_EYEBROW:
						thisg = 4;
						break;
					case LEFT_EYEBROW:
						thisg = 5;
						break;
					case MOUTH:
						thisg = 6;
						break;
					default:
						thisg = 0;
						break;
					}
					if (thisg == 0) {
						thisg = 1;
					}
					if (ptg == thisg)
						sameGroup = true;
				} else
					sameGroup = false;
				
				// Example: A(0,0), B(10,0) and C(16,8) are FACE and D(16,9) is MOUTH. A is copied
				// before the loop and B starts a run. C is at distance 100 from B, so it joins.
				// D's group differs, so [B,C] is merged and D starts a new run, merged after the
				// loop. The output is A, merge(B,C), merge(D).
				if (!sameGroup && thisGroup.size() > 0) {
					WarpPoint.Builder compact = WarpPointMerger
							.merge(thisGroup);
					smoothedBuilder.addPoints(compact.build());
					thisGroup.clear();
				}
				thisGroup.add(pt);
				first = pt;
			}

			if (thisGroup.size() > 0) {
				WarpPoint.Builder compact = WarpPointMerger
						.merge(thisGroup);
				smoothedBuilder.addPoints(compact.build());
			}

			warpBuilder = smoothedBuilder;
		}
		int[] warpspace;
		// Position, displacement vector and radius all go through the filter's matrix. A strength
		// of 0 is treated as 1, and the feature picks op 1 to 6, with unknown features using 1.
		for (WarpPoint pt : warpBuilder.getPointsList()) {
			p[0] = pt.getX();
			p[1] = pt.getY();
			matrix.mapPoints(p);
			s[0] = pt.getDx();
			s[1] = pt.getDy();
			matrix.mapVectors(s);
			int radius = (int) matrix.mapRadius(pt.getRadius());
			int strength = pt.getStrength();
			if (strength == 0)
				strength = 1;
			int x = (int) p[0];
			int y = (int) p[1];
			int dx = (int) s[0];
			int dy = (int) s[1];
			int op;
			switch (pt.getFeature()) {
			case FACE:
				op = 1;
				break;
			case RIGHT_EYE:
				op = 2;
				break;
			case LEFT_EYE:
				op = 3;
				break;
			case RIGHT_EYEBROW:
				op = 4;
				break;
			case LEFT_EYEBROW:
				op = 5;
				break;
			case MOUTH:
				op = 6;
				break;
			default:
				op = 0;
				break;
			}
			if (op == 0) {
				op = 1;
			}
			
			// warpspace holds two ints per pixel, x then y displacement in 16.16 fixed point,
			// row-major over width by height.
			warpspace = warpEffect.ensureDisplacement();
			int width = warpEffect.width;
			int height = warpEffect.height;

			if (radius > 0) {
				CanvasProvider canvasProvider = CanvasProvider.getInstance();
				int sourceSize = warpEffect.pointCount;
				int clampedRadius = Math.min(sourceSize, radius);
				
				int x0d = x - clampedRadius;
				int x1d = x + clampedRadius;
				int y0d = y - clampedRadius;
				int y1d = y + clampedRadius;
				// A point is skipped only when its square of side 2r+1 lies wholly outside the
				// image. The dxStart to dyEnd bounds are offsets from the centre, clipped to the
				// image.
				if (x0d < width && x1d >= 0 && y0d < height && y1d >= 0) {
					int maxX = width - 1;
					int maxY = height - 1;
					int dxStart = Math.max(0, x0d) - x;
					int dxEnd = Math.min(maxX, x1d) - x;
					int dyStart = Math.max(0, y0d) - y;
					int dyEnd = Math.min(maxY, y1d) - y;
					
					// Both buffers are sized for the largest possible radius, 2·(2·pointCount+1)²
					// ints, so one cached table fits any clamped radius. For example, pointCount
					// 50 gives 20402.
					int n = sourceSize * 2 + 1;
					int maxSize = n * 2 * n;

					int[] dst = canvasProvider.obtain(maxSize);

					// The offset table buffer is allocated once and kept; tableOp 0 forces the
					// first fill.
					if (warpEffect.offsetTable == null) {
						warpEffect.offsetTable = canvasProvider.obtain(maxSize);
						warpEffect.tableOp = 0;
					}
					int[] cached = warpEffect.offsetTable;
					int scratchN = clampedRadius * 2 + 1;
					int radiusSq = clampedRadius * clampedRadius;
					
					// The offset table only depends on the operation, the image size and the radius
					if (warpEffect.tableOp != op ||
							warpEffect.tableWidth != width || warpEffect.tableHeight != height || warpEffect.tableRadius != clampedRadius) {
						warpEffect.tableOp = op;
						warpEffect.tableWidth = width;
						warpEffect.tableHeight = height;
						warpEffect.tableRadius = clampedRadius;
						int extent = Math.min(clampedRadius, sourceSize);
						for (int yo = -extent; yo <= extent; yo++) {
							for (int xo = -extent; xo <= extent; xo++) {
								// Table cells are row-major in a scratchN-square grid centred on
								// the point, with two ints per cell.
								int scratchIndex = (yo + clampedRadius) * scratchN + xo + clampedRadius;
								// ri scales the squared distance so that the circle's edge maps to
								// pointCount. For example, radius 10, pointCount 50 and offset
								// (3,4) give 25·50/100 = 12. Cells at or past the edge get a zero
								// offset and leave the displacement untouched.
								int ri = (yo * yo + xo * xo) * sourceSize / radiusSq;
								if (ri >= sourceSize) {
									cached[scratchIndex * 2 + 0] = 0;
									cached[scratchIndex * 2 + 1] = 0;
									continue;
								}
								float[] weights = warpEffect.weights;
								float factor = weights[ri] * 65536.0f * 0.1f;
								int sx, sy;
								// factor is 0.1 of the weight in 16.16. The cases give, in order:
								// half the weight capped at 1.0 on both axes, factor on both axes,
								// the offset scaled toward the centre, away from it, or turned a
								// quarter turn either way.
								switch (WarpOperation.toIndex(op)) {
								case 0: {
									int scaled = (int) (weights[ri] * 65536.0f * 0.5f);
									sx = Math.min(65536, scaled);
									sy = Math.min(65536, scaled);
									break;
								}
								case 1:
									sx = (int) factor;
									sy = sx;
									break;
								case 2:
									sx = (int) (xo * -factor);
									sy = (int) (-factor * yo);
									break;
								case 3:
									sx = (int) (xo * factor);
									sy = (int) (factor * yo);
									break;
								case 4:
									sx = (int) (yo * factor);
									sy = (int) (-factor * xo);
									break;
								case 5:
									sx = (int) (-factor * yo);
									sy = (int) (factor * xo);
									break;
								default:
									sx = 0;
									sy = 0;
									break;
								}
								cached[scratchIndex * 2] = sx;
								cached[scratchIndex * 2 + 1] = sy;
							}
						}
					}

					for (int yo = dyStart; yo <= dyEnd; yo++) {
						for (int xo = dxStart; xo <= dxEnd; xo++) {
							int xn = (x + xo);
							int yn = (y + yo);
							int srcIndex = xn + (yn * width);
							// Here scratchIndex already includes the factor of two, unlike in the
							// table loop.
							int scratchIndex = ((xo + clampedRadius) + ((yo + clampedRadius) * scratchN)) * 2;
							int sx = cached[scratchIndex + 0];
							int sy = cached[scratchIndex + 1];
							if (sx != 0 || sy != 0) {
								// op 2 scales the table offset by the point's mapped vector, op 1
								// uses it unchanged, and every other op scales it by strength.
								if (op == 2) {
									sy *= dy;
									sx *= dx;
								} else if (op != 1) {
									sx *= strength;
									sy *= strength;
								}
								
								int warpdX, warpdY;
								if (op == 1) {
									// For op 1 the table value damps the existing displacement
									// toward zero. For example, sx 16384 gives a damping of 0.75.
									float damping = 1.0f - sx / 65536.0f;
									warpdX = (int) (warpspace[srcIndex * 2 + 0] * damping);
									warpdY = (int) (warpspace[srcIndex * 2 + 1] * damping);
								} else {
									// Fade the warp out towards the image borders
									float fade = 1.0f;
									// Pixels within 0.2·radius of a border get a proportionally
									// smaller offset. For example, radius 10 gives an edge of 2,
									// so a pixel at x 1 gets fade 0.5.
									float edge = clampedRadius * 0.2f;
									float left = xn;
									if (left < edge) {
										fade = left / edge;
									}
									float top = yn;
									if (top < edge) {
										float vt = top / edge;
										if (vt < fade) {
											fade = vt;
										}
									}
									float right = width - xo - x - 1;
									if (right < edge) {
										float vt = right / edge;
										if (vt < fade) {
											fade = vt;
										}
									}
									float bottom = height - yo - y - 1;
									if (bottom < edge) {
										float vt = bottom / edge;
										if (vt < fade) {
											fade = vt;
										}
									}

									int offX = (int) (sx * fade);
									int offY = (int) (sy * fade);
									
									int prevRawX = (xn << 16) + offX;
									int prevRawY = (yn << 16) + offY;

									int next_x, next_y;
									// Comparing against maxX and maxY keeps the right and lower
									// neighbours read by the bilinear sample inside the image.
									// Outside that bound, the existing displacement counts as
									// zero.
									if (prevRawX >= 0 && prevRawX < (maxX << 16) && prevRawY >= 0 && prevRawY < (maxY << 16)) {
										// Bilinear sample of the existing displacement
										float frac_x = (offX & 0xFFFF) / 65536.0f;
										float frac_y = (offY & 0xFFFF) / 65536.0f;
										int vt_pos = ((prevRawY >> 16) * width + (prevRawX >> 16)) * 2;
										int x00 = warpspace[vt_pos];
										float v_p0 = (warpspace[vt_pos + 2] - x00) * frac_x + x00;
										int vt_pos2 = width * 2 + vt_pos;
										int x01 = warpspace[vt_pos2];
										float v_p1 = (warpspace[vt_pos2 + 2] - x01) * frac_x + x01;
										int y00 = warpspace[vt_pos + 1];
										float v_p2 = (warpspace[vt_pos + 3] - y00) * frac_x + y00;
										int y01 = warpspace[vt_pos2 + 1];
										float v_p3 = (warpspace[vt_pos2 + 3] - y01) * frac_x + y01;

										next_x = (int) ((v_p1 - v_p0) * frac_y + v_p0);
										next_y = (int) ((v_p3 - v_p2) * frac_y + v_p2);
									} else {
										next_y = 0;
										next_x = 0;
									}

									// The new displacement is the old one sampled at the displaced
									// position plus the offset.
									warpdY = next_y + offY;
									warpdX = next_x + offX;
								}
								
								// Keep the displaced position inside the image
								int xs, ys;
								// A displacement that would land outside the image is reset to
								// land on the edge pixel. For example, pixel x 3 with a whole
								// displacement of −5 becomes −3 and lands on 0.
								xs = x + xo + (warpdX >> 16);
								if (xs < 0) {
									warpdX = -x - xo;
									warpdX <<= 16;
								} else if (xs >= width) {
									warpdX = width - x - xo - 1;
									warpdX <<= 16;
								}
								ys = y + yo + (warpdY >> 16);
								if (ys < 0) {
									warpdY = -y - yo;
									warpdY <<= 16;
								} else if (ys >= height) {
									warpdY = height - y - yo - 1;
									warpdY <<= 16;
								}
								dst[(scratchIndex) + 0] = warpdX;
								dst[(scratchIndex) + 1] = warpdY;
							} else {
								dst[scratchIndex + 0] = warpspace[srcIndex * 2 + 0];
								dst[scratchIndex + 1] = warpspace[srcIndex * 2 + 1];
							}
						}
					}

					// Results are built in dst and copied back only here. The bilinear sample
					// reads warpspace at displaced positions that may lie inside this same window,
					// so writing in place would mix new and old values.
					for (int ir = dyStart; ir <= dyEnd; ir++) {
						System.arraycopy(dst, ((ir + clampedRadius) * scratchN + dxStart + clampedRadius) * 2, warpspace,
								((y + ir) * width + (x + dxStart)) * 2, (dxEnd - dxStart + 1) * 2);
					}
					// dst goes back to the provider, while offsetTable stays on the filter for
					// later points and later calls.
					canvasProvider.recycle(dst);
				}
			}
		}
		
		// Render the effect
		warpEffect.drawResult();
		this.session.displacement = warpEffect.ensureDisplacement();
		this.session.overlays = warpEffect.layers;
		model.rebuildEffects(false);
		warpEffect.setLayers(model.overlays);
		warpEffect.drawResult();
		return warpEffect.output;
	}

	/**
	 * Redraws with the model's current overlays and shows the result. No warp file is read and no
	 * displacement is computed here.
	 */
	public final void updateView() {
		FacialFeatures model = this.faceFeatures;
		List<ImageTransform> effects = model.overlays;
		FaceWarpEffect warpEffect = this.filter;
		warpEffect.setLayers(effects);
		warpEffect.drawResult();
		Bitmap result = warpEffect.output;
		((OldEffectActivity) this.effectScreen).imageView.setImageBitmap(result);
	}
}
