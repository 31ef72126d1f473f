// Stand-in for the editor SDK's FilterAssetHatch, written from its callers in this tree.
package ly.img.android.pesdk.backend.filter;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * The cross-hatch filter: draws the picture as hatch lines (no settings of its own).
 */
public class FilterAssetHatch extends FilterAsset {

    public FilterAssetHatch(@NonNull String id) {
        super(id);
    }

    protected FilterAssetHatch(@NonNull Parcel parcel) {
        super(parcel);
    }

    public static final Parcelable.Creator<FilterAssetHatch> CREATOR = new Parcelable.Creator<FilterAssetHatch>() {
        @Override
        public FilterAssetHatch createFromParcel(Parcel source) {
            return new FilterAssetHatch(source);
        }

        @Override
        public FilterAssetHatch[] newArray(int size) {
            return new FilterAssetHatch[size];
        }
    };
}
