package app.face;

import android.content.Context;
import android.graphics.Bitmap;

import hashing.MediaStoreWriter;
import image.effect.ImageTransform;
import messages.FaceData;
import messages.SavedEntry;
import messages.Item;
import messages.Scalar;
import messages.Vector4;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public final class ResultCache {

    public static final class EntryData {
        public Bitmap image;
        public Bitmap thumbnail;
        public String imageKey;
        public String thumbnailKey;
        public int[] displacement;
        public FaceParams cropState;
        public List<ImageTransform> layers;
    }

    public final DiskCache diskCache;
    public final MediaStoreWriter mediaStoreWriter;
    public final CacheConfig config;

    public ResultCache(Context context, CacheConfig config) {
        MediaStoreWriter writer = new MediaStoreWriter();
        writer.context = context.getApplicationContext();
        this.mediaStoreWriter = writer;
        this.config = config;
        this.diskCache = new DiskCache(config.getCacheDir());
    }

    /**
     * Writes the serialized entry to a temporary file and renames it to warp_&lt;versionId&gt;;
     * an empty temporary file is deleted instead.
     */
    public static void writeEntry(SavedEntry result, File dir, long versionId) throws IOException {
        // Serialized into a fixed temporary name first, so a failed or empty write never replaces
        // an existing warp_ file; concurrent calls on one directory would share this name.
        File tmp = new File(dir, "tmp_entry");
        OutputStream os = null;
        try {
            os = new FileOutputStream(tmp);
            os.write(result.toByteArray());
            os.flush();
        } finally {
            if (os != null) os.close();
        }

        // Only a non-empty file is renamed; a failed rename leaves tmp_entry in place and is
        // reported.
        if (tmp.exists() && tmp.length() > 0) {
            File target = new File(dir + "/warp_" + versionId);
            if (!tmp.renameTo(target)) throw new IOException("Could not rename " + tmp + " to " + target);
        } else if (tmp.exists() && tmp.length() == 0) {
            try { tmp.delete(); } catch (Throwable t) {}
        }
    }

    /**
     * Builds a SavedEntry message from the given entry data for disk persistence.
     * Stores the image/thumbnail keys in SavedEntry, writes displacement as a
     * separate gzip'd int array file in the cache directory, and encodes the face crop
     * params and image transform layers into the SavedEntry fields.
     */
    public final SavedEntry.Builder buildResult(EntryData entry, long versionId) throws IOException {
        // OriginalUri and WarpedUri are the media store URIs that mediaStoreWriter returns when it
        // stores the thumbnail and the warped image.
        SavedEntry.Builder entryBuilder = SavedEntry.newBuilder();
        entryBuilder.setOriginalUri(mediaStoreWriter.insertImage(entry.thumbnail, entry.thumbnailKey).toString());
        entryBuilder.setWarpedUri(mediaStoreWriter.insertImage(entry.image, entry.imageKey).toString());

        int[] displacement = entry.displacement;
        if (displacement != null) {
            // The file name carries versionId, so each version gets its own displacement file, and
            // the same name is stored in DisplacementFile so a reader can locate it.
            String filename = "displacement_" + versionId;
            File file = new File(diskCache.file, filename);
            DataOutputStream out = null;
            try {
                // Layout is a big-endian int count followed by that many ints, gzip-compressed,
                // with 64 KiB buffers on both the gzip and buffered streams; e.g. {3, -1} becomes
                // 2, 3, -1 before compression.
                out = new DataOutputStream(new BufferedOutputStream(
                        new GZIPOutputStream(new FileOutputStream(file), 65536), 65536));
                out.writeInt(displacement.length);
                for (int value : displacement) {
                    out.writeInt(value);
                }
                out.flush();
            } finally {
                // Closing finishes the gzip trailer; a close failure is thrown, so a truncated file
                // is never named in DisplacementFile.
                if (out != null) out.close();
            }
            entryBuilder.setDisplacementFile(filename);
        }

        // cropState must be non-null, since its source is read unconditionally below.
        FaceParams cropState = entry.cropState;
        FaceData.Builder faceBuilder = FaceData.newBuilder();
        // Each point is written when its own high bit in source.bitField is set, or when both of
        // its pair of low bits (or presence flags) are set.
        if ((cropState.source.bitField & 0x2000) == 0x2000
                || ((cropState.source.bitField & 0x1) == 0x1 && (cropState.source.bitField & 0x2) == 0x2)) {
            faceBuilder.setLeftEye(FaceParams.pointBuilder(cropState.leftEye).build());
        }
        if ((cropState.source.bitField & 0x4000) == 0x4000
                || ((cropState.source.bitField & 0x4) == 0x4 && (cropState.source.bitField & 0x8) == 0x8)) {
            faceBuilder.setRightEye(FaceParams.pointBuilder(cropState.rightEye).build());
        }
        if ((cropState.source.bitField & 0x8000) == 0x8000
                || (cropState.source.hasMouthX() && cropState.source.hasMouthY())) {
            faceBuilder.setMouth(FaceParams.pointBuilder(cropState.mouth).build());
        }
        if ((cropState.source.bitField & 0x10000) == 0x10000
                || ((cropState.source.bitField & 0x40) == 0x40 && (cropState.source.bitField & 0x80) == 0x80)) {
            faceBuilder.setChin(FaceParams.pointBuilder(cropState.chin));
        }
        if ((cropState.source.bitField & 0x40000) == 0x40000) {
            faceBuilder.setRightEar(FaceParams.pointBuilder(cropState.rightEar).build());
        }
        if (cropState.source.hasLeftEar()) {
            faceBuilder.setLeftEar(FaceParams.pointBuilder(cropState.leftEar).build());
        }
        if ((cropState.source.bitField & 0x200000) == 0x200000) {
            faceBuilder.setEllipseRight(FaceParams.pointBuilder(cropState.ellipseRight));
        }
        if ((cropState.source.bitField & 0x100000) == 0x100000) {
            faceBuilder.setTop(FaceParams.pointBuilder(cropState.top).build());
        }
        faceBuilder.setHeight(cropState.height);
        faceBuilder.setWidth(cropState.width);
        entryBuilder.setFace(faceBuilder.build());

        List<ImageTransform> layers = entry.layers;
        if (layers != null) {
            for (ImageTransform layer : layers) {
                // Both transforms are cast to MatrixTransform; any other Transform type throws
                // ClassCastException here.
                Item.Builder layerBuilder = Item.newBuilder()
                        .setFromAlpha(layer.fromAlpha)
                        .setToAlpha(layer.toAlpha)
                        .setStartTransform(((ImageTransform.MatrixTransform) layer.startTransform).toProto())
                        .setEndTransform(((ImageTransform.MatrixTransform) layer.endTransform).toProto())
                        .setTemplateName(layer.drawable.name);
                Scalar filter = layer.filter;
                if (filter != null) {
                    layerBuilder.setFilter(filter);
                }
                if (layer.customMatrix != null) {
                    // The 3x3 matrix is flattened row-major into nine values, and dx, dy, scale
                    // and rotation ride in the x, y, z and w fields of the same Vector4.
                    float[] values = new float[9];
                    layer.customMatrix.getValues(values);
                    Vector4.Builder vecBuilder = Vector4.newBuilder();
                    for (int i = 0; i < 9; i++) {
                        vecBuilder.addValues(values[i]);
                    }
                    layerBuilder.setCustomTransform(
                            vecBuilder.setX(layer.dx)
                                      .setY(layer.dy)
                                      .setZ(layer.scale)
                                      .setW(layer.rotation)
                                      .build());
                }
                entryBuilder.addItems(layerBuilder.build());
            }
        }
        return entryBuilder;
    }
}
