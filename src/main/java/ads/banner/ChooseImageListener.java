package ads.banner;

import android.content.DialogInterface;

import app.editor.ImagePickerPresenter;
import app.effects.ActionClickListener;
import app.support.DialogUtil;

/** "Choose own image" on the example dialog (kind 1): closes the progress, then picks a photo as the gallery button does. */
public final class ChooseImageListener implements DialogInterface.OnClickListener {
    public final ImagePickerPresenter presenter;
    public final int kind;

    public ChooseImageListener(ImagePickerPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closed for every kind, before any picker opens.
        DialogUtil.dismissQuietly(presenter.progressDialog);
        // Any other kind only closes the progress.
        if (kind == 1) {
            new ActionClickListener(presenter.view, 1).onClick(null);
        }
    }
}
