/*
 * Routes a dialog button click by the kind code given at construction. Kind 0 treats the target as
 * an ImageSaver, dismisses the dialog and starts saving with a FinishResultHandler. Any other kind
 * treats the target as a remove-ads dialog fragment and sets the status of its activity's
 * AdsViewModel to true. A target of the wrong type fails with ClassCastException when the button
 * is clicked.
 */
package app.editor;

import android.content.DialogInterface;

import androidx.lifecycle.ViewModelProvider;

import com.zalnonex.ads.RemoveAds;

import app.face.FinishResultHandler;
import app.support.DialogUtil;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object target;

    public DialogClickListener(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        switch (this.kind) {
            case 0:
                final ImageSaver saver = ((ImageSaver) this.target);
                DialogUtil.dismissQuietly(dialog);
                saver.saveImage(new FinishResultHandler(saver.activity, saver));
                return;
            default:
                RemoveAds.RemoveAdsDialogFragment controller = (RemoveAds.RemoveAdsDialogFragment) target;
                new ViewModelProvider(controller.requireActivity(), new ViewModelProvider.NewInstanceFactory())
                        .get(RemoveAds.AdsViewModel.class).statusLiveData.setValue(Boolean.TRUE);
                return;
        }
    }
}
