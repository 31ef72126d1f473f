// Stand-in for the editor SDK's DuotoneFilterAssetClash, written from its name and its neighbours in this tree.
package ly.img.android.pesdk.assets.filter.basic;

import android.graphics.Color;

import ly.img.android.pesdk.backend.filter.DuotoneFilterAsset;

public class DuotoneFilterAssetClash extends DuotoneFilterAsset {
    public DuotoneFilterAssetClash() {
        // Registers the "imgly_duotone_clash" filter: light areas take the first colour, dark areas the second (yellow over purple).
        super("imgly_duotone_clash", Color.parseColor("#FFFFEB3B"), Color.parseColor("#FF6A1B9A"));
    }
}
