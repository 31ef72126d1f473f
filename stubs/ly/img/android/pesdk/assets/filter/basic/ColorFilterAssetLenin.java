// Stand-in for the editor SDK's ColorFilterAssetLenin, written like its neighbours in this package.
package ly.img.android.pesdk.assets.filter.basic;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.filter.LutColorFilterAsset;
import us.calrivo.R;

public class ColorFilterAssetLenin extends LutColorFilterAsset {
    public ColorFilterAssetLenin() {
        // Registers the "imgly_lut_lenin" filter with its LUT image and the layout numbers 5, 5 and 128.
        super("imgly_lut_lenin", ImageSource.create(R.drawable.imgly_lut_lenin), 5, 5, 128);
    }
}
