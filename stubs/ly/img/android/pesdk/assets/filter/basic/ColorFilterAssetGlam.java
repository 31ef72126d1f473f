// Stand-in for the editor SDK's ColorFilterAssetGlam, written like its neighbours in this package.
package ly.img.android.pesdk.assets.filter.basic;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.filter.LutColorFilterAsset;
import us.calrivo.R;

public class ColorFilterAssetGlam extends LutColorFilterAsset {
    public ColorFilterAssetGlam() {
        // Registers the "imgly_lut_clam" filter with its LUT image and the layout numbers 5, 5 and 128.
        super("imgly_lut_clam", ImageSource.create(R.drawable.imgly_lut_clam), 5, 5, 128);
    }
}
