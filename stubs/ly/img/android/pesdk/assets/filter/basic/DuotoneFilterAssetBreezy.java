// Stand-in for the editor SDK's DuotoneFilterAssetBreezy, written from its name and its neighbours in this tree.
package ly.img.android.pesdk.assets.filter.basic;

import android.graphics.Color;

import ly.img.android.pesdk.backend.filter.DuotoneFilterAsset;

public class DuotoneFilterAssetBreezy extends DuotoneFilterAsset {
    public DuotoneFilterAssetBreezy() {
        // Registers the "imgly_duotone_breezy" filter: light areas take the first colour, dark areas the second (pale cyan over teal).
        super("imgly_duotone_breezy", Color.parseColor("#FFE0F7FA"), Color.parseColor("#FF00796B"));
    }
}
