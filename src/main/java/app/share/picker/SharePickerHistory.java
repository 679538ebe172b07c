/*
 * Keeps the recently picked share packages and turns them into sort scores. loadRecentTargets
 * reads a JSON array of package names from the private file shareactivity_picker once, then serves
 * the cached list. TargetClickListener appends to that list and writes it back. RankedTarget
 * combines a count with a fixed per-package bonus so the comparator can order targets.
 */
package app.share.picker;

import chooser.ShareActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class SharePickerHistory {
    // Per-package bonus; divided by 100 and added to a target's base score.
    public static final HashMap<String, Integer> SHARE_SCORES;

    static {
        // Every bonus is below 100, so after the division it adds less than 1 and only reorders
        // targets with equal counts: count 2 with com.whatsapp gives 2.18, still below a plain 3.
        SHARE_SCORES = new HashMap<>();
        SHARE_SCORES.put("com.whatsapp", 18);
        SHARE_SCORES.put("com.facebook.katana", 9);
        SHARE_SCORES.put("com.instagram.android", 7);
        SHARE_SCORES.put("com.google.android.talk", 3);
        SHARE_SCORES.put("com.facebook.orca", 2);
        SHARE_SCORES.put("com.android.email", 2);
        SHARE_SCORES.put("com.android.mms", 1);
        SHARE_SCORES.put("com.android.bluetooth", 1);
        SHARE_SCORES.put("com.google.android.gm", 1);
        SHARE_SCORES.put("kik.android", 1);
        SHARE_SCORES.put("com.google.android.apps.photos", 1);
        SHARE_SCORES.put("com.twitter.android", 1);
        SHARE_SCORES.put("com.google.android.youtube", 1);
        SHARE_SCORES.put("com.google.android.apps.uploader", 1);
        SHARE_SCORES.put("com.motorola.blur.conversations", 1);
        SHARE_SCORES.put("com.htc.android.mail", 1);
        SHARE_SCORES.put("com.htc.socialnetwork.facebook", 1);
        SHARE_SCORES.put("com.motorola.messaging", 1);
        SHARE_SCORES.put("com.jb.gosms", 1);
        SHARE_SCORES.put("com.sonyericsson.conversations", 1);
        SHARE_SCORES.put("com.handcent.nextsms", 1);
        SHARE_SCORES.put("org.telegram.messenger", 1);
        SHARE_SCORES.put("com.google.android.apps.docs", 3);
    }
    public final ShareActivity activity;

    /**
     * Null until the first load. After that the same mutable list goes to every caller, so changes
     * a caller makes show up in later loads.
     */
    public ArrayList<String> cachedTargets;

    public SharePickerHistory(ShareActivity activity) {
        this.activity = activity;
    }

    public final List<String> loadRecentTargets() {
        // Once loaded, the file is not read again, even if it changes on disk.
        if (cachedTargets != null) {
            return cachedTargets;
        } else {
            try (FileInputStream inputStream = activity.openFileInput("shareactivity_picker")) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int bytesRead;
                // Reads the whole file in 1024-byte chunks because its length is not known up
                // front.
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, bytesRead);
                }

                // Bytes are decoded with the platform default charset, the same one the writer's
                // getBytes() uses.
                JSONArray jsonArray = new JSONArray(new String(byteArrayOutputStream.toByteArray()));
                ArrayList<String> targets = new ArrayList<>(jsonArray.length());

                for (int i = 0; i < jsonArray.length(); ++i) {
                    String target = jsonArray.getString(i);
                    targets.add(target);
                }

                cachedTargets = targets;
                return targets;
            } catch (IOException | JSONException e) {
                // A missing file, a read error or bad JSON all yield an empty list. That list is
                // cached, so this instance never retries the read.
                return cachedTargets = new ArrayList<>();
            }
        }
    }

    /**
     * Pairs a target with a score of its count plus any package bonus; for example count 3 with a
     * bonus of 18 scores 3.18.
     */
    public static final class RankedTarget {
        public final ShareTarget target;
        public float score;

        public RankedTarget(ShareTarget target, int count) {
            this.score = 0.0F;
            this.target = target;
            // The package name is looked up exactly. A package that is not listed gets no bonus
            // and scores just its count, so count 2 gives 2.0.
            Integer bonus = SharePickerHistory.SHARE_SCORES.get(target.getPackageName());
            if (bonus == null) {
                this.score = (float) count;
            } else {
                this.score = (float) count + (float) bonus / 100.0F;
            }
        }
    }
}
