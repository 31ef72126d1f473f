// Stand-in for the editor SDK's ColorFilterAssetK6, written like its neighbours in this package.
package ly.img.android.pesdk.assets.filter.basic;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.filter.LutColorFilterAsset;
import us.calrivo.R;

public class ColorFilterAssetK6 extends LutColorFilterAsset {
    public ColorFilterAssetK6() {
        // Registers the "imgly_lut_k6" filter with its LUT image and the layout numbers 5, 5 and 128.
        super("imgly_lut_k6", ImageSource.create(R.drawable.imgly_lut_k6), 5, 5, 128);
    }
}
