// Stand-in for the editor SDK's DuotoneFilterAssetFrog, written from its name and its neighbours in this tree.
package ly.img.android.pesdk.assets.filter.basic;

import android.graphics.Color;

import ly.img.android.pesdk.backend.filter.DuotoneFilterAsset;

public class DuotoneFilterAssetFrog extends DuotoneFilterAsset {
    public DuotoneFilterAssetFrog() {
        // Registers the "imgly_duotone_frog" filter: light areas take the first colour, dark areas the second (light green over dark green).
        super("imgly_duotone_frog", Color.parseColor("#FFC5E1A5"), Color.parseColor("#FF1B5E20"));
    }
}
