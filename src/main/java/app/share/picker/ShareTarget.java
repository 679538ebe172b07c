package app.share.picker;

import android.graphics.drawable.Drawable;

import chooser.ShareActivity;

/**
 * One entry of the share picker: an installed activity or a built-in target.
 */
public interface ShareTarget {
    /**
     * The package name: a display item replaces the resolved targets with the same id.
     */
    default String getId() {
        return getPackageName();
    }

    /**
     * The group this entry belongs to in the picker.
     */
    Rank getRank();

    String getLabel(ShareActivity activity);

    Drawable getIcon(ShareActivity activity);

    String getActivityName();

    String getPackageName();

    /**
     * Ranks compare in declaration order: FIRST before TOP before OTHER.
     */
    enum Rank {FIRST, TOP, OTHER}
}
