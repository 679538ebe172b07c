/*
 * Sorts RankedTarget entries for the picker by their scores and labels.
 */
package app.share.picker;

import java.util.Comparator;

// Orders targets by descending score, then by label.
public final class TargetComparator implements Comparator {
    public final SharePickerHistory history;

    public TargetComparator(SharePickerHistory history) {
        this.history = history;
    }

    @Override
    public final int compare(Object first, Object second) {
        // This is a raw Comparator, so anything other than a RankedTarget throws
        // ClassCastException.
        SharePickerHistory.RankedTarget t1 = (SharePickerHistory.RankedTarget) first;
        SharePickerHistory.RankedTarget t2 = (SharePickerHistory.RankedTarget) second;
        float score = t1.score - t2.score;
        if (score != 0f) {
            // Only the sign of the difference is used: 2.18 against 3.0 gives 1, which puts the
            // second target first.
            return score > 0f ? -1 : 1;
        } else {
            String label1 = t1.target.getLabel(history.activity);
            String label2 = t2.target.getLabel(history.activity);
            // Ties fall back to a case-sensitive String comparison of the labels.
            return label1.compareTo(label2);
        }
    }
}
