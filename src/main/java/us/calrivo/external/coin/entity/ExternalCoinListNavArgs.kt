/*
 * Parcelable bundle of several balances plus the selected coin. It writes a count, then each
 * balance inline through that balance's own writeToParcel, then the coin's enum name. The creator
 * reads these back in the same order and hands each balance to ExternalBalanceNavArg.CREATOR.
 */
package us.calrivo.external.coin.entity

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList
import us.calrivo.cheelee.domain.entity.ExternalCoin

data class ExternalCoinListNavArgs(
    val balancesList: List<ExternalBalanceNavArg>,
    val selectedCoin: ExternalCoin,
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            // The size prefix tells the reader how many balance records follow; an empty list
            // writes only 0.
            writeInt(balancesList.size)
            balancesList.forEach { it.writeToParcel(this, flags) }
            writeString(selectedCoin.name)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class ExternalCoinListNavArgsCreator : Parcelable.Creator<ExternalCoinListNavArgs> {
        override fun createFromParcel(parcel: Parcel): ExternalCoinListNavArgs {
            return with(parcel) {
                ExternalCoinListNavArgs(
                    balancesList = readInt().let { size ->
                        ArrayList<ExternalBalanceNavArg>(size).apply {
                            // Each call consumes one balance's fields from the shared parcel. With
                            // a size of 2, two balances are read before the selected coin name.
                            repeat(size) {
                                this.add(
                                    ExternalBalanceNavArg.CREATOR.createFromParcel(this@with))
                            }
                        }
                    },
                    selectedCoin = ExternalCoin.valueOf(readString()!!)
                )
            }
        }

        override fun newArray(size: Int): Array<ExternalCoinListNavArgs?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ExternalCoinListNavArgs> = ExternalCoinListNavArgsCreator()
    }
}
