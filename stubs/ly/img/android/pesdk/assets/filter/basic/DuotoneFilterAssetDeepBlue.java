// Stand-in for the editor SDK's DuotoneFilterAssetDeepBlue, written from its name and its neighbours in this tree.
package ly.img.android.pesdk.assets.filter.basic;

import android.graphics.Color;

import ly.img.android.pesdk.backend.filter.DuotoneFilterAsset;

public class DuotoneFilterAssetDeepBlue extends DuotoneFilterAsset {
    public DuotoneFilterAssetDeepBlue() {
        // Registers the "imgly_duotone_deepblue" filter: light areas take the first colour, dark areas the second (light blue over navy).
        super("imgly_duotone_deepblue", Color.parseColor("#FF90CAF9"), Color.parseColor("#FF0D1B4C"));
    }
}
