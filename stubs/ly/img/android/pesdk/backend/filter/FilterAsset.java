// Stand-in for the editor SDK's FilterAsset, written from its callers in this tree.
package ly.img.android.pesdk.backend.filter;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import ly.img.android.pesdk.backend.model.config.AbstractAsset;

/**
 * A colour filter of the filter tool. {@link #NONE} leaves the picture as it is; filters whose
 * strength the user can set implement {@link ValueAsset}.
 */
public abstract class FilterAsset extends AbstractAsset {

    /** Marks a filter whose intensity can be set. */
    public interface ValueAsset {
    }

    /** The filter that changes nothing. */
    public static final FilterAsset NONE = new NoneFilterAsset();

    /** Intensity the intensity slider snaps to and a newly picked filter starts at (1 = full). */
    protected float snapValue = 1f;

    /** Intensity at which the slider's filled part starts (0 = the unfiltered picture). */
    protected float neutralStartPoint = 0f;

    public float getSnapValue() {
        return snapValue;
    }

    public float getNeutralStartPoint() {
        return neutralStartPoint;
    }

    protected FilterAsset(@NonNull String id) {
        super(id);
    }

    protected FilterAsset(@NonNull Parcel parcel) {
        super(parcel);
    }

    @NonNull
    @Override
    public Class<? extends AbstractAsset> getConfigType() {
        return FilterAsset.class;
    }

    /** The "no filter" entry of the filter list. */
    public static final class NoneFilterAsset extends FilterAsset {
        NoneFilterAsset() {
            super("imgly_filter_none");
        }

        private NoneFilterAsset(Parcel parcel) {
            super(parcel);
        }

        public static final Parcelable.Creator<NoneFilterAsset> CREATOR = new Parcelable.Creator<NoneFilterAsset>() {
            @Override
            public NoneFilterAsset createFromParcel(Parcel source) {
                return new NoneFilterAsset(source);
            }

            @Override
            public NoneFilterAsset[] newArray(int size) {
                return new NoneFilterAsset[size];
            }
        };
    }
}
