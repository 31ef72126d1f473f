// Stand-in for the editor SDK's parcel helper for lazy value holders (imported as
// media.HeaderBinding), not served here: writes a holder's value only when it was already computed,
// and sets it back on reading, so a restored holder computes nothing it had not computed before.
package ly.img.android.pesdk.utils

import android.os.Parcel
import android.os.Parcelable

object HeaderBinding {
    @JvmStatic
    fun <T : Parcelable?> writeHolderValue(dest: Parcel, holder: AudioEngine<T>, flags: Int) {
        val value = holder.peek()
        dest.writeInt(if (value != null) 1 else 0)
        if (value != null) dest.writeParcelable(value, flags)
    }

    @JvmStatic
    fun <T : Parcelable?> readHolderValue(parcel: Parcel, holder: AudioEngine<T>, classLoader: ClassLoader) {
        if (parcel.readInt() == 1) {
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            holder.set(parcel.readParcelable<Parcelable>(classLoader) as T)
        }
    }
}
