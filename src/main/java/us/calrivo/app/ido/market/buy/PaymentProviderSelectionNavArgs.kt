/*
 * Carries the provider-selection screen's inputs as a hand-written `Parcelable`. `writeToParcel`
 * writes the fields one after another. The private constructor reads them back in the same order,
 * and `CREATOR` exposes that constructor to Android. Enums are stored by their names.
 */
package us.calrivo.app.ido.market.buy

import android.os.Parcel
import android.os.Parcelable

import us.calrivo.analytics.track.AssetType
import us.calrivo.analytics.track.PaymentProviderType
import us.calrivo.market.ui.buy.paymentprovider.PaymentProviderSelectionUiEntity

data class PaymentProviderSelectionNavArgs(
    val selectedProviderType: PaymentProviderType,
    val selectedItem: PaymentProviderSelectionUiEntity?,
    val items: List<PaymentProviderSelectionUiEntity>,
    val selectionRequestId: String,
    val title: String,
    val assetType: AssetType,
) : Parcelable {

    /**
     * Reads must follow the exact order that `writeToParcel` uses, or every later field is
     * misread. A null string fails at `!!`, and an unknown enum name makes `valueOf` throw.
     */
    @Suppress("UNCHECKED_CAST")
    private constructor(parcel: Parcel) : this(
        selectedProviderType = parcel.readString()!!.let(PaymentProviderType::valueOf),
        selectedItem = parcel.readParcelable(PaymentProviderSelectionNavArgs::class.java.classLoader),
        items = parcel.readInt().run {
            // The leading count sizes the list. For example, a count of 3 means three parcelables
            // are read. The cast is needed because `readParcelable` returns nullable elements.
            MutableList(this) {
                parcel.readParcelable<PaymentProviderSelectionUiEntity>(
                    PaymentProviderSelectionNavArgs::class.java.classLoader
                )
            }
        } as List<PaymentProviderSelectionUiEntity>,
        selectionRequestId = parcel.readString()!!,
        title = parcel.readString()!!,
        assetType = parcel.readString()!!.let(AssetType::valueOf),
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(selectedProviderType.name)
        // A null `selectedItem` is written as a null entry, and `readParcelable` reads it back as
        // null.
        out.writeParcelable(selectedItem, i)
        // The size is written before the elements so that the reader knows how many to read.
        out.writeInt(items.size)
        items.forEach {
            out.writeParcelable(it, i)
        }
        out.writeString(selectionRequestId)
        out.writeString(title)
        out.writeString(assetType.name)
    }

    companion object {

        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentProviderSelectionNavArgs> =
            object : Parcelable.Creator<PaymentProviderSelectionNavArgs> {

                override fun createFromParcel(source: Parcel): PaymentProviderSelectionNavArgs =
                    PaymentProviderSelectionNavArgs(source)

                override fun newArray(size: Int): Array<PaymentProviderSelectionNavArgs?> = arrayOfNulls(size)
            }
    }
}
