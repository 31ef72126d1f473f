/*
 * Defines the colour filter with id imgly_lut_settled, built from the matching lookup-table
 * drawable and the constants 5, 5 and 128.
 */
package ly.img.android.pesdk.assets.filter.basic;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.filter.LutColorFilterAsset;
import us.calrivo.R;

public class ColorFilterAssetSettled extends LutColorFilterAsset {
    public ColorFilterAssetSettled() {
        super("imgly_lut_settled", ImageSource.create(R.drawable.imgly_lut_settled), 5, 5, 128);
    }
}
