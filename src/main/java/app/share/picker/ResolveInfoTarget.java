/*
 * Adapts an installed activity's ResolveInfo to ShareTarget, taking its names from activityInfo
 * and loading its label and icon through the package manager. Every such target ranks as OTHER.
 */
package app.share.picker;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import app.support.PackageUtils;

import chooser.ShareActivity;

public final class ResolveInfoTarget implements ShareTarget {
    /**
     * Fetched once for each instance, when it is constructed.
     */
    public final PackageManager packageManager = PackageUtils.getPackageManager();
    public final ResolveInfo resolveInfo;

    public ResolveInfoTarget(ResolveInfo resolveInfo) {
        this.resolveInfo = resolveInfo;
    }

    @Override
    public final String getActivityName() {
        return resolveInfo.activityInfo.name;
    }

    @Override
    public final String getLabel(ShareActivity activity) {
        // Loaded again on each call with no caching; the activity argument is not used.
        return resolveInfo.loadLabel(packageManager).toString();
    }

    @Override
    public final Drawable getIcon(ShareActivity activity) {
        return resolveInfo.loadIcon(packageManager);
    }

    @Override
    public final Rank getRank() {
        return Rank.OTHER;
    }

    @Override
    public final String getPackageName() {
        return resolveInfo.activityInfo.packageName;
    }
}
