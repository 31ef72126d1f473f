/*
 * Defines the colour filter with id imgly_lut_winter, built from the matching lookup-table
 * drawable and the constants 5, 5 and 128.
 */
package ly.img.android.pesdk.assets.filter.basic;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.filter.LutColorFilterAsset;
import us.calrivo.R;

public class ColorFilterAssetWinter extends LutColorFilterAsset {
    public ColorFilterAssetWinter() {
        super("imgly_lut_winter", ImageSource.create(R.drawable.imgly_lut_winter), 5, 5, 128);
    }
}
