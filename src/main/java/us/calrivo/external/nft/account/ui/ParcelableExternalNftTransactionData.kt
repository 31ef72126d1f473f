/*
 * Carries one NFT transaction through an Android Parcel. writeToParcel writes the ten properties
 * in an order that differs from the constructor's. ExternalNftTransactionCreator, published
 * through the static CREATOR field, reads them back in that write order. Enums travel by name, the
 * date as a java.time.Instant, and the nullable error as a presence flag followed by its name.
 */
package us.calrivo.external.nft.account.ui

import android.os.Parcel
import android.os.Parcelable
import kotlinx.datetime.Instant
import kotlinx.datetime.toJavaInstant
import kotlinx.datetime.toKotlinInstant
import us.calrivo.cheelee.domain.entity.NftAsset
import us.calrivo.cheelee.domain.entity.TransactionDirection
import us.calrivo.cheelee.domain.entity.TransactionError
import us.calrivo.cheelee.domain.entity.TransactionStatusEntity

class ParcelableExternalNftTransactionData(
    val id: String,
    val nftId: String,
    val transactionHash: String?,
    val fromWalletAddress: String?,
    val toWalletAddress: String?,
    val date: Instant,
    val type: NftAsset,
    val direction: TransactionDirection,
    val error: TransactionError?,
    val status: TransactionStatusEntity
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is id, direction, date, nftId, the three optional strings, error, status and
     * then type. createFromParcel must read in exactly this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(direction.name)
        dest.writeSerializable(date.toJavaInstant())
        dest.writeString(nftId)
        dest.writeString(transactionHash)
        dest.writeString(fromWalletAddress)
        dest.writeString(toWalletAddress)
        // A nullable enum needs an explicit flag. A null error writes only 0, while a value writes
        // 1 and then its name, and the reader reads the name only after it reads a 1.
        if (error == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(error.name)
        }
        dest.writeString(status.name)
        dest.writeString(type.name)
    }

    class ExternalNftTransactionCreator : Parcelable.Creator<ParcelableExternalNftTransactionData> {
        /**
         * !! on a required string throws NullPointerException when that string is null. An unknown
         * enum name makes valueOf throw IllegalArgumentException. A date slot that does not hold a
         * java.time.Instant throws IllegalStateException.
         */
        override fun createFromParcel(source: Parcel): ParcelableExternalNftTransactionData {
            return ParcelableExternalNftTransactionData(
                id = source.readString()!!,
                direction = TransactionDirection.valueOf(source.readString()!!),
                date = (source.readSerializable() as? java.time.Instant ?: error("Unable to read java Instant"))
                    .toKotlinInstant(),
                nftId = source.readString()!!,
                transactionHash = source.readString(),
                fromWalletAddress = source.readString(),
                toWalletAddress = source.readString(),
                error = if (source.readInt() == 0) null else TransactionError.valueOf(source.readString()!!),
                status = TransactionStatusEntity.valueOf(source.readString()!!),
                type = NftAsset.valueOf(source.readString()!!),
            )
        }

        override fun newArray(size: Int): Array<ParcelableExternalNftTransactionData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = ExternalNftTransactionCreator()
    }
}
