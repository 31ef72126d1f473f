/*
 * Defines the colour filter with id imgly_lut_quozi, built from the matching lookup-table drawable
 * and the constants 5, 5 and 128.
 */
package ly.img.android.pesdk.assets.filter.basic;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.filter.LutColorFilterAsset;
import us.calrivo.R;

public class ColorFilterAssetQuozi extends LutColorFilterAsset {
    public ColorFilterAssetQuozi() {
        super("imgly_lut_quozi", ImageSource.create(R.drawable.imgly_lut_quozi), 5, 5, 128);
    }
}
