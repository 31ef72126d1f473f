// Stand-in for the editor SDK's ColorFilterAssetNeat, written like its neighbours in this package.
package ly.img.android.pesdk.assets.filter.basic;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.filter.LutColorFilterAsset;
import us.calrivo.R;

public class ColorFilterAssetNeat extends LutColorFilterAsset {
    public ColorFilterAssetNeat() {
        // Registers the "imgly_lut_neat" filter with its LUT image and the layout numbers 5, 5 and 128.
        super("imgly_lut_neat", ImageSource.create(R.drawable.imgly_lut_neat), 5, 5, 128);
    }
}
