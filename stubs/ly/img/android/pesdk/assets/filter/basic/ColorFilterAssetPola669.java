// Stand-in for the editor SDK's ColorFilterAssetPola669, written like its neighbours in this package.
package ly.img.android.pesdk.assets.filter.basic;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.filter.LutColorFilterAsset;
import us.calrivo.R;

public class ColorFilterAssetPola669 extends LutColorFilterAsset {
    public ColorFilterAssetPola669() {
        // Registers the "imgly_lut_pola669" filter with its LUT image and the layout numbers 5, 5 and 128.
        super("imgly_lut_pola669", ImageSource.create(R.drawable.imgly_lut_pola669), 5, 5, 128);
    }
}
