/*
 * Shows a custom share picker for the intent wrapped in EXTRA_INTENT. onCreate collects the
 * activities that handle that intent, minus this app's own, swaps in caller-supplied targets by
 * id, and splits everything into three sections by rank and recent-use score. It then sorts each
 * section and stacks the sections, with headers, in one PickerAdapter. When a result arrives with
 * shareRequestCode, onActivityResult hands the ad prepared in onCreate to SheetController together
 * with a FinishCallback. Static state holds the request code, the filter list and the listeners
 * that ShareExperiment.ShareReceiver notifies.
 */
package chooser;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.ads.SheetController;
import app.adapter.AdapterObserver;
import app.adapter.PickerAdapter;
import app.share.picker.AttributionSpan;
import app.share.picker.FinishCallback;
import app.share.picker.ResolveInfoTarget;
import app.share.picker.SharePickerHistory;
import app.share.picker.ShareTarget;
import app.share.picker.TargetClickListener;
import app.share.picker.TargetComparator;
import app.support.PackageUtils;
import app.support.UiUtil;

import com.appspot.swisscodemonkeys.old.R;

import analytics.Analytics;

import filters.BuiltInTarget;
import filters.DefaultShareFilter;
import filters.ExcludeShareFilter;
import filters.ProviderShareFilter;

import config.FeatureFlags;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ShareActivity extends Activity {
    /**
     * Static, so listeners added here outlive any single activity; ShareExperiment.ShareReceiver
     * calls each one on every native-chooser broadcast.
     */
    public static final ArrayList<ShareCallback> clickListeners;
    public static final ShareFilter[] SHARE_FILTERS;
    /**
     * Taken from UiUtil.ids once, when the class loads; onActivityResult acts only on results
     * carrying this code.
     */
    public static final int shareRequestCode;
    /**
     * Set in onCreate only when interstitials apply, and cleared once it has been handed over for
     * a result.
     */
    public SheetController.AdHandle pendingAd;
    public SharePickerHistory ranker;
    public Intent targetIntent;

    static {
        shareRequestCode = UiUtil.ids.next();
        SHARE_FILTERS = new ShareFilter[]{new DefaultShareFilter(), new ExcludeShareFilter(), new ProviderShareFilter(), new BuiltInTarget()};
        clickListeners = new ArrayList<ShareCallback>();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == shareRequestCode) {
            // The ad is null when onCreate prepared none; the FinishCallback carries this share's
            // resultCode.
            SheetController.show(this, this.pendingAd, false, false, new FinishCallback(this, resultCode), null);
            // Cleared so a second matching result cannot reuse the same ad.
            this.pendingAd = null;
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.share_activity);
        Intent fromIntent = this.getIntent();
        Parcelable extraIntent = fromIntent.getParcelableExtra("android.intent.extra.INTENT");
        // Without a wrapped Intent there is nothing to share, so the activity closes at once; a
        // missing extra is null, which also fails instanceof.
        if (!(extraIntent instanceof Intent)) {
            this.finish();
            return;
        }

        this.targetIntent = (Intent) extraIntent;
        CharSequence title = fromIntent.getCharSequenceExtra("android.intent.extra.TITLE");
        CharSequence text;
        // With no caller title, the fallback string gets "..." appended.
        if (title == null) {
            text = this.getText(R.string.complete_action_using);
            text = text + "...";
        } else {
            text = title;
        }
        View view = this.findViewById(R.id.titleText);
        ((TextView) view).setText(text);
        String attributionUrl = fromIntent.getStringExtra("attribution_url");
        // The attribution view is shown only when the caller passes an attribution URL.
        if (attributionUrl != null) {
            view = this.findViewById(R.id.attribution);
            view.setVisibility(View.VISIBLE);
            AttributionSpan attributionSpan = new AttributionSpan(this, attributionUrl);
            String text1 = this.getString(R.string.attribution1);
            text = text1 + "\n\n" + this.getString(R.string.attribution2);
            Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
            // The span starts after text1 plus the two characters of the "\n\n" separator, so only
            // the second string is a link.
            spannable.setSpan(attributionSpan, text1.length() + 2, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ((TextView) view).setText(spannable);
        }

        this.ranker = new SharePickerHistory(this);
        // A null result is treated as no resolvers.
        List<ResolveInfo> queryResolvers = PackageUtils.getPackageManager().queryIntentActivities(this.targetIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (queryResolvers == null) {
            queryResolvers = Collections.emptyList();
        } else {
            // Drops this app's own activities so the picker never lists itself; entries without
            // activityInfo are kept.
            String packageName = this.getApplication().getPackageName();
            Iterator<ResolveInfo> infoIterator = queryResolvers.iterator();

            while (infoIterator.hasNext()) {
                ResolveInfo info = infoIterator.next();
                if (info.activityInfo != null && packageName.equals(info.activityInfo.packageName)) {
                    infoIterator.remove();
                }
            }
        }

        ArrayList<ShareTarget> targets = new ArrayList<ShareTarget>();
        for (ResolveInfo info : queryResolvers) {
            targets.add(new ResolveInfoTarget(info));
        }

        // "display_items" may be a single ShareTarget or an Iterable of them; any other value, or
        // none, adds nothing.
        Serializable item = this.getIntent().getSerializableExtra("display_items");
        Iterable<ShareTarget> extra;
        if (item instanceof ShareTarget) {
            extra = Collections.singletonList((ShareTarget) item);
        } else {
            extra = item instanceof Iterable ? (Iterable) item : null;
        }
        if (extra != null) {
            // Every resolved target whose id matches a supplied one is removed first, so the
            // supplied target replaces it rather than appearing twice. For example, resolved ids A
            // and B with supplied B leave A, then the supplied B at the end.
            Iterator<ShareTarget> iterator = extra.iterator();
            while (iterator.hasNext()) {
                ShareTarget key = iterator.next();
                String stringId = key.getId();
                Iterator<ShareTarget> targetIter = targets.iterator();

                while (targetIter.hasNext()) {
                    ShareTarget target = targetIter.next();
                    if (target.getId().equals(stringId)) {
                        targetIter.remove();
                    }
                }
            }
            for (ShareTarget target : extra) {
                targets.add(target);
            }
        }

        SharePickerHistory ranker = this.ranker;

        ArrayList firstTargets = new ArrayList();
        ArrayList topTargets = new ArrayList();
        ArrayList otherTargets = new ArrayList();
        ArrayList<List<SharePickerHistory.RankedTarget>> sections = new ArrayList<List<SharePickerHistory.RankedTarget>>(3);

        sections.add(firstTargets);
        sections.add(topTargets);
        sections.add(otherTargets);

        for (ShareTarget shareTarget : targets) {
            // Counts how often this target's id appears in the recent history; the history is
            // loaded again for each target.
            int count = Collections.frequency(ranker.loadRecentTargets(), shareTarget.getId());
            SharePickerHistory.RankedTarget ranked = new SharePickerHistory.RankedTarget(shareTarget, count);
            // Section rule: Rank.FIRST or a score of at least 100 goes first; a target that is not
            // Rank.TOP and scores exactly 0 goes to other; anything else goes to top. For example,
            // score 0 with Rank.TOP lands in top, and score 0 with neither rank lands in other.
            if ((shareTarget.getRank() == ShareTarget.Rank.FIRST) || (ranked.score >= 100.0f)) {
                firstTargets.add(ranked);
            } else if ((shareTarget.getRank() != ShareTarget.Rank.TOP) && (ranked.score == 0.0f)) {
                otherTargets.add(ranked);
            } else {
                topTargets.add(ranked);
            }
        }

        for (List section : sections) {
            // Sections with zero or one entry need no ordering.
            if (section.size() > 1) {
                Collections.sort(section, new TargetComparator(ranker));
            }
        }

        List sectionTargets = new ArrayList();
        // Unwraps each RankedTarget back to its ShareTarget and keeps the sorted order; all three
        // branches add the list, so sectionTargets indexes 0, 1 and 2 match first, top and other.
        for (int index = 0; index < sections.size(); index++) {
            List plainTargets = new ArrayList();
            if (index == 0) {
                sectionTargets.add(plainTargets);
            } else if (index == 1) {
                sectionTargets.add(plainTargets);
            } else if (index == 2) {
                sectionTargets.add(plainTargets);
            }

            for (SharePickerHistory.RankedTarget target : sections.get(index)) {
                plainTargets.add(target.target);
            }
        }

        // One ShareAdapter is built per section, even an empty one; only non-empty sections are
        // added below.
        List shareAdapters = new ArrayList();
        for (List innerList : (List<List>) sectionTargets) {
            shareAdapters.add(new ShareAdapter(this, this, innerList));
        }

        // The adapters list and observer are assigned before the first addAdapter or addView call
        // below.
        PickerAdapter pickerAdapter = new PickerAdapter();
        pickerAdapter.adapters = new ArrayList<>();
        pickerAdapter.observer = new AdapterObserver(pickerAdapter);
        pickerAdapter.unmodifiable = false;

        // The first section has no header; top and other each get a header view placed before
        // their adapter, and an empty section contributes neither.
        if (!((List) sectionTargets.get(0)).isEmpty()) {
            pickerAdapter.addAdapter((ListAdapter) shareAdapters.get(0));
        }
        if (!((List) sectionTargets.get(1)).isEmpty()) {
            View header1 = this.getLayoutInflater().inflate(R.layout.share_groupheader_item, null);

            ((TextView) header1.findViewById(R.id.item_title)).setText(this.getText(R.string.top_apps));
            pickerAdapter.addView(header1);
            pickerAdapter.addAdapter((ListAdapter) shareAdapters.get(1));
        }
        if (!((List) sectionTargets.get(2)).isEmpty()) {
            View header2 = this.getLayoutInflater().inflate(R.layout.share_groupheader_item, null);
            ((TextView) header2.findViewById(R.id.item_title)).setText(this.getText(R.string.other_apps));
            pickerAdapter.addView(header2);
            pickerAdapter.addAdapter((ListAdapter) shareAdapters.get(2));
        }

        ListView listView = this.findViewById(R.id.optionList);
        listView.setAdapter(pickerAdapter);
        // Item clicks go to TargetClickListener, which is given this activity and the merged
        // adapter.
        listView.setOnItemClickListener(new TargetClickListener(ShareActivity.this, pickerAdapter));

        Intent otherIntent = this.targetIntent;

        ImageView previewImage = this.findViewById(R.id.previewImage);
        // The preview shows only for image MIME types, using the EXTRA_STREAM Uri; any other type,
        // or no type, hides it.
        if (otherIntent.getType() != null && otherIntent.getType().startsWith("image/")) {
            previewImage.setImageURI((Uri) otherIntent.getExtras().get("android.intent.extra.STREAM"));
        } else {
            previewImage.setVisibility(View.GONE);
        }

        // The screen is tracked only on first creation, not when the activity is recreated from
        // saved state.
        if (savedInstanceState == null) {
            String screenPath = "/" + this.getClass().getSimpleName();
            Analytics.init();
            Analytics.tracker.trackScreen(screenPath);
        }

        // The interstitial defaults to on unless the caller passes false, and it also needs the
        // feature flag; otherwise pendingAd stays null.
        if (fromIntent.getBooleanExtra("interstitial_on_end", true) && FeatureFlags.interstitials.isEnabled()) {
            pendingAd = SheetController.prepare(this, SheetController.AdPlacement.IN_APP);
        }
    }

    /**
     * Cached child views of one share_item row, which ShareAdapter stores as the row's tag.
     */
    public static final class ViewHolder {
        public ImageView icon;
        public TextView title;
        public View divider;
    }

    public interface ShareCallback {
        void onShareClicked();
    }

    public interface ShareFilter {
        boolean filter(final ShareActivity activity, final String packageName, final Intent original, final Intent target);
    }
}
