/*
 * Opens the update's link with an ACTION_VIEW intent, started from the checker's context. The
 * dialog and the pressed button are not examined.
 */
package cmn;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * "Update" in the new-version popup: opens the update's link.
 */
public final class UpdateDialogListener implements DialogInterface.OnClickListener {
    public final UpdateChecker checker;
    public final String link;

    public UpdateDialogListener(UpdateChecker checker, String link) {
        this.checker = checker;
        this.link = link;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any installed app that handles the link's scheme, such as a browser or store, may
        // receive it.
        checker.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
