/*
 * Minimal popup contract: show, dismiss, report whether it is showing, and expose its ListView.
 */
package menu;

import android.widget.ListView;

public interface MenuPopupHost {
    void dismiss();

    ListView getListView();

    boolean isShowing();

    void show();
}
