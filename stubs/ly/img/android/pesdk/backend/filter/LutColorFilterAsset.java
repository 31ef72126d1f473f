// Stand-in for the editor SDK's LutColorFilterAsset, written from its callers in this tree.
package ly.img.android.pesdk.backend.filter;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A filter given by a colour lookup table: an image of horizontalTileCount x verticalTileCount
 * tiles, each tile one blue level of a cube with textureResolution steps per colour channel.
 */
public class LutColorFilterAsset extends FilterAsset implements FilterAsset.ValueAsset {
    private final ImageSource lutImage;
    private final int horizontalTileCount;
    private final int verticalTileCount;
    private final int textureResolution;

    public LutColorFilterAsset(@NonNull String id, @NonNull ImageSource lutImage, int horizontalTileCount,
                               int verticalTileCount, int textureResolution) {
        super(id);
        this.lutImage = lutImage;
        this.horizontalTileCount = horizontalTileCount;
        this.verticalTileCount = verticalTileCount;
        this.textureResolution = textureResolution;
    }

    protected LutColorFilterAsset(@NonNull Parcel parcel) {
        super(parcel);
        lutImage = parcel.readParcelable(ImageSource.class.getClassLoader());
        horizontalTileCount = parcel.readInt();
        verticalTileCount = parcel.readInt();
        textureResolution = parcel.readInt();
    }

    @NonNull
    public ImageSource getLutImage() {
        return lutImage;
    }

    /** The lookup table image read into a bitmap, null when it can't be read. */
    @Nullable
    public Bitmap getLutBitmap() {
        return lutImage.getBitmap();
    }

    public int getHorizontalTileCount() {
        return horizontalTileCount;
    }

    public int getVerticalTileCount() {
        return verticalTileCount;
    }

    public int getTextureResolution() {
        return textureResolution;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(lutImage, flags);
        dest.writeInt(horizontalTileCount);
        dest.writeInt(verticalTileCount);
        dest.writeInt(textureResolution);
    }

    public static final Parcelable.Creator<LutColorFilterAsset> CREATOR = new Parcelable.Creator<LutColorFilterAsset>() {
        @Override
        public LutColorFilterAsset createFromParcel(Parcel source) {
            return new LutColorFilterAsset(source);
        }

        @Override
        public LutColorFilterAsset[] newArray(int size) {
            return new LutColorFilterAsset[size];
        }
    };
}
