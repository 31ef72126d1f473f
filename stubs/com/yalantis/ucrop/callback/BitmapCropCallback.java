// Stand-in for the uCrop library's BitmapCropCallback (com.yalantis:ucrop, not served by Maven Central):
// the same interface, told the outcome of CropImageView.cropAndSaveImage.
package com.yalantis.ucrop.callback;

import android.net.Uri;

public interface BitmapCropCallback {
    void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight);

    void onCropFailure(Throwable t);
}
