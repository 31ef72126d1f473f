/*
 * Carries one external-coin transaction through an Android Parcel and compares instances by value.
 * writeToParcel writes the eleven properties in a fixed order. ExternalCoinTransactionCreator,
 * published through the static CREATOR field, reads them back in that same order, so the two lists
 * must change together. Enum-typed properties travel as their names, the timestamp and amount as
 * Serializable objects, and currencyRate as a nested Parcelable that may be null.
 */
package us.calrivo.external.coin.entity

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal
import kotlinx.datetime.Instant
import kotlinx.datetime.toJavaInstant
import kotlinx.datetime.toKotlinInstant
import us.calrivo.cheelee.coreui.currency.rate.FiatCurrencyExchangeRateNavArgs
import us.calrivo.cheelee.domain.entity.ExternalCoin
import us.calrivo.cheelee.domain.entity.TransactionStatusEntity

class ParcelableExternalCoinTransactionEntity(
    val id: String,
    val direction: Direction,
    val date: Instant,
    val amount: BigDecimal,
    val transactionHash: String?,
    val fromWalletAddress: String?,
    val toWalletAddress: String?,
    val error: String?,
    val coin: ExternalCoin,
    val status: TransactionStatusEntity,
    val currencyRate: FiatCurrencyExchangeRateNavArgs?
) : Parcelable {

    /**
     * Written to the parcel by name, so createFromParcel's valueOf throws IllegalArgumentException
     * for any name that is not a constant here.
     */
    enum class Direction {
        DEBIT, CREDIT
    }

    /**
     * Zero means the written contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares every constructor property. amount uses BigDecimal.equals, which also compares
     * scale, so amounts of 1.0 and 1.00 make two otherwise identical entities unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ParcelableExternalCoinTransactionEntity) return false

        if (id != other.id) return false
        if (direction != other.direction) return false
        if (date != other.date) return false
        if (amount != other.amount) return false
        if (transactionHash != other.transactionHash) return false
        if (fromWalletAddress != other.fromWalletAddress) return false
        if (toWalletAddress != other.toWalletAddress) return false
        if (error != other.error) return false
        if (coin != other.coin) return false
        if (status != other.status) return false
        if (currencyRate != other.currencyRate) return false

        return true
    }

    /**
     * Folds the same properties as equals, in the same order, as result = 31 * result + hash. A
     * null nullable property adds 0, so objects that are equal under equals always hash equally.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + direction.hashCode()
        result = 31 * result + date.hashCode()
        result = 31 * result + amount.hashCode()
        result = 31 * result + (transactionHash?.hashCode() ?: 0)
        result = 31 * result + (fromWalletAddress?.hashCode() ?: 0)
        result = 31 * result + (toWalletAddress?.hashCode() ?: 0)
        result = 31 * result + (error?.hashCode() ?: 0)
        result = 31 * result + coin.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + (currencyRate?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ParcelableExternalCoinTransactionEntity(" +
            "id=$id, " +
            "direction=$direction, " +
            "date=$date, " +
            "amount=$amount, " +
            "transactionHash=$transactionHash, " +
            "fromWalletAddress=$fromWalletAddress, " +
            "toWalletAddress=$toWalletAddress, " +
            "error=$error, " +
            "coin=$coin, " +
            "status=$status, " +
            "currencyRate=$currencyRate)"
    }

    /**
     * Reading is positional, so this write order must match the argument order in createFromParcel
     * exactly. Inserting or moving a field here without doing the same there shifts every later
     * read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(direction.name)
        // Stored as java.time.Instant, which is java.io.Serializable, and turned back into a
        // kotlinx Instant when read.
        dest.writeSerializable(date.toJavaInstant())
        dest.writeSerializable(amount)
        dest.writeString(transactionHash)
        dest.writeString(fromWalletAddress)
        dest.writeString(toWalletAddress)
        dest.writeString(error)
        dest.writeString(coin.name)
        dest.writeString(status.name)
        // A null rate is written as a null marker and read back as null.
        dest.writeParcelable(currencyRate, flags)
    }

    class ExternalCoinTransactionCreator : Parcelable.Creator<ParcelableExternalCoinTransactionEntity> {
        override fun createFromParcel(source: Parcel): ParcelableExternalCoinTransactionEntity {
            // Required strings are unwrapped with !!, so a null there throws NullPointerException.
            // A date slot that does not hold a java.time.Instant throws IllegalStateException, and
            // a non-BigDecimal amount throws ClassCastException. currencyRate is read with this
            // class's class loader so that the nested Parcelable class can be found.
            return ParcelableExternalCoinTransactionEntity(
                id = source.readString()!!,
                direction = Direction.valueOf(source.readString()!!),
                date = (source.readSerializable() as? java.time.Instant ?: error("Unable to read java Instant"))
                    .toKotlinInstant(),
                amount = source.readSerializable() as BigDecimal,
                transactionHash = source.readString(),
                fromWalletAddress = source.readString(),
                toWalletAddress = source.readString(),
                error = source.readString(),
                coin = ExternalCoin.valueOf(source.readString()!!),
                status = TransactionStatusEntity.valueOf(source.readString()!!),
                currencyRate = source.readParcelable(
                    ParcelableExternalCoinTransactionEntity::class.java.classLoader
                )
            )
        }

        /**
         * The platform calls this to size typed arrays, and every slot starts as null.
         */
        override fun newArray(size: Int): Array<ParcelableExternalCoinTransactionEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = ExternalCoinTransactionCreator()
    }
}
