/*
 * Defines the colour filter with id imgly_lut_sepiahigh, built from the matching lookup-table
 * drawable and the constants 5, 5 and 128.
 */
package ly.img.android.pesdk.assets.filter.basic;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.filter.LutColorFilterAsset;
import us.calrivo.R;

public class ColorFilterAssetSepiahigh extends LutColorFilterAsset {
    public ColorFilterAssetSepiahigh() {
        super("imgly_lut_sepiahigh", ImageSource.create(R.drawable.imgly_lut_sepiahigh), 5, 5, 128);
    }
}
