/*
 * Dialog click listener whose kind 0 dismisses the dialog through DialogUtil.dismissQuietly; every
 * other kind ignores the click.
 */
package app.editor;

import android.content.DialogInterface;

import app.support.DialogUtil;

public final class DialogDismissListener implements DialogInterface.OnClickListener {

    public final int kind;

    public DialogDismissListener(final int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        switch (this.kind) {
            case 0:
                DialogUtil.dismissQuietly(dialog);
                return;
            default:
                return;
        }
    }
}
