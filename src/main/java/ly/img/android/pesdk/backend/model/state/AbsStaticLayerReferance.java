/*
 * Stands in as a layer-settings entry that only names a Settings class and produces no layer of
 * its own. It has no layer key, no selection UI, is not revertible and has a fixed zoom of 1. The
 * referenced class travels through the parcel after the base fields.
 */
package ly.img.android.pesdk.backend.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import ly.img.android.pesdk.backend.layer.base.LayerEvents;
import ly.img.android.pesdk.backend.model.state.manager.Settings;

/**
 * Stub for Settings class reference that has no real Settings objects.
 */
public class AbsStaticLayerReferance extends AbsLayerSettings {

    public static final Parcelable.Creator<AbsStaticLayerReferance> CREATOR = new Parcelable.Creator<AbsStaticLayerReferance>() {
        @Override
        public AbsStaticLayerReferance createFromParcel(Parcel source) {
            AbsStaticLayerReferance settings = new AbsStaticLayerReferance(source);
            // The Parcel constructor reads only the base fields, so CREATOR reads settingsClass
            // here, after them, matching writeToParcel, which writes it last.
            settings.settingsClass = (Class<? extends Settings>) source.readSerializable();
            return settings;
        }

        @Override
        public AbsStaticLayerReferance[] newArray(int size) {
            return new AbsStaticLayerReferance[size];
        }
    };
    /**
     * Set from outside or by CREATOR; the no-argument constructor leaves it null.
     */
    public Class<? extends Settings> settingsClass;

    public AbsStaticLayerReferance() {
    }

    public AbsStaticLayerReferance(Parcel in) {
        super(in);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String getLayerKey() {
        return null;
    }

    @Override
    public final boolean isRevertible2() {
        return false;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeSerializable(this.settingsClass);
    }


    @Override
    public final boolean hasSelectionUi() {
        return false;
    }

    @NonNull
    @Override
    public final LayerEvents createLayer() {
        return null;
    }

    @Override
    public final float getZoom() {
        return 1;
    }
}
