// Stand-in for the editor SDK's ColorFilterAssetAD1920, written like its neighbours in this package.
package ly.img.android.pesdk.assets.filter.basic;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.filter.LutColorFilterAsset;
import us.calrivo.R;

public class ColorFilterAssetAD1920 extends LutColorFilterAsset {
    public ColorFilterAssetAD1920() {
        // Registers the "imgly_lut_ad1920" filter with its LUT image and the layout numbers 5, 5 and 128.
        super("imgly_lut_ad1920", ImageSource.create(R.drawable.imgly_lut_ad1920), 5, 5, 128);
    }
}
