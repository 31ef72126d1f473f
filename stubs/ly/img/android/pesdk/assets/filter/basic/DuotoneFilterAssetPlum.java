// Stand-in for the editor SDK's DuotoneFilterAssetPlum, written from its name and its neighbours in this tree.
package ly.img.android.pesdk.assets.filter.basic;

import android.graphics.Color;

import ly.img.android.pesdk.backend.filter.DuotoneFilterAsset;

public class DuotoneFilterAssetPlum extends DuotoneFilterAsset {
    public DuotoneFilterAssetPlum() {
        // Registers the "imgly_duotone_plum" filter: light areas take the first colour, dark areas the second (plum over aubergine).
        super("imgly_duotone_plum", Color.parseColor("#FFDDA0DD"), Color.parseColor("#FF4A1942"));
    }
}
