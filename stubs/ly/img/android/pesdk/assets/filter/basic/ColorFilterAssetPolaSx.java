// Stand-in for the editor SDK's ColorFilterAssetPolaSx, written like its neighbours in this package.
package ly.img.android.pesdk.assets.filter.basic;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.filter.LutColorFilterAsset;
import us.calrivo.R;

public class ColorFilterAssetPolaSx extends LutColorFilterAsset {
    public ColorFilterAssetPolaSx() {
        // Registers the "imgly_lut_polasx" filter with its LUT image and the layout numbers 5, 5 and 128.
        super("imgly_lut_polasx", ImageSource.create(R.drawable.imgly_lut_polasx), 5, 5, 128);
    }
}
