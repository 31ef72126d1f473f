// Stand-in for the editor SDK's DuotoneFilterAssetPeach, written from its name and its neighbours in this tree.
package ly.img.android.pesdk.assets.filter.basic;

import android.graphics.Color;

import ly.img.android.pesdk.backend.filter.DuotoneFilterAsset;

public class DuotoneFilterAssetPeach extends DuotoneFilterAsset {
    public DuotoneFilterAssetPeach() {
        // Registers the "imgly_duotone_peach" filter: light areas take the first colour, dark areas the second (peach over terracotta).
        super("imgly_duotone_peach", Color.parseColor("#FFFFDAB9"), Color.parseColor("#FFB35A3C"));
    }
}
