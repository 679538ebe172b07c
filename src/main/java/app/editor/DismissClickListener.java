/*
 * A click handler that only closes its dialog quietly, whichever button was pressed.
 */
package app.editor;

import android.content.DialogInterface;

import app.support.DialogUtil;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public DismissClickListener() {
        super();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogUtil.dismissQuietly(dialog);
    }
}
