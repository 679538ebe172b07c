/*
 * Lays out adapter items side by side in a horizontal scroll view, creating views only for items
 * in the current scroll range. The inner container takes one slot size from the first item. On
 * each scroll change it schedules a layout pass that removes views that left the range and
 * requests views for items that entered it. Adapter changes reset the container.
 */
package cmn;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListAdapter;

/**
 * Horizontally scrolling list in which every item takes the size of the first item.
 * Only the visible items are kept as child views.
 */
public class HorizontalListView extends HorizontalScrollView {
	public final static int DEFAULT_POSITION = 0;

	public ListAdapter adapter;

	public final ChildContainer container;
	/*
	 * The scroll position as last reported to onScrollChanged.
	 */
	public int scrollX;
	
	/**
	 * After onInvalidated the adapter is null, so onLayout does nothing and onMeasure sizes the
	 * container to zero.
	 */
	public final DataSetObserver adapterObserver = new DataSetObserver() {
		@Override public final void onChanged() {
			ChildContainer.reset(container);
		}
		@Override public final void onInvalidated() {
			adapter.unregisterDataSetObserver(this);
			adapter = null;
			ChildContainer.reset(container);
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSaveEnabled(false);
		container = new ChildContainer(getContext());
		addView(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public final class ChildContainer extends ViewGroup {
		public int childWidth;
		public int childHeight;

		public View[] children;
		public View recycledView;

		public final Runnable requestLayoutTask = new Runnable() {
			@Override public final void run() {
				removeCallbacks(this);
				requestLayout();
			}
		};

		public ChildContainer(Context context) {
			super(context);
		}

		public static void reset(ChildContainer container) {
			HorizontalListView parent = container.getListView();
			// There is one slot per item, each null until onLayout fills it. The zeroed sizes make
			// the next onMeasure measure the first item again.
			container.children = (parent.adapter == null ? null : new View[parent.adapter.getCount()]);
			container.recycledView = null;
			container.childWidth = 0;
			container.childHeight = 0;
			container.removeAllViewsInLayout();
			container.requestLayout();
		}

		@Override public final void onLayout(boolean changed, int l, int t, int r, int b) {
			final HorizontalListView parent = getListView();
			if (parent.adapter == null) {
				return;
			}
			// Example: with childWidth 100, scrollX 250 and width 300, items 2 to 5 are visible.
			// With no size yet both bounds are -1, so every slot is cleared and none is filled.
			int firstVisibleItem = (childWidth == 0 ? -1 : parent.scrollX / childWidth);
			int lastVisibleItem = (childWidth == 0 ? -1 : (parent.scrollX + parent.getWidth()) / childWidth);
			for (int i = 0; i < children.length; i++) {
				if (i < firstVisibleItem || i > lastVisibleItem) {
					if (children[i] != null) {
						removeView(children[i]);
						// Only the last removed view is kept, so at most one view is offered back
						// to the adapter.
						recycledView = children[i]; 
						children[i] = null;
					}
				}
			}
			for (int i = 0; i < children.length; i++) {
				if (i < firstVisibleItem || i > lastVisibleItem) {
					continue;
				}
				if (children[i] == null) {
					// Only the first new item in a pass gets the recycled view. Later new items
					// get null.
					View child = parent.adapter.getView(i, recycledView, this);
					recycledView = null;
					long id = parent.adapter.getItemId(i);
					child.setOnClickListener(new ChildClickListener(
							this, child, i, id));
					child.setOnLongClickListener(new ChildLongClickListener(
							this, child, i, id));
					addView(child);
					
					child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), 
							MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
					
					children[i] = child;
				}
			}
			for (int i = 0; i < children.length; i++) {
				View child = children[i];
				if (child != null) {
					// Slot i starts at i * childWidth, which matches the container width of count
					// * childWidth set in onMeasure.
					int left = i * childWidth;
					child.layout(left, 0, left + childWidth, childHeight);
				}
			}
		}

		@Override public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			HorizontalListView parent = getListView();
			int childCount = (parent.adapter == null ? 0 : parent.adapter.getCount());
			if (childCount == 0) {
				childWidth = 0;
				childHeight = 0;
			} else if (childWidth == 0 && childHeight == 0) {
				View firstChild = parent.adapter.getView(0, null, null);
				int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				firstChild.measure(unspecified, unspecified);
				childWidth = firstChild.getMeasuredWidth();
				childHeight = firstChild.getMeasuredHeight();
			}
			setMeasuredDimension(childCount * childWidth, childHeight);
		}
		
		private HorizontalListView getListView() {
			return HorizontalListView.this;
		}
	}

	@Override public final void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		scrollX = l;
		// The task removes any queued copies of itself when it runs, so several scrolls before it
		// runs cause only one layout request.
		container.post(container.requestLayoutTask);
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(adapterObserver);
		}
		this.adapter = adapter;

		// A null adapter throws here.
		adapter.registerDataSetObserver(adapterObserver);

		ChildContainer.reset(container);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
	}

	public interface OnItemClickListener {
	}

	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
	}

	public interface OnItemLongClickListener {
	}
}
