/*
 * Describes a crop aspect ratio: either a fixed width-to-height ratio stored as a BigDecimal, or
 * the shared FREE instance whose null aspect means no constraint. isFree and getAspect both depend
 * on that null, and getAspect turns it into zero. writeToParcel and the Parcel constructor handle
 * the same eight fields after the base asset fields, in one fixed order that the two must keep in
 * step.
 */
package ly.img.android.pesdk.backend.model.config;

import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.utils.AppContext;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.math.MathContext;

public class CropAspectAsset extends AbstractAsset {

    /**
     * Read once when the class loads, so the application context must already be available by
     * then. It is set before FREE, whose constructor copies it.
     */
    public static final int DEFAULT_COLOR = AppContext.getContext().getColor(R.color.imgly_crop_aspect_default_color);
    /**
     * Uses the private constructor: width and height are -1 and there is no aspect, so isFree is
     * true for it.
     */
    public static final CropAspectAsset FREE = new CropAspectAsset();
    public static final Parcelable.Creator<CropAspectAsset> CREATOR = new Parcelable.Creator<CropAspectAsset>() {
        @Override
        public CropAspectAsset createFromParcel(Parcel source) {
            return new CropAspectAsset(source);
        }

        @Override
        public CropAspectAsset[] newArray(int size) {
            return new CropAspectAsset[size];
        }
    };

    public final int     width;
    public final int     height;
    public final boolean keepSize;
    public final boolean showGrid;
    public final float   ratio;
    public final boolean visible;
    public final int defaultColor;
    private final BigDecimal aspect;

    private CropAspectAsset() {
        super("imgly_crop_free");
        aspect = null;
        width = -1;
        height = -1;
        keepSize = false;
        showGrid = false;
        defaultColor = DEFAULT_COLOR;
        ratio = 0.5f;
        visible = false;
    }

    public CropAspectAsset(String identifier, int width, int height) {
        super(identifier);
        // The ratio is rounded to seven significant digits (DECIMAL32); for 16 by 9 it becomes
        // 1.777778. A height of zero makes divide throw ArithmeticException.
        aspect = new BigDecimal(width).divide(new BigDecimal(height), MathContext.DECIMAL32);
        this.width = width;
        this.height = height;
        this.keepSize = false;
        this.showGrid = false;
        this.defaultColor = DEFAULT_COLOR;
        this.ratio = 0.5f;
        this.visible = false;
    }

    public CropAspectAsset(Parcel in) {
        super(in);
        // The aspect is read first because writeToParcel writes it first, right after the base
        // fields; each later read must keep the write order.
        aspect = (BigDecimal) in.readSerializable();
        this.width = in.readInt();
        this.height = in.readInt();
        this.keepSize = in.readByte() != 0;
        this.showGrid = in.readByte() != 0;
        this.defaultColor = in.readInt();
        this.ratio = in.readFloat();
        this.visible = in.readByte() != 0;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final Class<? extends AbstractAsset> getConfigType() {
        return CropAspectAsset.class;
    }

    public final BigDecimal getAspect() {
        // Free aspects report zero rather than null, so callers that need to tell them apart use
        // isFree.
        return aspect == null ? BigDecimal.ZERO : aspect;
    }

    /**
     * @return true if the aspect is not restrained to any ratio
     */
    public final boolean isFree() {
        return aspect == null;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeSerializable(this.aspect);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeByte(this.keepSize ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showGrid ? (byte) 1 : (byte) 0);
        dest.writeInt(this.defaultColor);
        dest.writeFloat(this.ratio);
        dest.writeByte(this.visible ? (byte) 1 : (byte) 0);
    }

    @Override
    public final int hashCode() {
        // Only aspect, width and height feed the hash; the flags, color, ratio and visibility do
        // not change it.
        int result = aspect != null ? aspect.hashCode() : 0;
        result = 31 * result + width;
        result = 31 * result + height;
        return result;
    }
}
