/*
 * Binds one section's ShareTarget list to share_item rows in the picker list. A row is inflated
 * and its children looked up only when no view is given for reuse; reused rows get their holder
 * back from the tag. Each bind sets the target's label and icon and hides the divider on the
 * section's last row.
 */
package chooser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.appspot.swisscodemonkeys.old.R;

import app.share.picker.ShareTarget;

import java.util.List;

public final class ShareAdapter extends ArrayAdapter<ShareTarget> {
    public final ShareActivity activity;

    public ShareAdapter(final ShareActivity activity, final Context context, final List<ShareTarget> list) {
        super(context, 0, list);
        this.activity = activity;
    }

    @Override
    public final View getView(final int position, View old, final ViewGroup parent) {
        // Only new rows are inflated and searched for children; recycled rows carry their holder
        // in the tag.
        if (old == null) {
            old = this.activity.getLayoutInflater().inflate(R.layout.share_item, parent, false);

            final ShareActivity.ViewHolder holder = new ShareActivity.ViewHolder();
            holder.title = (TextView)old.findViewById(R.id.text1);
            holder.icon = (ImageView)old.findViewById(R.id.icon);
            holder.divider = old.findViewById(R.id.item_divider);
            old.setTag(holder);
        }

        final ShareActivity.ViewHolder holder = (ShareActivity.ViewHolder)old.getTag();
        final ShareTarget target = this.getItem(position);
        holder.title.setText(target.getLabel(activity));
        holder.icon.setImageDrawable(target.getIcon(activity));
        // The last row of this section hides its divider. Other rows must set VISIBLE explicitly,
        // because a recycled row may still be GONE from an earlier last position.
        if (position == this.getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return old;
    }
}
