// Stand-in for the editor SDK's ColorFilterAssetK2, written like its neighbours in this package.
package ly.img.android.pesdk.assets.filter.basic;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.filter.LutColorFilterAsset;
import us.calrivo.R;

public class ColorFilterAssetK2 extends LutColorFilterAsset {
    public ColorFilterAssetK2() {
        // Registers the "imgly_lut_k2" filter with its LUT image and the layout numbers 5, 5 and 128.
        super("imgly_lut_k2", ImageSource.create(R.drawable.imgly_lut_k2), 5, 5, 128);
    }
}
