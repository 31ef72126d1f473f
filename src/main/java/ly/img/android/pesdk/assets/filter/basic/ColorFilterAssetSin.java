/*
 * Defines the colour filter with id imgly_lut_sin, built from the matching lookup-table drawable
 * and the constants 8, 8 and 512.
 */
package ly.img.android.pesdk.assets.filter.basic;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.filter.LutColorFilterAsset;
import us.calrivo.R;

public class ColorFilterAssetSin extends LutColorFilterAsset {
    public ColorFilterAssetSin() {
        super("imgly_lut_sin", ImageSource.create(R.drawable.imgly_lut_sin), 8, 8, 512);
    }
}
