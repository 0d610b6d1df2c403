/*
 * Stand-in for nocropper's BitmapResult (com.fenchtose.nocropper, not served by the registry), written for this
 * app: what CropperView.getCroppedBitmap() returns. The bitmap is null when there was nothing to crop.
 */
package com.fenchtose.nocropper;

import android.graphics.Bitmap;

public class BitmapResult {

    private final Bitmap mBitmap;

    public BitmapResult(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
