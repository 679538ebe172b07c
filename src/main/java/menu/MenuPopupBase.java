/*
 * Base for menu popups that also handles clicks on items in their list, with two static helpers:
 * one measures item widths and one checks for visible icons. Subclasses supply the positioning,
 * display and listener setters. The c, k and e overrides are fixed to return false or do nothing.
 * A click is traced back to the menu adapter behind the list, even when headers wrap it, and is
 * forwarded together with this popup.
 */
package menu;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import androidx.appcompat.view.menu.b_2;
import androidx.appcompat.view.menu.e_2;
import androidx.appcompat.view.menu.f_2;
import androidx.appcompat.view.menu.h_2;
import androidx.appcompat.view.menu.j_2;

public abstract class MenuPopupBase implements MenuPopupHost, j_2, AdapterView.OnItemClickListener {
    public Rect epicenterBounds;

    // Returns the width of the widest item view, capped at maxAllowedWidth.
    public static int measureContentWidth(e_2 adapter, Context context, int maxAllowedWidth) {
        int result;
        int nextMaxWidth;
        FrameLayout nextParent;
        // Both specs use mode 0, UNSPECIFIED, so each item reports its natural width.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        int count = adapter.getCount();
        View view = null;
        int itemType = 0;
        int index = 0;
        FrameLayout parent = null;
        int maxWidth = 0;
        while (true) {
            if (index >= count) {
                result = maxWidth;
                break;
            }
            int itemViewType = adapter.getItemViewType(index);
            // When the item view type changes, the previous view is dropped, so getView never
            // receives a convertView of another type. Items of the same type reuse the last
            // measured view.
            if (itemViewType != itemType) {
                view = null;
                itemType = itemViewType;
            }
            // One FrameLayout is created for the first item and reused as the parent for all later
            // ones.
            FrameLayout currentParent = parent == null ? new FrameLayout(context) : parent;
            View itemView = adapter.getView(index, view, currentParent);
            itemView.measure(widthSpec, heightSpec);
            int measuredWidth = itemView.getMeasuredWidth();
            // Measuring stops at the first item as wide as the cap. For widths 80, 120 and 90, a
            // cap of 100 returns 100 at the second item, while a cap of 200 returns 120. An empty
            // adapter returns 0.
            if (measuredWidth >= maxAllowedWidth) {
                result = maxAllowedWidth;
                break;
            }
            if (measuredWidth > maxWidth) {
                nextParent = currentParent;
                int widerWidth = measuredWidth;
                view = itemView;
                nextMaxWidth = widerWidth;
            } else {
                nextMaxWidth = maxWidth;
                nextParent = currentParent;
                view = itemView;
            }
            index++;
            maxWidth = nextMaxWidth;
            parent = nextParent;
        }
        return result;
    }

    public static boolean hasVisibleIcons(f_2 menuBuilder) {
        // Returns true at the first item that is both visible and has an icon; hidden items with
        // icons do not count.
        int size = menuBuilder.f.size();
        for (int i = 0; i < size; i++) {
            MenuItem item = menuBuilder.getItem(i);
            if (item.isVisible() && item.getIcon() != null) {
                return true;
            }
        }
        return false;
    }

    @Override // androidx.appcompat.view.menu.j_2
    public final boolean c(h_2 item) {
        return false;
    }

    @Override // androidx.appcompat.view.menu.j_2
    public final void e(Context context, f_2 menuBuilder) {
    }

    public abstract void setAnchorView(View view);

    public abstract void setForceShowIcon(boolean forceShow);

    public abstract void setGravity(int gravity);

    public abstract void setHorizontalOffset(int offset);

    @Override // androidx.appcompat.view.menu.j_2
    public final boolean k(h_2 item) {
        return false;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        e_2 menuAdapter;
        // Positions are counted on the outer adapter, so the item is taken from it even when the
        // menu adapter is found by unwrapping a HeaderViewListAdapter.
        ListAdapter listAdapter = (ListAdapter) adapterView.getAdapter();
        if (listAdapter instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) listAdapter;
            menuAdapter = (e_2) headerViewListAdapter.getWrappedAdapter();
        } else {
            menuAdapter = (e_2) listAdapter;
        }
        menuAdapter.e.q((MenuItem) listAdapter.getItem(position), this, this instanceof b_2 ? 4 : 0);
    }

    public abstract void setMenu(f_2 menuBuilder);

    public abstract void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener);

    public abstract void setShowTitle(boolean showTitle);

    public abstract void setVerticalOffset(int offset);
}
