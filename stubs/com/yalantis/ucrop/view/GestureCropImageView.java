// Stand-in for the uCrop library's GestureCropImageView (com.yalantis:ucrop, not served by Maven
// Central); this plain version takes no gestures.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.util.AttributeSet;

public class GestureCropImageView extends CropImageView {

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
