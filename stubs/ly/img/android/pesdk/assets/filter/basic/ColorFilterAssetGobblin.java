// Stand-in for the editor SDK's ColorFilterAssetGobblin, written like its neighbours in this package.
package ly.img.android.pesdk.assets.filter.basic;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.filter.LutColorFilterAsset;
import us.calrivo.R;

public class ColorFilterAssetGobblin extends LutColorFilterAsset {
    public ColorFilterAssetGobblin() {
        // Registers the "imgly_lut_gobblin" filter with its LUT image and the layout numbers 5, 5 and 128.
        super("imgly_lut_gobblin", ImageSource.create(R.drawable.imgly_lut_gobblin), 5, 5, 128);
    }
}
