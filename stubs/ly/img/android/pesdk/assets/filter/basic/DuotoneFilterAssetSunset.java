// Stand-in for the editor SDK's DuotoneFilterAssetSunset, written from its name and its neighbours in this tree.
package ly.img.android.pesdk.assets.filter.basic;

import android.graphics.Color;

import ly.img.android.pesdk.backend.filter.DuotoneFilterAsset;

public class DuotoneFilterAssetSunset extends DuotoneFilterAsset {
    public DuotoneFilterAssetSunset() {
        // Registers the "imgly_duotone_sunset" filter: light areas take the first colour, dark areas the second (orange over wine).
        super("imgly_duotone_sunset", Color.parseColor("#FFFFB74D"), Color.parseColor("#FF6A1B4D"));
    }
}
