package menu;

import widget.PopupListView;

/**
 * A popup that can be shown and dismissed, and exposes its list view.
 */
public interface MenuPopupHost {
    void dismiss();

    PopupListView getListView();

    boolean isShowing();

    void show();
}
