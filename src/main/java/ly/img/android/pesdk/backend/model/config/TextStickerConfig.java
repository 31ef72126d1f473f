/*
 * Holds the text, font, colors and alignment of a text sticker as mutable public fields, with
 * value-based equals and hashCode over all five. A parcel stores text, font, color, background
 * color and the alignment ordinal in that order, and CREATOR builds an empty instance through the
 * no-argument constructor and assigns the fields back in the same order.
 */
package ly.img.android.pesdk.backend.model.config;

import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class TextStickerConfig implements Parcelable {

    /**
     * Shared default: empty text, centered, the default font, and zero for both color ints.
     */
    public static final TextStickerConfig DEFAULT = new TextStickerConfig("", Paint.Align.CENTER, FontAsset.DEFAULT, 0, 0);

    public String text;
    public FontAsset font;
    public int color;
    public int backgroundColor;
    public Paint.Align align;

    public TextStickerConfig(String text, Paint.Align align, FontAsset font, int color, int backgroundColor) {
        this.text = text;
        this.color = color;
        this.font = font;
        this.backgroundColor = backgroundColor;
        this.align = align;
    }

    /**
     * Leaves every field at its Java default, null or zero; CREATOR fills the fields in
     * afterwards.
     */
    public TextStickerConfig() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TextStickerConfig that = (TextStickerConfig) o;

        if (color != that.color) return false;
        if (backgroundColor != that.backgroundColor) return false;
        // text, font and align may be null; two nulls count as equal, while a null and a non-null
        // do not.
        if (text != null ? !text.equals(that.text) : that.text != null) return false;
        if (font != null ? !font.equals(that.font) : that.font != null) return false;
        return align == that.align;

    }

    @Override
    public final int hashCode() {
        int result = text != null ? text.hashCode() : 0;
        result = 31 * result + (font != null ? font.hashCode() : 0);
        result = 31 * result + color;
        result = 31 * result + backgroundColor;
        result = 31 * result + (align != null ? align.hashCode() : 0);
        return result;
    }

    @NonNull
    @Override
    public final String toString() {
        return "TextStickerConfig{" +
                "text='" + text + "'" +
                ", font=" + font +
                ", color=" + color +
                ", backgroundColor=" + backgroundColor +
                ", align=" + align +
                "'}";
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeParcelable(this.font, flags);
        dest.writeInt(this.color);
        dest.writeInt(this.backgroundColor);
        // A null alignment is written as -1 and any other value as its enum ordinal; CENTER, for
        // example, is written as 1.
        dest.writeInt(this.align == null ? -1 : this.align.ordinal());
    }

    public static final Parcelable.Creator<TextStickerConfig> CREATOR = new Parcelable.Creator<TextStickerConfig>() {
        public TextStickerConfig createFromParcel(Parcel source) {
            TextStickerConfig config = new TextStickerConfig();
            config.text = source.readString();
            // FontAsset's class loader is passed so the parcelable font can be resolved when it is
            // read.
            config.font = source.readParcelable(FontAsset.class.getClassLoader());
            config.color = source.readInt();
            config.backgroundColor = source.readInt();
            int tmpAlign = source.readInt();
            // Reverses the ordinal encoding: -1 gives back null, and 1 gives
            // Paint.Align.values()[1], which is CENTER.
            config.align = tmpAlign == -1 ? null : Paint.Align.values()[tmpAlign];
            return config;
        }

        public TextStickerConfig[] newArray(int size) {
            return new TextStickerConfig[size];
        }
    };
}
