/*
 * Lets the user choose a crop rectangle on the shared bitmap in a CropImageView and writes the
 * cropped result back to BitmapStore, then finishes the activity with RESULT_OK. The optional
 * outputX and outputY intent extras fix the view's aspect ratio and cap the output size. A
 * separate button replaces the stored bitmap with a transformed copy.
 */
package com.zalnonex.image.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.appspot.swisscodemonkeys.crop.CropIdResources;
import com.appspot.swisscodemonkeys.crop.CropLayoutResources;
import com.appspot.swisscodemonkeys.image.BitmapAllocator;
import com.appspot.swisscodemonkeys.image.BitmapUtils;
import com.zalnonex.image.BaseBitmapFragment;
import com.zalnonex.image.BitmapStore;

public class CropImageFragment extends BaseBitmapFragment {

    CropImageView cropView;

    /**
     * Read from the intent in onCreateView. 0 means no limit in that dimension.
     */
    int outputX;
    int outputY;

    void storeTransformedBitmap() {
        BitmapStore.getInstance().setBitmap(getActivity(), BitmapUtils.transform(bitmap));
    }

    void saveCropAndFinish() {
        final BitmapStore store = BitmapStore.getInstance();
        final FragmentActivity activity = getActivity();
        final CropImageView view = cropView;
        int width = outputX;
        int height = outputY;
        final Bitmap cropped;
        // With no bitmap in the view, null is stored as the result.
        if (view.bitmap == null) {
            cropped = null;
        } else {
            final int left = (int) view.cropRect.left;
            final int top = (int) view.cropRect.top;
            final int cropWidth = (int) (view.cropRect.right - view.cropRect.left);
            final int cropHeight = (int) (view.cropRect.bottom - view.cropRect.top);
            // The rectangle is used only if it starts inside the bitmap and is no larger than the
            // bitmap in either dimension.
            if (left >= 0 && top >= 0 && cropWidth <= view.bitmap.getWidth() && cropHeight <= view.bitmap.getHeight()) {
                // only scale down when the crop is larger than the requested output size
                if (width <= 0 || cropWidth <= width) {
                    width = cropWidth;
                }
                if (height <= 0 || cropHeight <= height) {
                    height = cropHeight;
                }
                // The source is the crop area in bitmap pixels, and the destination fills the
                // whole output, so drawBitmap scales between them.
                final Rect src = new Rect(left, top, cropWidth + left, cropHeight + top);
                final Rect dst = new Rect(0, 0, width, height);
                final Paint paint = new Paint();
                // Filtering smooths the image when the crop is scaled down.
                paint.setFilterBitmap(true);
                final BitmapAllocator allocator = BitmapAllocator.getInstance();
                cropped = allocator.createBitmap(width, height);
                allocator.canvasFor(cropped).drawBitmap(view.bitmap, src, dst, paint);
            } else {
                // crop rectangle is not usable, keep the whole bitmap
                cropped = view.bitmap;
            }
        }
        store.setBitmap(activity, cropped);
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    protected final void onBitmapChanged() {
        cropView.setImageBitmap(bitmap);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View layout = inflater.inflate(CropLayoutResources.crop_image_fragment, container, false);

        cropView = (CropImageView) layout.findViewById(CropIdResources.crop_image_view);

        final Activity cropImageActivity = getActivity();
        outputX = cropImageActivity.getIntent().getIntExtra("outputX", 0);
        outputY = cropImageActivity.getIntent().getIntExtra("outputY", 0);
        // Both extras must be positive to lock the ratio. For example, 400 by 300 gives about
        // 1.333.
        if (outputX > 0 && outputY > 0) {
            cropView.setAspectRatio((float) outputX / (float) outputY);
        }

        layout.findViewById(CropIdResources.button_cancel).setOnClickListener(new CropCancelListener(this));

        layout.findViewById(CropIdResources.button_transform).setOnClickListener(new CropTransformListener(this));

        layout.findViewById(CropIdResources.button_save).setOnClickListener(new CropSaveListener(this));

        return layout;
    }

}
