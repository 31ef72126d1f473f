/*
 * Wraps one packed ARGB color int as a parcelable asset whose identifier is built from its four
 * channels, so equal colors get equal identifiers. Parcel round-trips write the base asset fields
 * first and the color int last, and the Parcel constructor reads them back in the same order.
 */
package ly.img.android.pesdk.backend.model.config;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * This asset represents a color.
 */
public class ColorAsset extends AbstractAsset {

    public final static Parcelable.Creator<ColorAsset> CREATOR = new Parcelable.Creator<ColorAsset>() {
        @Override
        public ColorAsset createFromParcel(Parcel source) {
            return new ColorAsset(source);
        }

        @Override
        public ColorAsset[] newArray(int size) {
            return new ColorAsset[size];
        }
    };
    public final int color;

    /**
     * @param color an color int as like {@link android.graphics.Color}
     */
    public ColorAsset(int color) {
        // Channels go into the identifier as decimal red, green, blue and alpha; for example
        // 0xFF102030 gives "color_rgba_16_32_48_255".
        super("color_rgba_" + Color.red(color) +"_"+ Color.green(color) +"_"+ Color.blue(color) +"_"+ Color.alpha(color));
        this.color = color;
    }

    public ColorAsset(Parcel in) {
        super(in);
        this.color = in.readInt();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final Class<? extends AbstractAsset> getConfigType() {
        return ColorAsset.class;
    }

    public int getColor() {
        return color;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.color);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Base equality is checked first, so two instances must match in the base fields and in
        // the color.
        if (!super.equals(o)) return false;

        ColorAsset that = (ColorAsset) o;

        return color == that.color;
    }

    @Override
    public final int hashCode() {
        int result = super.hashCode();
        result = 31 * result + color;
        return result;
    }
}
