/*
 * Holds the app's fixed configuration: the share and link texts passed in, two example faces with
 * hand-set landmark coordinates, and a table of overlay parts, each an EffectItem wrapping a
 * radial-mask, scaled-offset or noise effect tied to a drawable. Both tables are filled once in
 * the constructor and then wrapped as unmodifiable maps, so callers can only look entries up by
 * key. The directory getters build paths under the external cache dir and create the folder on
 * each call if it is missing. createDirectories just calls all three for that side effect.
 */
package app.face;

import androidx.annotation.NonNull;

import com.appspot.swisscodemonkeys.old.R;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import app.support.AppContext;

import image.effect.NoiseEffect;
import image.effect.RadialMaskEffect;
import image.effect.ScaledOffsetEffect;

import messages.FaceData;

public class CacheConfig {
    /**
     * Example faces keyed by name (EXAMPLE_MALE, EXAMPLE_FEMALE), read-only after construction.
     */
    public final Map<String, Preset> presets;
    /**
     * Overlay parts keyed by name, read-only; a lookup returns the same effect instance every
     * time, so any state set on it is seen by every caller.
     */
    public final Map<String, EffectItem> parts;
    public final String shareText;
    public final String twitterText;
    public final String appName;
    public final String appLink;
    public final String folderName = "make-me-old"; // Directory under the external cache dir for image files.
    public String variant = "warped";
    // <external cache dir>/make-me-old, the root of the folders below.
    public final String rootPath = new File(AppContext.getAppContext().getExternalCacheDir(), folderName).getPath();

    /**
     * Returns <external cache dir>/make-me-old/templates, creating it and any missing parents
     * first; the existence check runs on every call, so a folder deleted while the app runs is
     * recreated on the next call.
     */
    public final File getTemplatesDir() {
        String path = this.folderName + "/" + "templates";
        Objects.requireNonNull(path, "relativePath");
        File root = AppContext.getAppContext().getExternalCacheDir();
        File resultFile = new File(root, path);
        if (!resultFile.exists()) {
            resultFile.mkdirs();
        }

        return resultFile;
    }

    /**
     * Same scheme as getTemplatesDir, but for the gallery subfolder.
     */
    public final File getGalleryDir() {
        String path = this.folderName + "/" + "gallery";
        Objects.requireNonNull(path, "relativePath");
        File root = AppContext.getAppContext().getExternalCacheDir();
        File resultFile = new File(root, path);
        if (!resultFile.exists()) {
            resultFile.mkdirs();
        }

        return resultFile;
    }

    /**
     * Same as getTemplatesDir, but for the cache subfolder (displacement files).
     */
    public final File getCacheDir() {
        // Unlike the two getters above, this resolves against rootPath, which was fixed when the
        // object was built, instead of asking for the cache dir again.
        File resultFile = new File(rootPath, "cache");
        if (!resultFile.exists()) {
            resultFile.mkdirs();
        }
        return resultFile;
    }

    /**
     * Called only for its side effects: each getter creates its folder if it is missing, and the
     * returned Files are dropped.
     */
    public final void createDirectories() {
        getTemplatesDir();
        getGalleryDir();
        getCacheDir();
    }

    /** The parts are built in the constructor, so nothing is left to load. */
    public final void loadEffects() {
    }

    /**
     * A bundled example image, given as a drawable resource id, paired with the landmark data for
     * the face in it.
     */
    public static final class Preset {
        public final int drawableRes;
        public final FaceData spec;

        public Preset(int drawableRes, String name, FaceData spec) {
            this.drawableRes = drawableRes;
            this.spec = spec;
        }
    }

    public CacheConfig(@NonNull String shareText, @NonNull String twitterText, @NonNull String appName, @NonNull String appLink) {
        HashMap<String, Preset> presetMap = new HashMap<>();
        FaceData.Builder maleBuilder = FaceData.newBuilder();
        maleBuilder.setLeftEyeX(151);
        maleBuilder.setLeftEyeY(229);
        maleBuilder.setRightEyeX(248);
        maleBuilder.setRightEyeY(229);
        maleBuilder.setMouthX(202);
        maleBuilder.setMouthY(334);
        maleBuilder.setChinX(200);
        maleBuilder.setChinY(407);
        // eyeDistance is derived rather than set: rightEyeX minus leftEyeX, as already set. Here that
        // is 248 - 151 = 97, so this must stay after setLeftEyeX and setRightEyeX.
        FaceData partial = maleBuilder.buildPartial();
        maleBuilder.setEyeDistance(partial.rightEyeX - partial.leftEyeX);
        // midX and midY are set directly, not derived from the eyes: (200, 226) here, while both
        // eyes sit at y 229.
        maleBuilder.setMidX(200);
        maleBuilder.setMidY(226);
        maleBuilder.setWidth(400);
        maleBuilder.setHeight(492);
        presetMap.put("EXAMPLE_MALE", new CacheConfig.Preset(R.drawable.example1, "EXAMPLE_MALE", maleBuilder.build()));
        FaceData.Builder femaleBuilder = FaceData.newBuilder();
        femaleBuilder.setLeftEyeX(135);
        femaleBuilder.setLeftEyeY(262);
        femaleBuilder.setRightEyeX(238);
        femaleBuilder.setRightEyeY(260);
        femaleBuilder.setMouthX(190);
        femaleBuilder.setMouthY(360);
        femaleBuilder.setChinX(194);
        femaleBuilder.setChinY(426);
        // Same derivation for the female face: 238 - 135 = 103. partial is reused, so it has to be
        // rebuilt from femaleBuilder here, or the male values would be subtracted.
        partial = femaleBuilder.buildPartial();
        femaleBuilder.setEyeDistance(partial.rightEyeX - partial.leftEyeX);
        femaleBuilder.setMidX(188);
        femaleBuilder.setMidY(263);
        femaleBuilder.setWidth(400);
        femaleBuilder.setHeight(500);
        presetMap.put("EXAMPLE_FEMALE", new CacheConfig.Preset(R.drawable.example2, "EXAMPLE_FEMALE", femaleBuilder.build()));
        // Wrapping stops later callers from adding or removing presets; the HashMap itself is not
        // kept anywhere else.
        this.presets = Collections.unmodifiableMap(presetMap);
        HashMap<String, EffectItem> partMap = new HashMap<>();
        // Parts come in groups that share placement numbers and differ only in drawable, e.g.
        // OLD_BEARD1 and OLD_BEARD2; changing the numbers of one entry affects only that part.
        RadialMaskEffect radialEffect = new RadialMaskEffect(0.41F, 59.0F, 236.0F, R.drawable.old_beard1);
        partMap.put("OLD_BEARD1", new EffectItem("OLD_BEARD1", radialEffect));
        radialEffect = new RadialMaskEffect(0.41F, 59.0F, 236.0F, R.drawable.old_beard2);
        partMap.put("OLD_BEARD2", new EffectItem("OLD_BEARD2", radialEffect));
        ScaledOffsetEffect scaledEffect = new ScaledOffsetEffect(R.drawable.old_beard3, 187.0F, 129.0F, 0.67F);
        partMap.put("OLD_BEARD3", new EffectItem("OLD_BEARD3", scaledEffect));
        scaledEffect = new ScaledOffsetEffect(R.drawable.old_beard4, 187.0F, 129.0F, 0.67F);
        partMap.put("OLD_BEARD4", new EffectItem("OLD_BEARD4", scaledEffect));
        scaledEffect = new ScaledOffsetEffect(R.drawable.old_beard5, 204.0F, 140.0F, 0.3F);
        partMap.put("OLD_BEARD5", new EffectItem("OLD_BEARD5", scaledEffect));
        scaledEffect = new ScaledOffsetEffect(R.drawable.old_beard6, 204.0F, 140.0F, 0.3F);
        partMap.put("OLD_BEARD6", new EffectItem("OLD_BEARD6", scaledEffect));
        radialEffect = new RadialMaskEffect(0.38F, 103.0F, 285.0F, R.drawable.goatee01);
        partMap.put("OLD_BEARD7", new EffectItem("OLD_BEARD7", radialEffect));
        radialEffect = new RadialMaskEffect(0.38F, 103.0F, 285.0F, R.drawable.goatee02);
        partMap.put("OLD_BEARD8", new EffectItem("OLD_BEARD8", radialEffect));
        radialEffect = new RadialMaskEffect(0.55F, 178.0F, 164.0F, R.drawable.monocle);
        partMap.put("MONOCLE", new EffectItem("MONOCLE", radialEffect));
        radialEffect = new RadialMaskEffect(0.62F, 51.0F, 135.0F, R.drawable.glasses01);
        partMap.put("GLASSES1", new EffectItem("GLASSES1", radialEffect));
        radialEffect = new RadialMaskEffect(0.65F, 45.0F, 140.0F, R.drawable.glasses02);
        partMap.put("GLASSES2", new EffectItem("GLASSES2", radialEffect));
        radialEffect = new RadialMaskEffect(0.65F, 45.0F, 140.0F, R.drawable.glasses03);
        partMap.put("GLASSES3", new EffectItem("GLASSES3", radialEffect));
        radialEffect = new RadialMaskEffect(0.65F, 45.0F, 148.0F, R.drawable.glasses04);
        partMap.put("GLASSES4", new EffectItem("GLASSES4", radialEffect));
        radialEffect = new RadialMaskEffect(0.65F, 45.0F, 140.0F, R.drawable.glasses05);
        partMap.put("GLASSES5", new EffectItem("GLASSES5", radialEffect));
        radialEffect = new RadialMaskEffect(0.57F, 60.0F, 150.0F, R.drawable.glasses06);
        partMap.put("GLASSES6", new EffectItem("GLASSES6", radialEffect));
        radialEffect = new RadialMaskEffect(0.65F, 45.0F, 131.0F, R.drawable.eyebrows1);
        partMap.put("EYEBROWS1", new EffectItem("EYEBROWS1", radialEffect));
        radialEffect = new RadialMaskEffect(0.65F, 45.0F, 131.0F, R.drawable.eyebrows2);
        partMap.put("EYEBROWS2", new EffectItem("EYEBROWS2", radialEffect));
        // The noise part is the only one that gets more state after construction: three fixed-size
        // float buffers and its own Random, all set before it goes into the map.
        NoiseEffect noiseEffect = new NoiseEffect(R.drawable.wrinkles2);
        noiseEffect.hsv = new float[3];
        noiseEffect.sampleCoords = new float[2];
        noiseEffect.random = new Random();
        noiseEffect.samples = new float[150];
        partMap.put("OLD", new EffectItem("OLD", noiseEffect));
        // Same read-only wrapping as the presets.
        this.parts = Collections.unmodifiableMap(partMap);
        // The four texts are stored as given; @NonNull is only an annotation, so nothing here
        // rejects null.
        this.shareText = shareText;
        this.twitterText = twitterText;
        this.appName = appName;
        this.appLink = appLink;
    }
}
