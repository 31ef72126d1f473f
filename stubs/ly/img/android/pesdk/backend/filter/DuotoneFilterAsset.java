// Stand-in for the editor SDK's DuotoneFilterAsset, written from its callers in this tree.
package ly.img.android.pesdk.backend.filter;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

/**
 * A filter that maps the picture's brightness onto a ramp between two colours: dark areas take
 * darkColor, light areas lightColor.
 */
public class DuotoneFilterAsset extends FilterAsset implements FilterAsset.ValueAsset {
    @ColorInt
    private final int lightColor;
    @ColorInt
    private final int darkColor;

    public DuotoneFilterAsset(@NonNull String id, @ColorInt int lightColor, @ColorInt int darkColor) {
        super(id);
        this.lightColor = lightColor;
        this.darkColor = darkColor;
    }

    protected DuotoneFilterAsset(@NonNull Parcel parcel) {
        super(parcel);
        lightColor = parcel.readInt();
        darkColor = parcel.readInt();
    }

    @ColorInt
    public int getLightColor() {
        return lightColor;
    }

    @ColorInt
    public int getDarkColor() {
        return darkColor;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(lightColor);
        dest.writeInt(darkColor);
    }

    public static final Parcelable.Creator<DuotoneFilterAsset> CREATOR = new Parcelable.Creator<DuotoneFilterAsset>() {
        @Override
        public DuotoneFilterAsset createFromParcel(Parcel source) {
            return new DuotoneFilterAsset(source);
        }

        @Override
        public DuotoneFilterAsset[] newArray(int size) {
            return new DuotoneFilterAsset[size];
        }
    };
}
