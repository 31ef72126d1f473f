/*
 * Immutable brush settings (width, hardness, spacing, mode) that can travel in a Parcel and
 * compare by value. The constructor clamps the width and derives the spacing from it. The Parcel
 * constructor and writeToParcel must keep the same field order.
 */
package ly.img.android.pesdk.backend.brush.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Brush implements Parcelable {

    public static final Creator<Brush> CREATOR = new Creator<Brush>() {
        @Override
        public Brush createFromParcel(final Parcel in) {
            return new Brush(in);
        }

        @Override
        public Brush[] newArray(final int size) {
            return new Brush[size];
        }
    };

    public final double width;
    public final double hardness;
    public final double spacing;
    public final int mode;

    /**
     * A width below 1e-05 is raised to 1e-05. Spacing is a tenth of the width argument as passed,
     * floored at 1e-06. For example, width 20 gives spacing 2, and width 0 stores width 1e-05 and
     * spacing 1e-06.
     */
    public Brush(final double width, final double hardness, final int mode) {
        this.mode = mode;
        this.width = width < 1e-05
                ? 1e-05
                : width;
        this.hardness = hardness;
        this.spacing = Math.max(width / 10, 1e-06);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, without applying the
     * constructor's clamping again.
     */
    public Brush(final Parcel in) {
        width = in.readDouble();
        hardness = in.readDouble();
        spacing = in.readDouble();

        mode = in.readInt();
    }

    /**
     * Double.compare treats NaN as equal to itself and tells 0.0 from -0.0, which matches the
     * bit-based hashCode below.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final Brush brush = (Brush) o;

        if (Double.compare(brush.width, width) != 0) {
            return false;
        }
        if (Double.compare(brush.hardness, hardness) != 0) {
            return false;
        }
        if (Double.compare(brush.spacing, spacing) != 0) {
            return false;
        }
        return mode == brush.mode;

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        temp = Double.doubleToLongBits(width);
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(hardness);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(spacing);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + mode;
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeDouble(width);
        dest.writeDouble(hardness);
        dest.writeDouble(spacing);

        dest.writeInt(mode);
    }
}
