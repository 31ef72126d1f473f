// Stand-in for the editor SDK's DuotoneFilterAssetDesert, written from its name and its neighbours in this tree.
package ly.img.android.pesdk.assets.filter.basic;

import android.graphics.Color;

import ly.img.android.pesdk.backend.filter.DuotoneFilterAsset;

public class DuotoneFilterAssetDesert extends DuotoneFilterAsset {
    public DuotoneFilterAssetDesert() {
        // Registers the "imgly_duotone_desert" filter: light areas take the first colour, dark areas the second (sand over brown).
        super("imgly_duotone_desert", Color.parseColor("#FFF3E0C0"), Color.parseColor("#FF8B5A2B"));
    }
}
