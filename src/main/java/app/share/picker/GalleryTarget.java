/*
 * Describes two fixed share entries that do not come from installed activities. The no-argument
 * constructor builds the save-to-gallery entry, and the int constructor builds the Facebook entry.
 * Neither entry names an activity, so the launch intent carries only the package.
 */
package app.share.picker;

import android.graphics.drawable.Drawable;

import chooser.ShareActivity;

import com.appspot.swisscodemonkeys.old.R;

import java.io.Serializable;

public final class GalleryTarget implements ShareTarget, Serializable {

    public final String packageName;
    public final String label;
    public final int labelRes;
    public final int iconRes;
    public final Rank rank;

    public GalleryTarget() {
        this.rank = Rank.FIRST;
        this.packageName = "save_to_gallery";
        this.label = null;
        this.labelRes = R.string.justgallery;
        this.iconRes = android.R.drawable.ic_menu_gallery;
    }

    @Override
    public final String getActivityName() {
        return null;
    }

    @Override
    public final String getLabel(ShareActivity activity) {
        // A literal label wins; otherwise the resource id is resolved, which is why the gallery
        // entry keeps label null.
        return label != null ? label : activity.getString(labelRes);
    }

    @Override
    public final Drawable getIcon(ShareActivity activity) {
        return activity.getResources().getDrawable(iconRes);
    }

    @Override
    public final Rank getRank() {
        return rank;
    }

    @Override
    public final String getPackageName() {
        return packageName;
    }

    /**
     * The argument is not read; calling this overload only selects the Facebook values and the TOP
     * rank.
     */
    public GalleryTarget(int unused) {
        this.rank = Rank.TOP;
        this.packageName = "com.facebook.katana";
        this.label = "Facebook";
        this.labelRes = 0;
        this.iconRes = R.drawable.fb_logo;
    }

}
